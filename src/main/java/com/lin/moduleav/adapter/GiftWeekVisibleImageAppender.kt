package com.lin.moduleav.adapter

import com.lin.baselib.bean.room.AudienceTop50Model

/**
 * 礼物周可见图片追加器
 *
 * @property model 观众观看模型
 * @property buffer 字符串缓冲区
 */
internal class GiftWeekVisibleImageAppender(
    private val model: AudienceTop50Model,
    private val buffer: StringBuffer
) : (String) -> Unit {

    /**
     * 处理图像并追加到缓冲区
     *
     * @param it 图像 URL
     */
    override fun invoke(it: String) {
        // Appends only when isShowGiftWeekIcon is true. There is no counter and no trailing space.
        if (model.isShowGiftWeekIcon){
            buffer.append(" <img src='").append(it).append("'>")
        }
    }
}
