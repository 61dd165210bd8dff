/*
 * Handles the notice entry click: requests marking everything read, then opens the notice screen
 * at once without waiting for the result.
 */
package com.chat.module_chat.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.viewmodel.LifecycleCallback

/**
 * 通知入口点击
 */
internal class NoticeClickListener(private val fragment: ChatListFragment) : (View) -> Unit {
    override operator fun invoke(view: View) {
        // The refresh callback is passed with the fragment's lifecycle, and it zeroes the unread
        // count when marking finishes.
        fragment.chatIndexViewModel.markAllRead(
            LifecycleCallback(fragment.lifecycle, ChatListRefreshCallback(fragment))
        )
        ARouter.getInstance().build("/message/notice").navigation()
    }
}
