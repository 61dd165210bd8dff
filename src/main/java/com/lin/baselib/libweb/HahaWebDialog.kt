/*
 * Hosts a HahaWebView page in a bottom-anchored dialog and routes the page's requests through the
 * HahaManager object that the web view creates. initViewData builds and sizes the web view, adds
 * it to the cl container, shows a loading dialog, registers the page and manager callbacks, and
 * then loads the "url" argument. Most manager actions call the matching host-supplied lambda and
 * then dismiss the dialog. onDestroyView tears down the web view and notifies the host through
 * dialogDisFun. Use newInstance so the url argument exists, and set the lambdas before the dialog
 * shows.
 */
package com.lin.baselib.libweb

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lin.baselib.R
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.dialog.UserInformationDialog
import com.lin.baselib.databinding.DialogHahaWebBinding
import com.lin.baselib.dialog.base.BaseVMDialogFragment
import com.lin.baselib.toastMessage
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.util.ViewUtil

class HahaWebDialog: BaseVMDialogFragment<DialogHahaWebBinding>() {
    /**
     * The host supplies these callbacks. A null one is skipped by ?.invoke, but its handler still
     * dismisses the dialog where it would otherwise do so.
     */
    var openSendGiftFun: (() -> Unit)? = null
    var openRechargeFun: (() -> Unit)? = null
    var openShareFun: (() -> Unit)? = null  //分享
    var openGameFun: (() -> Unit)? = null
    var openChatFun: (() -> Unit)? = null   //フリートーク
    var gotoLiveRoomFun:(() -> Unit)? = null //ルーム移動
    var dialogDisFun:(() -> Unit)? = null
    private var webView: HahaWebView? = null
    private var currentLoadUrl: String = ""
    private lateinit var clipBoard: ClipboardManager

    /**
     * Wrap-content params constrained to all four sides of cl, which centers a child inside that
     * container.
     */
    private val progressBarParams: ConstraintLayout.LayoutParams by lazy{
        val p = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        p.startToStart = R.id.cl
        p.endToEnd = R.id.cl
        p.topToTop = R.id.cl
        p.bottomToBottom = R.id.cl
        p
    }

    companion object{
        /**
         * Stores the url under the "url" key that initViewData reads back. A missing key falls
         * back to an empty string.
         */
        fun newInstance(url: String): HahaWebDialog{
            return HahaWebDialog().apply {
                val bundle = Bundle()
                bundle.putString("url", url)
                arguments = bundle
            }
        }
    }

    override fun initViewData() {
        // The view setup runs only while the fragment is attached to an activity. Otherwise no web
        // view is created and nothing is loaded.
        activity?.let {
            clipBoard = it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            webView = HahaWebView(it)
            webView?.setBackgroundColor(ContextCompat.getColor(it, android.R.color.transparent))

            val haha = webView!!.newInstance(HahaManager::class.java)
            val wLp = ViewUtil.getScreenWidth(requireContext())
            val hLp = ViewUtil.getScreenHeight(requireContext())
            val param = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            param.width = wLp
            // The height follows a 276:360 ratio of the screen width. For example, a 1080 px width
            // gives 1080 * 276 / 360 = 828 px.
            val realHeight: Int = (wLp * 276 / 360f).toInt()
            param.height = realHeight

            webView?.layoutParams = param

            binding.cl.addView(webView)

            // Shown before loading starts. Page finish, either error callback, or the manager's
            // loading-dismiss request closes it.
            LoadingDialog.showLoadingDialog(it)

            webView?.setDoOnPageFinishedFun{ wv, _ ->
                LoadingDialog.cancelLoadingDialog()
            }
            webView?.setDoOnPageStarted{ _, _, _ ->
            }

            webView?.setDoOnReceivedErrorFun { _, _, _ ->
                LoadingDialog.cancelLoadingDialog()
            }
            webView?.setDoOnReceivedErrorMinFun { view, errorCode, description, failingUrl ->
                LoadingDialog.cancelLoadingDialog()
            }

            haha.setCloseFun {
                dismissAllowingStateLoss()
            }
            haha.setChatToService {
            }
            haha.setCopyOrderId {
                val clipData = ClipData.newPlainText("orderId", it)
                clipBoard.setPrimaryClip(clipData)
                toastMessage(R.string.copied)
            }
            // The profile card opens only for an id that differs from the current user's. Nothing
            // happens if no user info is available.
            haha.setOpenUserInfoCard {myUserId->
                UserInfoManager.getUserInfo()?.let {
                    if(it.userId != myUserId) {
                        val userInfoDialog = UserInformationDialog.newInstance(myUserId, true, false)
                        userInfoDialog.show(parentFragmentManager, "UserInformationDialog")
                    }
                }
            }
            haha.setGoToRecharge {
                openRechargeFun?.invoke()
                dismissAllowingStateLoss()
            }
            // Shows the insufficient-balance toast, then takes the same path as a plain recharge
            // request.
            haha.setNotEnoughGoToRecharge {
                val balanceInfo: String = AppCache.getContext().resources.getString(R.string.insufficient_balance_info)
                toastMessage( balanceInfo)
                openRechargeFun?.invoke()
                dismissAllowingStateLoss()
            }
            haha.setOpenSendGiftPanel {
                openSendGiftFun?.invoke()
                dismissAllowingStateLoss()
            }
            //点击游戏跳转游戏中心
            haha.setOpenGamePanel {
                openGameFun?.invoke()
                dismissAllowingStateLoss()
            }
            //点击分享跳转分享弹窗
            haha.setOpenSharePanel {
                openShareFun?.invoke()
                dismissAllowingStateLoss()
            }
            //点击聊一聊
            haha.setOpenChatPanel {
                openChatFun?.invoke()
                dismissAllowingStateLoss()
            }
            //跳转房间
            haha.setGotoLiveRoom {
                // Unlike the other panel handlers, this one leaves the dialog open.
                gotoLiveRoomFun?.invoke()
            }

            haha.setLoadingDismissFun {
                LoadingDialog.cancelLoadingDialog()
            }

            // The url is kept in currentLoadUrl, handed to setLoadUrl, and then loaded.
            arguments?.let {
                val url = it.getString("url", "")
                currentLoadUrl = url
                webView?.setLoadUrl(url)
                webView?.loadUrl(currentLoadUrl)
            }

            // The back key is consumed on both down and up, so it never reaches the dialog's
            // default back handling. Only the up event calls doGoBack, so one press triggers it
            // once.
            dialog?.setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        webView?.doGoBack()
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * The web view is torn down using the container before super.onDestroyView runs. The host is
     * told on every view destruction.
     */
    override fun onDestroyView() {
        webView?.destroyHaHaWebView(binding.cl)
        dialogDisFun?.invoke()
        webView=null
        super.onDestroyView()
    }

    override fun observeLiveData() {

    }

    override fun init() {
        // The dialog sits at the bottom with no background dimming and can be cancelled.
        setGravity(Gravity.BOTTOM)
        setDimAmount(0.0f)
        setCancel(true)
    }

}
