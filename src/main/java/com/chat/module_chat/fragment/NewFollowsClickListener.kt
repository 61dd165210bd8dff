/*
 * A single shared click handler that routes to the new-follows screen and ignores the clicked
 * view.
 */
package com.chat.module_chat.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 新关注点击
 */
internal object NewFollowsClickListener : (View) -> Unit {
    override operator fun invoke(view: View) {
        ARouter.getInstance().build("/message/newFollows").navigation()
    }
}
