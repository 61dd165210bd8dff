/*
 * Stateless click callback that ignores its view and opens the /user/hahaWeb route, passing the
 * courtesy invitation URL as webview_url.
 */
package com.lin.home.ui.fragment

import android.view.View
import com.lin.baselib.retrofit.ConfigConstant
import com.alibaba.android.arouter.launcher.ARouter

internal object CourtesyInvitationNavigator : Function1<View, Unit> {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/user/hahaWeb")
            .withString("webview_url", ConfigConstant.courtesyInvitation).navigation()
    }
}
