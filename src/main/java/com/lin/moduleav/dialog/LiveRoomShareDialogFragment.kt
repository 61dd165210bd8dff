/*
 * A bottom-anchored dialog shows four messaging apps and a copy-link entry in one grid. Tapping an
 * app entry checks that the app is installed, logs and reports the share through RoomVm, and then
 * passes shareUrl to the matching ShareUtil helper. The copy-link entry puts shareUrl on the
 * clipboard instead. shareUrl starts as "" and changes only through the companion updateShareUrl.
 * loadData asks RoomVm for the current room's info, and observeLiveData subscribes to
 * shareInfoLiveData.
 */
package com.lin.moduleav.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.adapter.ShareAdapter
import com.lin.baselib.bean.ShareModel
import com.lin.baselib.bean.share.ShareInfo
import com.lin.baselib.databinding.LiveRoomShareBinding
import com.lin.baselib.dialog.ObserverDispatcher
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.toastMessage
import com.lin.baselib.util.Device
import com.lin.baselib.util.ImageUtil
import com.lin.baselib.util.ShareUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleaudio.dialog.ShareInstagramAction
import com.lin.moduleav.R
import com.lin.moduleav.vm.RoomVm
import room.RoomManager
import runtime.AppRuntime

/**
 * These package names serve two purposes: they are the match keys in shareItemClick's when, and
 * they are the argument passed to Device.checkAppExist.
 */
private const val WHATSAPP = "com.whatsapp"
private const val FACEBOOK = "com.facebook.katana"
private const val INSTAGRAM = "com.instagram.android"
private const val LINE = "jp.naver.line.android"

class LiveRoomShareDialogFragment : BaseRoomStateDialogFragment<LiveRoomShareBinding>() {
    private val shareModels by lazy {
        ArrayList<ShareModel>().apply {
            add(ShareModel(R.mipmap.ic_app_whatsapp, R.string.whatsapp, WHATSAPP))
            add(ShareModel(R.mipmap.ic_app_facebook, R.string.facebook, FACEBOOK))
            add(ShareModel(R.mipmap.ic_app_instagram, R.string.instagram, INSTAGRAM))
            add(ShareModel(R.mipmap.ic_app_line, R.string.line, LINE))
            // This entry carries "share" rather than a package name, so it never matches a
            // constant and falls into the else branch of shareItemClick, which does the clipboard
            // copy.
            add(ShareModel(R.mipmap.ic_copylink, R.string.copy_link, "share"))
        }
    }
    private val shareAdapter by lazy { ShareAdapter(shareModels) }

