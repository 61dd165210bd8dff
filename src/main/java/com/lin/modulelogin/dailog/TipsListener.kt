package com.lin.modulelogin.dailog

import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.retrofit.ConfigConstant

/**
 * Opens the user agreement or the privacy policy that the agreement dialog links to.
 */
class TipsListener {
    fun onUserAgreementClick() = open(ConfigConstant.baseUrl + "agreement/user")

    fun onPrivacyPolicyClick() = open(ConfigConstant.baseUrl + "agreement/privacy")

    private fun open(url: String) {
        ARouter.getInstance().build("/user/hahaWeb").withString("webview_url", url).navigation()
    }
}
