package com.lin.moduleav.adapter

import kotlin.jvm.internal.Ref

/**
 * 图像追加器
 *
 * @property buffer 字符串缓冲区
 * @property counter 计数器（计数形式才有）
 */
internal class ImageTagAppender(
    private val buffer: StringBuffer,
    private val counter: Ref.IntRef? = null
) : (String) -> Unit {

    /** The counting form: bumps the counter once per appended tag. */
    constructor(counter: Ref.IntRef, buffer: StringBuffer) : this(buffer, counter)

    /**
     * 调用lambda 时运行
     *
     * @param it 图像 URL
     */
    override fun invoke(it: String) {
        // Always appends with a space on both sides; only the counting form keeps a count, so two
        // calls add 2 and two space-padded tags.
        counter?.let { c -> c.element++ }
        buffer.append(" <img src='").append(it).append("'> ")
    }
}