    /**
     * activityViewModels makes this the RoomVm instance shared by every fragment of the hosting
     * activity, not one private to the dialog.
     */
    private val roomVm by lazy { activityViewModels<RoomVm>().value }
    private val clipboardManager by lazy {
        requireActivity()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
    /**
     * This is sent to WhatsApp, Facebook and LINE, and copied to the clipboard. The Instagram
     * branch ignores it.
     */
    private var shareUrl = ""

    /**
     * These settings run at construction, so they are in place before the dialog is first shown.
     */
    init {
        setAnimation(R.style.dialogFromBottomAnimator)
        setCancel(true)
        setGravity(Gravity.BOTTOM)
    }

    override fun initViewData() {
        activity?.let { fragmentActivity ->
            binding.rvShare.layoutManager = GridLayoutManager(fragmentActivity, 5)
            shareAdapter.apply {
                setOnItemClickListener { adapter, _, position ->
                    shareItemClick(fragmentActivity, adapter, position)
                }
            }
            binding.rvShare.adapter = shareAdapter
            binding.tvShareCancel.doubleCheckClick {
                dialog?.dismiss()
            }

        }

    }

    override fun loadData() {
        // When there is no current room, both ids fall back to "", and the load request is still
        // sent.
        roomVm.loadRoomInfo(RoomManager.liveService.currentRoom()?.roomId ?: "", RoomManager.liveService.currentRoom()?.liverId ?: "")
    }

    override fun observeLiveData() {
        roomVm.shareInfoLiveData.observe(this, ObserverDispatcher(this, 6))
    }

    override fun onStateRoomReady() {
    }

    private fun shareItemClick(fragmentActivity: FragmentActivity, adapter: BaseQuickAdapter<*, *>, position: Int) {
        with(adapter.getItem(position) as ShareModel) {
            when (appPackage) {
                // appPackage is nullable on ShareModel. The !! here is only reached after the when
                // has matched it to a non-null constant.
                WHATSAPP -> if (Device.checkAppExist(fragmentActivity, appPackage!!)) {
                    androidx.appcompat.widget.a_2.d(WHATSAPP, AppRuntime.channelId, "share")
                    roomVm.reportShare("SHARE_WHATSAPP", UserInfoManager.userInfo?.userId ?: "", "", RoomManager.liveService.currentRoom()?.roomId ?: "")
                    ShareUtil.shareToWhatsApp(shareUrl, requireContext())
                } else toastMessage(R.string.app_not_install)

                FACEBOOK -> if (Device.checkAppExist(fragmentActivity, appPackage!!)) {
                    androidx.appcompat.widget.a_2.d(FACEBOOK, AppRuntime.channelId, "share")
                    roomVm.reportShare("SHARE_FACEBOOK", UserInfoManager.userInfo?.userId ?: "", "", RoomManager.liveService.currentRoom()?.roomId ?: "")
                    ShareUtil.shareToFacebook(shareUrl, fragmentActivity)
                } else toastMessage(R.string.app_not_install)

                INSTAGRAM -> if (Device.checkAppExist(fragmentActivity, appPackage!!)) {
                    androidx.appcompat.widget.a_2.d(INSTAGRAM, AppRuntime.channelId, "share")
                    roomVm.reportShare("SHARE_INSTAGRAM", UserInfoManager.userInfo?.userId ?: "", "", RoomManager.liveService.currentRoom()?.roomId ?: "")
                    // Instagram shares a picture built from the current room's cover, liver code
                    // and liver name, not the URL. If currentRoom() is null, nothing is shared,
                    // but the report on the line above has already been sent.
                    RoomManager.liveService.currentRoom()?.apply {
                        ImageUtil.createSharePic(
                            roomCover,
                            liverCode,
                            liverName,
                            fragmentActivity,
                            ShareInstagramAction(fragmentActivity)
                        )
                    }
                } else toastMessage(R.string.app_not_install)

                // LINE follows the same install check, log, report and share order as WhatsApp.
                LINE -> if (Device.checkAppExist(fragmentActivity, appPackage!!)) {
                    androidx.appcompat.widget.a_2.d(LINE, AppRuntime.channelId, "share")
                    roomVm.reportShare("SHARE_LINE", UserInfoManager.userInfo?.userId ?: "", "", RoomManager.liveService.currentRoom()?.roomId ?: "")
                    ShareUtil.shareToLINE(shareUrl, requireContext())
                } else toastMessage(R.string.app_not_install)

                else -> {
                    androidx.appcompat.widget.a_2.d("share_url", AppRuntime.channelId, "share")
                    roomVm.reportShare("SHARE_COPY", UserInfoManager.userInfo?.userId ?: "", "", RoomManager.liveService.currentRoom()?.roomId ?: "")
                    // The label is "share". Only shareUrl is the clip's content.
                    clipboardManager.setPrimaryClip(
                        ClipData.newPlainText(
                            "share", shareUrl
                        )
                    )
                    toastMessage(R.string.copied)
                }
            }
        }
        // This runs after every branch, including the not-installed toast, so each tap closes the
        // dialog.
        dialog?.dismiss()
    }

    companion object {
        @JvmStatic
        fun updateShareUrl(dialog: LiveRoomShareDialogFragment, info: ShareInfo?) {
            dialog.shareUrl = info?.shareUrl ?: ""
        }
    }
}
