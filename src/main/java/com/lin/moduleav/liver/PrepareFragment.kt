/*
 * Runs the pre-broadcast screen where the host picks video or voice mode, sets cover and title
 * through freePayView, and starts or closes the room. initViewData wires the click handlers and
 * applies the user's isShowVoiceStart flag. switchLiveType keeps the tab styles, icon, hint,
 * ticket visibility and roomCategory in step, and marks the mode as chosen.
 * checkPermissionAndStart builds the start data from freePayView and passes it, with roomCategory,
 * to the room service. observeLiveData feeds room config into freePayView and starts a voice
 * broadcast when configLiveData emits true.
 */
package com.lin.moduleav.liver

import album.AlbumLauncher
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.callbacks2.UiCallbackRouter
import com.gyf.immersionbar.ImmersionBar
import com.huantansheng.easyphotos.setting.Setting
import com.lin.baselib.checkPermission
import com.lin.baselib.contextlistener.AppListenerManager
import com.lin.baselib.dialog.ObserverDispatcher
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.fragment.BaseVMFragment
import com.lin.baselib.libnet.NetUtil
import com.lin.baselib.permission.PermissionManager
import com.lin.baselib.picture.glide.GlideEngine
import com.lin.baselib.toastMessage
import com.lin.baselib.util.ActivityManagerUtil
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.FileUtil
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.util.ViewUtil
import com.lin.libav.RoomCategory
import com.lin.moduleav.R
import com.lin.moduleav.databinding.FragmentPrepareBinding
import com.lin.moduleav.model.LiverRoomModelImpl
import com.lin.moduleav.vm.RoomVm
import kotlinx.coroutines.launch
import room.RoomManager

/**
 * 开播准备  封面设置  名称设置  close:关闭房间
 */
class PrepareFragment : BaseVMFragment<FragmentPrepareBinding>() {

    var startCallback: (() -> Unit)? = null

    var closeCallback: (() -> Unit)? = null

    // 房间类型  语音 和  视频  回调
    private var categoryCallback: ((category: RoomCategory) -> Unit)? = null

    //   是否设置了语音或者视频直播模式
    internal var hasSetLiveMode = false
    /**
     * Built on first use from whatever activity ActivityManagerUtil reports as current, which must
     * be a FragmentActivity.
     */
    private val permissionManager: PermissionManager
            by lazy { PermissionManager(ActivityManagerUtil.get().currentActivity() as FragmentActivity) }

    //   直播房间类型  视频  语音
    private var roomCategory = RoomCategory.VIDEO

    /**
     * Scoped to the host activity through activityViewModels, so the activity's other fragments
     * share the same instance.
     */
    private val roomVm: RoomVm by lazy { activityViewModels<RoomVm>().value }

    fun setCategoryCallback(categoryCallback: ((category: RoomCategory) -> Unit)?) {
        this.categoryCallback = categoryCallback
    }

    override fun initViewData() {
        // 网络检测查看
        binding.ivNetCheck.doubleCheckClick(NetCheckClick(this))
        // 切换前后摄像头
        binding.ivSwitchCamera.doubleCheckClick(SwitchCameraClick(this))
        // 视频直播
        binding.tvVideoLive.doubleCheckClick(VideoLiveClick(this))
        // 语音直播
        binding.tvVoiceLive.doubleCheckClick(VoiceLiveClick(this))
        binding.tvRight.doubleCheckClick(RightClickAction)
        // This image starts the broadcast only after a mode has been chosen, as
        // ToggleLiveTypeClick checks hasSetLiveMode.
        binding.ivLiveTypeBg.doubleCheckClick(ToggleLiveTypeClick(this))
        (binding.ivClose.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Puts the close button below the status bar, at the status bar height plus 5dp in
            // pixels.
            topMargin = ImmersionBar.getStatusBarHeight(this@PrepareFragment) + ViewUtil.dip2px(5f)
            // The params are assigned again so the view applies the changed margin.
            binding.ivClose.layoutParams = this
        }
        UserInfoManager.userInfo?.apply {
            // Users who are not offered the voice start already count as having a mode, so the
            // live-type image can start at once.
            if (!isShowVoiceStart) hasSetLiveMode = true
        }
        // Consumes every touch on touchView, so none reaches the views beneath it.
        binding.touchView.setOnTouchListener { _, _ -> true }
        binding.ivClose.doubleCheckClick {
            RoomManager.liveRoomService.closeRoom()
        }
        // 打开相册
        binding.freePayView.setOnPickImage {
            AlbumLauncher.create(this, GlideEngine.getInstance()).apply {
                Setting.h = FileUtil.getFileProviderPath()
                f()
                i(AlbumResultListener(this@PrepareFragment))
            }
        }
        UserInfoManager.userInfo?.apply {
            // Only the visuals switch to voice here; roomCategory and categoryCallback are not
            // touched.
            if (isShowVoiceStart) {
                binding.layoutVoiceHint.visibility = View.GONE
                binding.ivLiveType.setImageResource(R.mipmap.ic_open_chat_room)
                updateTabStyle(binding.tvVoiceLive, binding.tvVideoLive)
            }
        }
    }

