package com.lin.baselib.libweb

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The app's web view: JavaScript on, the page's callbacks handed to the functions set here, and a
 * bridge object (see HahaManager) that the page calls as "haha".
 */
@SuppressLint("SetJavaScriptEnabled")
class HahaWebView(context: Context) : WebView(context) {

    private var onPageFinished: ((WebView, String?) -> Unit)? = null
    private var onPageStarted: ((WebView, String?, Bitmap?) -> Unit)? = null
    private var onReceivedError: ((WebView, WebResourceRequest?, WebResourceError?) -> Unit)? = null
    private var onReceivedErrorMin: ((WebView, Int, String?, String?) -> Unit)? = null
    private var currentUrl = ""

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                onPageStarted?.invoke(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                onPageFinished?.invoke(view, url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                onReceivedError?.invoke(view, request, error)
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                onReceivedErrorMin?.invoke(view, errorCode, description, failingUrl)
            }
        }
    }

    /** The bridge of the given class, made and added to the page as "haha". */
    fun <T : Any> newInstance(cls: Class<T>): T {
        val bridge = cls.getDeclaredConstructor().newInstance()
        addJavascriptInterface(bridge, "haha")
        return bridge
    }

    fun setDoOnPageFinishedFun(function: (WebView, String?) -> Unit) {
        onPageFinished = function
    }

    fun setDoOnPageStarted(function: (WebView, String?, Bitmap?) -> Unit) {
        onPageStarted = function
    }

    fun setDoOnReceivedErrorFun(function: (WebView, WebResourceRequest?, WebResourceError?) -> Unit) {
        onReceivedError = function
    }

    fun setDoOnReceivedErrorMinFun(function: (WebView, Int, String?, String?) -> Unit) {
        onReceivedErrorMin = function
    }

    /** The page that this view shows, as the host set it. */
    fun setLoadUrl(url: String) {
        currentUrl = url
    }

    /** The page's history back, else nothing. */
    fun doGoBack() {
        if (canGoBack()) goBack()
    }

    /** Takes the view out of its parent and frees it. */
    fun destroyHaHaWebView(parent: ViewGroup) {
        parent.removeView(this)
        stopLoading()
        removeJavascriptInterface("haha")
        destroy()
    }
}
