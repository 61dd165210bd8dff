package com.lin.moduleav.adapter

import android.view.View

/**
 * 无操作视图点击监听器
 */
internal object DoNothingViewClickListener : (View) -> Unit {
    /**
     * 处理点击事件
     *
     * @param it 被点击的视图
     */
    override fun invoke(it: View) {
    }
}
