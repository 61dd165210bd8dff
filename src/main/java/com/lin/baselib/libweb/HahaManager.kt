package com.lin.baselib.libweb

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * The bridge that a page calls as "haha": each call runs the host's function for it on the main
 * thread (a page calls from its own thread). Without a function set, the call does nothing.
 */
class HahaManager {
    private val main = Handler(Looper.getMainLooper())
    private var closeFun: (() -> Unit)? = null
    private var chatToServiceFun: (() -> Unit)? = null
    private var copyOrderIdFun: ((String) -> Unit)? = null
    private var openUserInfoCardFun: ((String) -> Unit)? = null
    private var goToRechargeFun: (() -> Unit)? = null
    private var notEnoughGoToRechargeFun: (() -> Unit)? = null
    private var openSendGiftPanelFun: (() -> Unit)? = null
    private var openGamePanelFun: (() -> Unit)? = null
    private var openSharePanelFun: (() -> Unit)? = null
    private var openChatPanelFun: (() -> Unit)? = null
    private var gotoLiveRoomFun: (() -> Unit)? = null
    private var loadingDismissFun: (() -> Unit)? = null

    fun setCloseFun(function: () -> Unit) { closeFun = function }
    fun setChatToService(function: () -> Unit) { chatToServiceFun = function }
    fun setCopyOrderId(function: (String) -> Unit) { copyOrderIdFun = function }
    fun setOpenUserInfoCard(function: (String) -> Unit) { openUserInfoCardFun = function }
    fun setGoToRecharge(function: () -> Unit) { goToRechargeFun = function }
    fun setNotEnoughGoToRecharge(function: () -> Unit) { notEnoughGoToRechargeFun = function }
    fun setOpenSendGiftPanel(function: () -> Unit) { openSendGiftPanelFun = function }
    fun setOpenGamePanel(function: () -> Unit) { openGamePanelFun = function }
    fun setOpenSharePanel(function: () -> Unit) { openSharePanelFun = function }
    fun setOpenChatPanel(function: () -> Unit) { openChatPanelFun = function }
    fun setGotoLiveRoom(function: () -> Unit) { gotoLiveRoomFun = function }
    fun setLoadingDismissFun(function: () -> Unit) { loadingDismissFun = function }

    @JavascriptInterface fun close() = post(closeFun)
    @JavascriptInterface fun chatToService() = post(chatToServiceFun)
    @JavascriptInterface fun copyOrderId(orderId: String) = main.post { copyOrderIdFun?.invoke(orderId) }
    @JavascriptInterface fun openUserInfoCard(userId: String) = main.post { openUserInfoCardFun?.invoke(userId) }
    @JavascriptInterface fun goToRecharge() = post(goToRechargeFun)
    @JavascriptInterface fun notEnoughGoToRecharge() = post(notEnoughGoToRechargeFun)
    @JavascriptInterface fun openSendGiftPanel() = post(openSendGiftPanelFun)
    @JavascriptInterface fun openGamePanel() = post(openGamePanelFun)
    @JavascriptInterface fun openSharePanel() = post(openSharePanelFun)
    @JavascriptInterface fun openChatPanel() = post(openChatPanelFun)
    @JavascriptInterface fun gotoLiveRoom() = post(gotoLiveRoomFun)
    @JavascriptInterface fun loadingDismiss() = post(loadingDismissFun)

    private fun post(function: (() -> Unit)?) = main.post { function?.invoke() }
}
