package com.lin.moduleav.adapter

import android.view.View

/**
 * 空操作视图点击监听器
 */
internal object EmptyViewClickListener : (View) -> Unit {
    /**
     * 处理点击事件
     *
     * @param it 被点击的视图
     */
    override fun invoke(it: View) {
    }
}
