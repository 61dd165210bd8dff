package com.lin.moduleav.adapter

import com.lin.baselib.bean.room.AudienceTop50Model

/**
 * 观众管理图片追加器
 *
 * @property model 观众观看模型
 * @property buffer 字符串缓冲区
 */
internal class WatcherAdminImageAppender(
    private val model: AudienceTop50Model,
    private val buffer: StringBuffer
) : (String) -> Unit {

    /**
     * 处理图像并追加到缓冲区
     *
     * @param it 图像 URL
     */
    override fun invoke(it: String) {
        // Any value other than 1 leaves the buffer unchanged. The tag has a leading space but no
        // trailing one.
        if (model.watcherIsAdmin == 1){
            buffer.append(" <img src='").append(it).append("'>")
        }
    }
}
