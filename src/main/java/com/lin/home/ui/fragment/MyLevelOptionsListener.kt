package com.lin.home.ui.fragment

import com.lin.baselib.listener.OptionsClickListener
import com.lin.baselib.retrofit.ConfigConstant
import com.alibaba.android.arouter.launcher.ARouter

/**
 *  Opens the level page when the option is confirmed
 */
class MyLevelOptionsListener : OptionsClickListener {
    /**
     * content is ignored; confirming always opens the level page through the web page route.
     */
    override fun sureClick(content: String) {
        ARouter.getInstance().build("/user/hahaWeb").withString("webview_url", ConfigConstant.myLevel)
            .navigation()
    }
}
