package com.lin.moduleuser.act

import com.alibaba.android.arouter.facade.annotation.Route
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.libweb.HahaManager
import com.lin.baselib.libweb.HahaWebView
import com.lin.moduleuser.databinding.ActivityHahaWebBinding

/** A web page of the app (extra webview_url): the agreements, the events, the top-up pages. */
@Route(path = "/user/hahaWeb")
class HahaWebActivity : BaseActivity<ActivityHahaWebBinding>() {

    lateinit var webView: HahaWebView

    override fun initOtherViewData() {
        webView = HahaWebView(this)
        binding.flWeb.addView(webView)
        val haha = webView.newInstance(HahaManager::class.java)
        haha.setCloseFun { finish() }
        haha.setLoadingDismissFun { LoadingDialog.cancelLoadingDialog() }
        val url = intent.getStringExtra("webview_url").orEmpty()
        webView.setLoadUrl(url)
        webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroyHaHaWebView(binding.flWeb)
        super.onDestroy()
    }
}
