package com.lin.home.ui.fragment

import android.view.View
import com.lin.baselib.retrofit.ConfigConstant
import router.ARouterHelper

internal object ActivityListNavigator : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Opens the web page route with the activity list URL.
        ARouterHelper.getInstance().build("/user/hahaWeb").withString("webview_url", ConfigConstant.activityList)
            .navigation()
    }
}
