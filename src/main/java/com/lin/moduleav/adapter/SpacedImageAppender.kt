package com.lin.moduleav.adapter

/**
 * 图像追加器
 *
 * @property buffer 字符串缓冲区
 */
internal class SpacedImageAppender(
    private val buffer: StringBuffer
) : (String) -> Unit {

    /**
     * 调用lambda 时运行
     *
     * @param it 图像 URL
     */
    override fun invoke(it: String) {
        // Always appends with a space on both sides and keeps no count.
        buffer.append(" <img src='").append(it).append("'> ")
    }
}
