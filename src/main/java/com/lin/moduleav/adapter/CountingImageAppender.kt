package com.lin.moduleav.adapter

import kotlin.jvm.internal.Ref

/**
 * 计数图像追加器
 *
 * @property counter 计数器
 * @property buffer 字符串缓冲区
 */
internal class CountingImageAppender(
    private val counter: Ref.IntRef,
    private val buffer: StringBuffer
) : (String) -> Unit {
    /**
     * 处理图像并追加到缓冲区
     *
     * @param it 图像 URL
     */
    override fun invoke(it: String) {
        // Every call is counted, and the tag gets a space on both sides.
        counter.element++
        buffer.append(" <img src='").append(it).append("'> ")
    }
}