    /**
     * 检查权限并开始
     */
    internal fun checkPermissionAndStart() {
        // The start steps run as the block given to checkPermission with the notification
        // permission.
        checkPermission(this, permissionManager, arrayOf("android.permission.POST_NOTIFICATIONS")) {
            AppListenerManager.dispatchCancelTimeCount()
            // With no network it shows a toast and returns before any start data is built.
            if (!NetUtil.isNetworkAvailable(context)) {
                toastMessage(R.string.check_network_info)
                return@checkPermission
            }
            val liveData = binding.freePayView.buildStartLiveData()
            RoomManager.liveRoomService.startLiveRoom(LiverRoomModelImpl().apply {
                roomType = liveData.liveRoomType
                // Only room type 4 sets roomTicket; other types leave it at the model's default.
                if (liveData.liveRoomType == 4) {
                    roomTicket = liveData.liveRoomTicket
                }
                roomTitle = liveData.liveRoomTitle
                liveCover = liveData.liveRoomCover
                // The qualified this is needed because inside apply the bare name means the
                // model's own roomCategory.
                roomCategory = this@PrepareFragment.roomCategory
            })
        }
    }

    /**
     * 切换直播类型
     */
    internal fun switchLiveType(isVideo: Boolean) {
        // Example: with isVideo false, tvVoiceLive is selected, the chat room icon is shown, the
        // hint is hidden and roomCategory becomes AUDIO.
        val selectedTab = if (isVideo) binding.tvVideoLive else binding.tvVoiceLive
        val unselectedTab = if (isVideo) binding.tvVoiceLive else binding.tvVideoLive

        updateTabStyle(selectedTab, unselectedTab)

        binding.ivLiveType.setImageResource(
            if (isVideo) R.mipmap.ic_go_live
            else R.mipmap.ic_open_chat_room
        )

        binding.layoutVoiceHint.visibility = if (isVideo) View.VISIBLE else View.GONE
        roomCategory = if (isVideo) RoomCategory.VIDEO else RoomCategory.AUDIO
        binding.freePayView.updateTicketVisibility(isVideo)

        // Listeners get the new category before hasSetLiveMode is set.
        categoryCallback?.invoke(roomCategory)

        // From here on, a click on the live-type image starts the broadcast.
        hasSetLiveMode = true
    }

    /**
     * 更新 tab 样式
     */
    private fun updateTabStyle(selected: TextView, normal: TextView) {
        // The selected tab is 16sp in _ffffff and the other is 14sp in _80ffffff, so calling this
        // twice with the arguments swapped flips the styles.
        selected.apply {
            textSize = 16f
            setTextColor(
                ContextCompat.getColor(
                    AppCache.getContext(),
                    R.color._ffffff
                )
            )
        }
        normal.apply {
            textSize = 14f
            setTextColor(
                ContextCompat.getColor(
                    AppCache.getContext(),
                    R.color._80ffffff
                )
            )
        }
    }

    override fun observeLiveData() {
        // 为 true 时切换为语音直播并开始开播
        roomVm.configLiveData.observe(this) {
            if (it) {
                // Voice mode is set first so the start model is built with AUDIO.
                switchLiveType(false)
                checkPermissionAndStart()
            }
        }

        // Collection runs only while the fragment is at least STARTED and starts again each time
        // it comes back to STARTED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                roomVm.roomConfigFlow.collect {
                    HahaLogUtil.d("门票","门票配置PrepareFragment")
                    binding.freePayView.setRoomConfig(it)
                }
            }
        }
        roomVm.roomStateLiveData.observe(this, UiCallbackRouter(this, 5))
        roomVm.liveCover().observe(this, ObserverDispatcher(this, 9))
    }

    companion object {
        const val DEFAULT_CODE = 0

        /** The voice live is offered only where the room config lets the host start one. */
        @JvmStatic
        fun handleVoiceFlagChanged(fragment: PrepareFragment, voiceStart: Boolean?) {
            // Any value other than true, including null, hides the voice tab.
            fragment.binding.tvVoiceLive.visibility = if (voiceStart == true) View.VISIBLE else View.GONE
        }
    }

    fun resetToVideo() {
        // Goes through switchLiveType, so it also notifies categoryCallback and sets
        // hasSetLiveMode.
        switchLiveType(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
