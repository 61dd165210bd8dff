package com.lin.home.ui.fragment

import android.view.View
import com.lin.baselib.retrofit.ConfigConstant
import router.ARouterHelper

internal object CourtesyInvitationNavigator : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Opens the web page route loading the courtesy invitation URL.
        ARouterHelper.getInstance().build("/user/hahaWeb")
            .withString("webview_url", ConfigConstant.courtesyInvitation).navigation()
    }
}
