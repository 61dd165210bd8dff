/*
 * Runs the broadcaster's side of a live room: the prepare screen, the RTC channel, PK relay with a
 * peer room, link mic, audio-room seats, and network or stream error handling. initOtherViewData
 * sets up the RtcController, the local preview, the pager and the prepare fragment. The prepare
 * fragment's start callback runs a last-mile test, and onStartLive then hides the prepare screen
 * and joins the channel. RTC callbacks are posted to the main dispatcher before they touch views.
 * peerUserCode and PkStateHolder.state together decide whether each stop path also tears down the
 * relay and the remote video container.
 */
package com.lin.moduleav.liver

import android.content.Intent
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import audioroom.AudioRoomListener
import audioroom.AudioRoomManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.lin.baselib.adapter.CommonPagerAdapter
import com.lin.baselib.bean.audioRoom.imIssued.MultipleAudioInviteIM
import com.lin.baselib.bean.audioRoom.net.AudioOperateResultModel
import com.lin.baselib.bean.game.GameOpenEntity
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.bean.room.EmojiModel
import com.lin.baselib.bean.room.pk.PKInfoModel
import com.lin.baselib.bean.room.pk.PKProgressModel
import com.lin.baselib.bean.room.pk.PKPunishModel
import com.lin.baselib.bean.room.pk.PKStartModel
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.listener.OptionsClickListener
import com.lin.baselib.loadImageAtRoomBg
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.toastMessage
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.util.ViewUtil
import com.lin.libav.RoomCategory
import com.lin.libav.room.AbstractLiverRoomActivity
import com.lin.moduleaudio.vm.AudioRoomVm
import com.lin.moduleav.EmptyFragment
import com.lin.moduleav.R
import com.lin.moduleav.databinding.ActivityLiverRoomBinding
import com.lin.moduleav.dialog.LiverEndDialogFragment
import com.lin.moduleav.dialog.NetChangeDialogFragment
import com.lin.moduleav.linkMic.LinkMicState
import com.lin.moduleav.pk.PKState
import com.lin.moduleav.vm.LinkMicVm
import com.lin.moduleav.vm.PKVm
import com.lin.moduleav.vm.RoomMsgVm
import com.lin.moduleav.vm.RoomVm
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.video.VideoEncoderConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import micstate.LinkMicStateHolder
import pk.PkEventListener
import pk.PkStateHolder
import room.RoomManager
import room.RoomInfo2
import rtc.RtcController
import rtc.RtcEventListener
import java.util.Objects

@Route(path = "/live/liveRoom")
class LiverRoomActivity : AbstractLiverRoomActivity<ActivityLiverRoomBinding, RoomInfo2>(),
    RtcEventListener, PkEventListener, AudioRoomListener {

    /**
     * Peer broadcaster's code during PK. It is 0 when there is no peer. onPkStart's coroutine sets
     * it, onPkEnd resets it, and the stop paths pass it to stopLive as the remote uid.
     */
    var peerUserCode = 0

    /**
     * Holds the coroutine launched by onPkStart. onPkEnd cancels it while it is still active, so
     * the delayed shrink and remote-video setup never run after the PK has ended.
     */
    private var pkJob: Job? = null
    /**
     * Timer started on RECONNECTING that leads to the poor-network toast and then the
     * NetChangeDialog. It is cancelled on CONNECTED or FAILED.
     */
    private var poorNetworkJob: Job? = null
    /**
     * True while a reconnect timer is pending. It stops repeated RECONNECTING events from starting
     * a second timer, and it is cleared once the dialog has been shown.
     */
    private var networkPoorHandled = false

    /**
     * Counts 1602 errors over the activity's life and is never reset here. The first two errors
     * trigger a channel rejoin; the third and any later ones show the force-close dialog.
     */
    private var errorRetryCount = 0

    /**
     * Lets only one relay-error dialog be pending at a time. It is set on the first non-zero relay
     * code and cleared only when the broadcaster confirms that dialog.
     */
    var pkErrorHandled = false

    /**
     * Current network dialog, or null. The dialog's dismiss callback nulls it, so CONNECTED only
     * dismisses a dialog that is still showing.
     */
    internal var netChangeDialog: NetChangeDialogFragment? = null

    /**
     * Filled by the ARouter injector from the "game_open_data" extra. It is handed to
     * LiverCoverFragment through its arguments when pagerFragments is first built.
     */
    @JvmField
    @Autowired(name = "game_open_data")
    var gameOpenData: GameOpenEntity? = null


    /**
     * Assigned in initOtherViewData from pagerFragments[1]. Callbacks that reach it before that
     * assignment would throw UninitializedPropertyAccessException.
     */
    internal lateinit var liverCoverFragment: LiverCoverFragment

    /**
     * The view models are resolved lazily. initOtherViewData forces each one with requireNonNull,
     * so all of them exist before listeners are attached.
     */
    private val roomVm by lazy { viewModels<RoomVm>().value }
    private val roomMsgVm by lazy { viewModels<RoomMsgVm>().value }
    internal val linkMicVm by lazy { viewModels<LinkMicVm>().value }
    private val audioRoomVm by lazy { viewModels<AudioRoomVm>().value }
    /**
     * One controller for the whole activity. init in initOtherViewData must run before any
     * channel, preview or video call on it.
     */
    internal val rtcController by lazy { RtcController() }

    /**
     * While the prepare fragment is visible, the room is not live yet. In that case it stops with
     * no uids or containers (-1, -1, null) and finishes at once. After going live, it asks for
     * confirmation and hands the choice to LiverExitOptionsListener.
     */
    private fun showQuitConfirmDialog() {
        if (prepareFragment.isAdded && !prepareFragment.isHidden) {
            rtcController.stopLive(-1, -1, null, null)
            finish()
        } else {
            CommonOptionsDialogFragment.newInstance().apply {
                setOptionsClickListener(LiverExitOptionsListener(this@LiverRoomActivity))
                optionModelBean = OptionModelBean(
                    "",
                    AppCache.getContext().resources.getString(R.string.quit_live),
                    AppCache.getContext().resources.getString(R.string.confirm),
                    AppCache.getContext().resources.getString(R.string.cancel)
                )
                show(this@LiverRoomActivity.supportFragmentManager, "StopLiveDialog")
            }
        }
    }

    /**
     * Ignores the argument and always passes true, so the task moves to the back even when this
     * activity is not the task root.
     */
    public override fun moveTaskToBack(nonRoot: Boolean): Boolean {
        return super.moveTaskToBack(true)
    }

    /**
     * Shared top offset for both PK video halves: 84dp plus the status bar height. Computed once
     * on first use.
     */
    private val topMarginPx by lazy {
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        ViewUtil.dip2px(84f) + statusBarHeight
    }

    /**
     * Large mode fills the parent. Small mode gives the left half: width is screen/2 and height is
     * screen*344/360. On a 1080px screen that is 540×1032. A null view is only reported through
     * reportLog and leaves the layout unchanged.
     */
    private fun scaleVideoView(view: View?, toBig: Boolean) {

        if (toBig) {
            val layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            if (view == null) {
                roomVm.reportLog(
                    "主播视图",
                    "scaleAnimal=toBig=${toBig}---view为空"
                )
            } else {
                view.layoutParams = layoutParams
            }
        } else {
            val liverVideoWidth = ViewUtil.getScreenWidth(this) / 2
            //宽高比为360:344
            val liverVideoHeight =
                ViewUtil.getScreenWidth(this) * 344 / 360

            // Anchored to the start and top of rootView. remoteFl is anchored to the end, so the
            // two halves sit side by side under topMarginPx.
            val layoutParams = LayoutParams(liverVideoWidth, liverVideoHeight).apply {
                startToStart = R.id.rootView
                topToTop = R.id.rootView
                width = liverVideoWidth
                height = liverVideoHeight
                topMargin = topMarginPx
            }

            if (view == null) {
                roomVm.reportLog(
                    "主播视图",
                    "scaleAnimal=toBig=${toBig}---view为空"
                )
            } else {
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Starts the foreground service and shows the close button. In audio rooms it also loads the
     * background and the seats. It loads the game config, swaps the prepare screen for the cover
     * page, and finally joins the RTC channel.
     */
    override fun onStartLive(iRoomInfo: RoomInfo2) {
        binding.ivClose.visibility = View.VISIBLE
        // The intent is created in initOtherViewData. If it is still null, no service is started.
        foregroundServiceIntent?.let {
            it.action = "ACTION_START_FOREGROUND_SERVICE"
            startService(it)
        }

        if (iRoomInfo.roomCategory == RoomCategory.AUDIO) {
            HahaLogUtil.d(
                "背景",
                iRoomInfo.audioRoomBackground
            )
            binding.ivAudioBg.visibility = View.VISIBLE

            binding.ivAudioBg.loadImageAtRoomBg(this, iRoomInfo.audioRoomBackground)
            audioRoomVm.loadSeats(iRoomInfo.roomId)
        } else {
            binding.ivAudioBg.visibility = View.GONE
        }
        roomVm.loadGameConfig(iRoomInfo.roomId)

        // commitAllowingStateLoss keeps the transaction from throwing if the activity state has
        // already been saved.
        supportFragmentManager.beginTransaction().hide(prepareFragment).commitAllowingStateLoss()
        binding.flPrepare.visibility = View.GONE
        // Page 1 is LiverCoverFragment; page 0 is the EmptyFragment.
        binding.viewPager.currentItem = 1

        // Video rooms use roomId as the channel name, and every other category uses roomSessionId.
        // The uid is always liverCode as an Int. onError rejoins with the same rule.
        when (iRoomInfo.roomCategory) {
            RoomCategory.VIDEO -> {
                rtcController.joinChannel(
                    iRoomInfo.roomId,
                    iRoomInfo.liverCode.toInt()
                )
            }
            else -> {
                rtcController.joinChannel(
                    iRoomInfo.roomSessionId,
                    iRoomInfo.liverCode.toInt()
                )
            }
        }
    }

    /**
     * 远端视频流状态变化
     */
    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int) {
        HahaLogUtil.d("远端视频流状态变更", "uid--${uid}-----state--${state}--reason--${reason}")
        // Handed to the main dispatcher because the link-mic update runs with the view.
        lifecycleScope.launch(Dispatchers.Main) {
            updateLinkMicVolume(uid, state, reason)
        }
    }

    /**
     * 初始化其他View数据
     */
    override fun initOtherViewData() {

        // Starts in the LIVING state. The stop paths treat that state as having no PK peer, so
        // they skip stopMediaRelay and the remote container.
        PkStateHolder.state = PKState.LIVING.value

        // Reading each lazy property forces its view model to be created here, during init, rather
        // than inside a later callback.
        Objects.requireNonNull(roomVm)
        Objects.requireNonNull(roomMsgVm)
        Objects.requireNonNull(pkVm)
        Objects.requireNonNull(linkMicVm)
        Objects.requireNonNull(audioRoomVm)

        // Both listeners are removed again in onDestroy.
        pkVm.addPkListener(this)

        AudioRoomManager.addListener(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Started with an action in onStartLive and stopped in onDestroy.
        foregroundServiceIntent = Intent(this, NigoForegroundService::class.java)
        UserInfoManager.getUserInfo()?.also {
            // The extra SurfaceView goes into localFl only when the user info says
            // isShowVoiceStart is false. Without user info, nothing is added.
            if (!it.isShowVoiceStart) {
                binding.localFl.addView(surfaceView)
            }
        }
        rtcController.init(
            AppCache.getContext(),
            ConfigConstant.agoraId,
            this
        )
        // Width picks the preset family, and height only matters for 320, 480 and 640. Example:
        // 640×360 gives VD_640x360, while 640 with any other height gives VD_640x480. An unlisted
        // width such as 720 falls back to VD_640x360.
        val videoEncoderConfiguration = when (ConfigConstant.width) {
            320 -> if (ConfigConstant.height == 240) VideoEncoderConfiguration.VD_320x240 else VideoEncoderConfiguration.VD_320x180
            480 -> if (ConfigConstant.height == 360) VideoEncoderConfiguration.VD_480x360 else VideoEncoderConfiguration.VD_480x480
            640 -> if (ConfigConstant.height == 360) VideoEncoderConfiguration.VD_640x360 else VideoEncoderConfiguration.VD_640x480
            960 -> VideoEncoderConfiguration.VD_960x720
            840 -> VideoEncoderConfiguration.VD_840x480
            1280 -> VideoEncoderConfiguration.VD_1280x720
            else -> VideoEncoderConfiguration.VD_640x360
        }
        rtcController.setVideoDimensions(videoEncoderConfiguration)
        // All four options start true. The audio-only category later passes false for the first
        // and third flags.
        rtcController.setChannelMediaOptions(true, true, true, true)
        //预览自己
        UserInfoManager.getUserInfo()?.also {
            rtcController.setupLocalVideo(
                binding.localFl,
                it.userCode.toInt(),
                true,
                EmptyAction
            )
        }
        rtcController.startPreview()

        binding.clLinkMicView.setRtcController(rtcController)
        binding.clLinkMicView.bindActivity(this)

        // Same size formula as scaleVideoView's small mode, but anchored to the end. This gives
        // the remote half its fixed spot before any PK starts.
        val liverVideoWidth = ViewUtil.getScreenWidth(this) / 2
        //宽高比为360:344
        val liverVideoHeight =
            ViewUtil.getScreenWidth(this) * 344 / 360

        binding.remoteFl.layoutParams = LayoutParams(
            liverVideoWidth,
            liverVideoHeight
        ).apply {
            endToEnd = R.id.rootView
            topToTop = R.id.rootView
            width = liverVideoWidth
            height = liverVideoHeight
            topMargin = topMarginPx
        }

        binding.viewPager.adapter = pagerAdapter
        // The cast depends on index 1 of pagerFragments being the LiverCoverFragment.
        liverCoverFragment = pagerFragments[1] as LiverCoverFragment

        // Guards against adding the prepare fragment a second time with the same tag.
        if (!prepareFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.flPrepare, prepareFragment, "PrepareFragment")
                .commitAllowingStateLoss()
        }

        (binding.ivClose.layoutParams as ConstraintLayout.LayoutParams).apply {
            val statusBarHeight = ImmersionBar.getStatusBarHeight(this@LiverRoomActivity)
            // Close button sits 5dp below the status bar.
            topMargin = ViewUtil.dip2px(5f) + statusBarHeight
        }.also {
            binding.ivClose.layoutParams = it
        }

        // The close button and the back button share the same quit path.
        binding.ivClose.doubleCheckClick {
            showQuitConfirmDialog()
        }

        binding.viewPager.setLinkMicView(binding.clLinkMicView)

        /**
         * 申请连麦点击
         */
        binding.clLinkMicView.setOnApplyLinkMicListener {
            // Sends a link-mic request when the link-mic view asks for one.
            linkMicVm.applyLinkMic(LiverRoomBindingAction(this))
        }

        binding.clLinkMicView.setOnMessageListener {
            liverCoverFragment.showMessage(it)
        }
    }

    override fun observeLiveData() {
        // Sets an empty close callback on the prepare fragment.
        prepareFragment.closeCallback = {
        }

        prepareFragment.setCategoryCallback {
            // Ordinal 0 rebinds the local video using LiverRoomSetupAction. Ordinal 1 switches to
            // microphone only. Any other ordinal does nothing.
            when (it.ordinal) {
                0 -> {
                    UserInfoManager.getUserInfo()?.apply {
                        rtcController.setupLocalVideo(
                            binding.localFl,
                            this.userCode.toInt(),
                            true,
                            LiverRoomSetupAction(this@LiverRoomActivity)
                        )
                    }
                }
                1 -> {
                    //只开启麦克风
                    UserInfoManager.getUserInfo()?.also {
                        // Audio-only mode removes the local video, clears the first and third
                        // media flags, jumps to the cover page and sets it to audio mode.
                        rtcController.removeLocalVideo(
                            it.userCode.toInt(),
                            binding.localFl
                        )
                        rtcController.setChannelMediaOptions(false, true, false, true)
                        binding.viewPager.currentItem = 1
                        liverCoverFragment.setAudioMode(true)
                    }
                }
            }
        }

        // Shows the loading dialog, then starts the last-mile test. onLastmileQuality closes the
        // loading dialog when the result arrives.
        prepareFragment.startCallback = {
            LoadingDialog.showLoadingDialog(this@LiverRoomActivity)
            rtcController.startLastmileTest()
        }

        /**
         * 房主强制关闭直播
         */
        roomMsgVm.setOnStopLiveListener { model ->
            RoomManager.currentRoomInfo()?.let { roomInfo ->
                roomInfo.liverCode?.let { liverUserCode ->
                    if (PkStateHolder.state == PKState.LIVING.value) {
                        rtcController.stopLive(
                            liverUserCode.toInt(),
                            -1,
                            binding.localFl,
                            null
                        )
                    } else {
                        rtcController.stopMediaRelay()
                        rtcController.stopLive(
                            liverUserCode.toInt(),
                            peerUserCode,
                            binding.localFl,
                            binding.remoteFl
                        )
                    }
                }
            }
            //设置弹窗
            with(model.getMessage().languageFormat()) {
                // A null or empty translated message falls back to restart_live_info. Because the
                // force-close dialog is shared, this content replaces whatever was set before.
                if (this.isNullOrEmpty()) {
                    forceCloseDialog.optionModelBean?.content =
                        AppCache.getContext().resources.getString(
                            R.string.restart_live_info
                        )
                } else {
                    forceCloseDialog.optionModelBean?.content = model.getMessage().languageFormat()
                }

                showForceCloseDialog()

            }
        }

        // Shows the end-of-live summary with the close model, then stops the stream. With no PK
        // only local is stopped; otherwise the peer and remoteFl are stopped too.
        roomVm.liverCloseLiveData.observe(this) { liverCloseModel ->
            LiverEndDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("liverEndModel", liverCloseModel)
                }
            }.also {
                it.show(supportFragmentManager, "LiverEndDialogFragment")
            }

            //关闭当前推流
            RoomManager.currentRoomInfo()?.let {
                it.liverCode?.let { liverCode ->
                    if (PkStateHolder.state == PKState.LIVING.value) {
                        rtcController.stopLive(
                            liverCode.toInt(),
                            -1,
                            binding.localFl,
                            null
                        )
                    } else {
                        rtcController.stopLive(
                            liverCode.toInt(),
                            peerUserCode,
                            binding.localFl,
                            binding.remoteFl
                        )
                    }
                }
            }
        }

        // Shows a one-button dialog holding the warning text. Its click listener does nothing.
        roomMsgVm.setOnWarningListener {
            CommonOptionsDialogFragment.newInstance().apply {
                setOptionsClickListener(EmptyOptionsClickListener())
                optionModelBean = OptionModelBean(
                    "",
                    it,
                    AppCache.getContext().resources.getString(
                        R.string.confirm
                    )
                )
            }.also {
                it.show(supportFragmentManager, "WarningMsgDialog")
            }
        }

        // Hands incoming room messages on to the PK view model and the link-mic view.
        roomMsgVm.setOnPkListener { pkVm.onPkMessage(it) }
        roomMsgVm.setOnLinkMicListener { binding.clLinkMicView.onLinkMicMessage(it) }
        // On confirm, it dismisses any dialog tagged "CommonOptionsDialogFragment" and then leaves
        // the link mic with an empty completion.
        binding.clLinkMicView.sureCallback = {
            (supportFragmentManager.findFragmentByTag("CommonOptionsDialogFragment") as? DialogFragment)?.dismissAllowingStateLoss()
            linkMicVm.exitLinkMic {}
        }
        // Every remaining-time update is shown on the PK countdown.
        pkVm.getPkLeaveTime().observe(this) { binding.pkView.setCountdown(it) }
        // The contest's or the punishment's countdown ran out: the server tells whether the stage is over.
        binding.pkView.setCountdownEndListener { UserInfoManager.userInfo?.let { pkVm.getPKEndTime(it.userId, 1, true) } }
        binding.pkView.setPunishEndListener { UserInfoManager.userInfo?.let { pkVm.getPKEndTime(it.userId, 1, true) } }

        // Background changes apply only while the current room is an audio room.
        audioRoomVm.setOnRoomBgChangedListener {
            if (RoomManager.currentRoomInfo()?.roomCategory == RoomCategory.AUDIO) {
                binding.ivAudioBg.loadImageAtRoomBg(this, it)
            }
        }
    }


    /**
     * 组件销毁
     */
    override fun onDestroy() {
        // The foreground service stops before super.onDestroy. The listeners are removed and the
        // audio room is left and released after it.
        foregroundServiceIntent?.let {
            stopService(it)
        }
        super.onDestroy()
        pkVm.removePkListener(this)
        AudioRoomManager.removeListener(this)
        AudioRoomManager.leaveRoom()
        AudioRoomManager.release()
    }

    val speakerNames: ArrayList<String> by lazy {
        arrayListOf<String>()
    }

    override fun onShowToast(message: String) {
        // Handed to the main dispatcher, because a toast must be shown from the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            toastMessage(message)
        }
    }

    override fun onUserJoined(code: Int) {
        HahaLogUtil.d("onUserJoined", "onUserJoined-$code--peerUserCode=$peerUserCode")
    }

    override fun onIntegralUpdated(
        otherPlayUserCode: Int,
        duration: Double,
        species: String,
        punishNum: Int
    ) {

    }

    override fun onPkMatching() {
    }

    override fun onPkPunish(
        pkPunishModel: PKPunishModel,
        model: PKInfoModel?,
        isOtherUserLeave: Boolean
    ) {
        // Shows the punishment stage with false as its second argument.
        binding.pkView.showPunish(pkPunishModel, false)
        // The punishment stage ends an open link mic.
        if (LinkMicStateHolder.state == LinkMicState.LINK_MIC_ING.value) {
            linkMicVm.exitLinkMic { binding.clLinkMicView.reset() }
        }
    }


    override fun onConnectionLost() {
        // On the main dispatcher, a lost connection closes the link-mic view, but only while a
        // link mic is in progress.
        lifecycleScope.launch(Dispatchers.Main) {
            HahaLogUtil.d("离开频道", "离开频道")

            if (LinkMicStateHolder.state == LinkMicState.LINK_MIC_ING.value) {
                binding.clLinkMicView.closeLinkMic()
            }

        }
    }


    override fun onPkProgress(model: PKProgressModel) {
        // Passes the score progress straight to the PK view.
        binding.pkView.updateProgress(model)
    }


    override fun onPkRejected() {
    }

    override fun onPkCanceled() {
    }


    override fun onPkRefused() {
    }

    override fun onPkMatchTimeout() {
        // A match timeout is only reported as a toast.
        toastMessage(R.string.pk_match_timeout)
    }
    /**
     * PK结束
     */
    override fun onPkEnd(result: Int) {
        // Only result 0 tears the PK down: it cancels a pending pkJob, stops the relay, restores
        // local full screen, drops the peer's video, zeroes peerUserCode and resets the PK view.
        // Any other result changes nothing here.
        if (result == 0) {
            pkJob?.let {
                if (it.isActive) {
                    it.cancel()
                }
            }
            rtcController.stopMediaRelay()
            scaleVideoView(binding.localFl, true)

            /**
             * 取消订阅PK对战的用户
             */
            rtcController.removeRemoteVideo(
                peerUserCode,
                binding.remoteFl
            )

            peerUserCode = 0
            binding.pkView.resetPkView()
        }
    }

    override fun onPkInviteTimeout() {
    }

    override fun onMicStateChanged(isWin: Boolean) {
    }

    override fun onSeatLeft(model: AudioOperateResultModel?) {
    }


    override fun onSeatChanged(uid: Int) {
    }

    override fun onSeatCleared(model: AudioOperateResultModel?) {
    }

    override fun onSeatsRefreshed() {
    }

    override fun onSeatUpdated(model: AudioOperateResultModel) {
    }

    override fun onSpeakersUpdated(speakers: ArrayList<String>) {

    }

    override fun onSeatStatusCleared(uid: Int) {
    }

    override fun onMusicFileChanged(filePath: String) {
    }

    override fun onMuteChanged(mute: Boolean) {

    }

    override fun onSeatInvited(uid: Int) {
    }

    override fun onScoresUpdated(scores: List<MultipleAudioInviteIM.Score>) {

    }

    override fun onRoomPaused() {

    }

    override fun onRoomResumed() {
    }

    override fun onEmojiReceived(model: EmojiModel) {
    }

    override fun onMicOpened(model: AudioOperateResultModel, isAdmin: Boolean) {
        // Ignores mic events for other users and unmutes only when the event names the current
        // user.
        if (model.maiDetailVo.maiUserVo?.userId != UserInfoManager.getUserInfo()?.userId) return
        toastMessage(R.string.you_turn_on_mic)
        rtcController.muteLocalAudio(false)
    }

    override fun onFirstRemoteVideoFrame(uid: Int) {
        HahaLogUtil.d("远端第一帧画面", uid.toString())
        // Handed to the main dispatcher, where the link-mic state is updated for that uid.
        lifecycleScope.launch(Dispatchers.Main) {
            updateLinkMicState(uid)
        }
    }

    /**
     * 阻止本地用户发言
     */
    override fun onMicClosed(model: AudioOperateResultModel, isAdmin: Boolean) {
        // Acts only when the closed seat belongs to the current user, in which case local audio is
        // muted.
        if (model.maiDetailVo.maiUserVo?.userId != UserInfoManager.getUserInfo()?.userId) return
        toastMessage(R.string.you_turn_off_mic)
        rtcController.muteLocalAudio(true)
    }

    override fun onRoomRefreshed() {
    }


    override fun onRoomExited() {

    }

    override fun onSeatUserLeft(uid: Int) {
    }

    override fun onGameOpened(gameOpenData: GameOpenEntity) {

    }

    override fun onGameClosed() {
    }

    override fun onAudioVolumeIndication(infos: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?) {
        // Volume reports can be null; the array is handed to the main dispatcher as it is.
        lifecycleScope.launch(Dispatchers.Main) {
            updateAudioVolumes(infos)
        }
    }

    override fun onLastmileQuality(quality: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Every quality result first closes the loading dialog. Codes not listed only close
            // it, with no toast.
            LoadingDialog.cancelLoadingDialog()
            when (quality) {
                Constants.QUALITY_UNKNOWN -> toastMessage(R.string.quality_unknown)
                Constants.QUALITY_EXCELLENT -> toastMessage(R.string.quality_excellent)
                Constants.QUALITY_GOOD -> toastMessage(R.string.quality_good)
                Constants.QUALITY_POOR -> toastMessage(R.string.quality_poor)
                Constants.QUALITY_BAD -> toastMessage(R.string.quality_bad)
                Constants.QUALITY_VBAD -> toastMessage(R.string.quality_vbad)
                Constants.QUALITY_DOWN -> toastMessage(R.string.quality_down)
                Constants.QUALITY_DETECTING -> toastMessage(R.string.quality_detecting)
                else -> {
                }
            }
        }
    }

    /**
     * Declared after its first use in code order, but the lazy delegate creates it whenever
     * initOtherViewData first reads it.
     */
    internal val pkVm by lazy { viewModels<PKVm>().value }


    override fun onError(code: Int) {
        HahaLogUtil.d("远端第一帧画面", "onError-$code")
        //推流出错时重新加入频道，超过次数后弹窗提示
        if (code == 1602) {
            errorRetryCount++
            if (errorRetryCount < 3) {
                RoomManager.currentRoomInfo()?.run {
                    rtcController.leaveChannel()
                    when (this.roomCategory) {
                        RoomCategory.VIDEO -> {
                            rtcController.joinChannel(
                                roomId,
                                this.liverCode.toInt()
                            )
                        }
                        else -> {
                            rtcController.joinChannel(
                                this.roomSessionId,
                                this.liverCode.toInt()
                            )
                        }
                    }
                }
            } else {
                forceCloseDialog.optionModelBean?.content = "push stream error $code"
                showForceCloseDialog()
            }
        }
        roomVm.reportLog("主播端推流", code.toString())
        HahaLogUtil.d("PK拉流失败", code.toString())

    }

    override fun onChannelMediaRelayStateChanged(state: Int, code: Int) {
        // Code 0 is ignored. Any other code is reported, and the first one also gets a toast, a
        // 5-second wait, and then a dialog whose confirm closes the PK and re-arms pkErrorHandled.
        // Later codes are only reported until that happens.
        if (code != 0) {
            roomVm.reportLog(
                "主播端推流",
                "onChannelMediaRelayStateChange=state=${state}---code=${code}"
            )
            lifecycleScope.launch(Dispatchers.Main) {
                if (pkErrorHandled) {
                    return@launch
                }
                pkErrorHandled = true
                toastMessage("PK something error")
                delay(5000)
                //弹窗给出提示，主播点击确定后，退出pk
                CommonOptionsDialogFragment.newInstance().apply {
                    setOptionsClickListener(object : OptionsClickListener {
                        override fun normalClick(content: String) {
                            pkVm.closePk()
                            pkErrorHandled = false
                        }
                    })
                    optionModelBean = OptionModelBean(
                        AppCache.getContext().resources.getString(R.string.tips),
                        AppCache.getContext().resources.getString(
                            R.string.close_pk_tip
                        ),
                        AppCache.getContext().resources.getString(R.string.confirm)
                    )
                }.also {
                    it.show(supportFragmentManager, "WarningMsgDialog")
                }
            }
        }
    }

    override fun onChannelMediaRelayEvent(code: Int) {
        when (code) {
            // Only these event codes are reported; all others are dropped.
            0, 8, 9, 10, 13, 15 -> {
                roomVm.reportLog(
                    "主播端推流",
                    "onChannelMediaRelayEvent=code=$code"
                )
            }
        }
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        HahaLogUtil.d("网络波动", "state=${state}===reason=$reason")
        // RECONNECTING starts one timer: a toast after 60s, then the NetChangeDialog after another
        // 120s (180s in all). CONNECTED before the dialog only cancels the timer; after the
        // dialog, the flag is already false, so the dialog is dismissed. FAILED cancels the timer
        // and shows the force-close dialog.
        when (state) {
            Constants.CONNECTION_STATE_RECONNECTING -> {
                if (!networkPoorHandled) {
                    networkPoorHandled = true
                    poorNetworkJob = lifecycleScope.launch(Dispatchers.Main) {
                        delay(1000 * 60)
                        toastMessage(R.string.network_poor_tips)

                        delay(1000 * 120)
                        val bundle = Bundle()
                        netChangeDialog = NetChangeDialogFragment().apply {
                            arguments = bundle
                        }
                        netChangeDialog?.continueCallback = {
                            lifecycleScope.launch {
                                showNetChangeDialog()
                            }
                        }
                        // Clearing the reference on dismiss stops CONNECTED from dismissing a
                        // dialog that is already gone.
                        netChangeDialog?.setDialogDisFun {
                            netChangeDialog = null
                        }
                        netChangeDialog?.show(
                            supportFragmentManager,
                            "NetChangeDialogFragment"
                        )
                        // Re-arms the handler, so the next RECONNECTING can start a new timer.
                        networkPoorHandled = false
                    }
                }
            }
            Constants.CONNECTION_STATE_CONNECTED -> {
                if (networkPoorHandled) {
                    networkPoorHandled = false
                    poorNetworkJob?.cancel()
                } else {
                    poorNetworkJob?.cancel()
                    netChangeDialog?.dismissAllowingStateLoss()
                }
            }
            Constants.CONNECTION_STATE_FAILED -> {
                poorNetworkJob?.cancel()
                forceCloseDialog.optionModelBean?.content =
                    AppCache.getContext().resources.getString(
                        R.string.poor_network_close_live
                    )
                showForceCloseDialog()
            }
        }
    }

    /**
     * One shared instance. Its content is overwritten by each caller (stop message, 1602 error,
     * failed connection) before showForceCloseDialog runs, and CoverOptionsClickListener handles
     * the button.
     */
    private val forceCloseDialog: CommonOptionsDialogFragment by lazy {
        CommonOptionsDialogFragment.newInstance().apply {
            setOptionsClickListener(CoverOptionsClickListener())
            optionModelBean = OptionModelBean(
                "",
                AppCache.getContext().resources.getString(
                    R.string.restart_live_info
                ),
                AppCache.getContext().resources.getString(R.string.ok)
            )
        }
    }

    /** Shows the shared dialog, unless it is already up. */
    private fun showForceCloseDialog() {
        if (!forceCloseDialog.isAdded) {
            forceCloseDialog.show(supportFragmentManager, "forceCloseDialogFragment")
        }
    }

    private var foregroundServiceIntent: Intent? = null

    /**
     * Adapter over the two-page list. It is created when initOtherViewData assigns it to the
     * pager.
     */
    private val pagerAdapter by lazy {
        CommonPagerAdapter(
            supportFragmentManager,
            pagerFragments
        )
    }

    /**
     * The order matters: index 0 is empty and index 1 is the cover, which onStartLive and the
     * liverCoverFragment cast both depend on. gameOpenData is read when the list is first built.
     */
    private val pagerFragments by lazy {
        listOf(
            EmptyFragment(),
            /**
             * 主播端封面
             */
            LiverCoverFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("game_open_data_obj", gameOpenData)
                }
            }

        )
    }

    /**
     * One prepare instance, reused by the quit check, onStartLive and resetPrepare.
     */
    private val prepareFragment: PrepareFragment by lazy {
        PrepareFragment()
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            UserInfoManager.getUserInfo()?.isShowVoiceStart
        }
    }

    /**
     * Created on first use. initOtherViewData adds it to localFl only when isShowVoiceStart is
     * false.
     */
    internal val surfaceView by lazy {
        SurfaceView(this)
    }

    /**
     * Always resets the link-mic state. With a room and a liverCode, it stops the stream (adding
     * the relay, the peer and remoteFl when in PK) and returns without any dialog. With no room
     * info, it falls back to the quit confirmation.
     */
    override fun onCloseLive() {
        LinkMicStateHolder.reset()
        if (RoomManager.currentRoomInfo() != null && RoomManager.currentRoomInfo()?.liverCode != null) {
            RoomManager.currentRoomInfo()?.let { roomInfo ->
                if (PkStateHolder.state == PKState.LIVING.value) {
                    rtcController.stopLive(
                        roomInfo.liverCode.toInt(),
                        -1,
                        binding.localFl,
                        null
                    )
                    return
                }
                rtcController.stopMediaRelay()
                rtcController.stopLive(
                    roomInfo.liverCode.toInt(),
                    peerUserCode,
                    binding.localFl,
                    binding.remoteFl
                )
            }
            return
        }
        showQuitConfirmDialog()
    }

    override fun onPkInviteCanceled() {}

    override fun onPkInvited(uid: Int) {}

    override fun onRoomInfoChanged(roomInfo: RoomInfo2) {}

    override fun onRoomJoined(roomInfo: RoomInfo2) {}

    override fun onPkTimeout() {}

    fun resetPrepare() {
        // The prepare fragment is sent back to its video setup.
        prepareFragment.resetToVideo()
    }

    fun setLocalAudioMuted(mute: Boolean) {
        rtcController.muteLocalAudio(mute)
    }

    override fun onBackPressed() {
        // Back never finishes the activity directly; it goes through the quit check.
        showQuitConfirmDialog()
    }

    override fun onPkStart(model: PKStartModel, resetVideoLayout: Boolean, currentRelayNumber: Int) {
        roomVm.reportLog("主播视图", "scaleAnimal=toBig=false" + "---isRetry=" + currentRelayNumber)
        HahaLogUtil.d("再一次", currentRelayNumber.toString())
        // Only relay attempt 0 sets up the PK, while retries are only logged. The job stores the
        // peer and starts the relay from this room to the other. After 5s it shrinks local to the
        // left half and binds the peer's video. If onPkEnd cancels during the wait, the layout
        // stays unchanged.
        if (currentRelayNumber == 0) {
            binding.pkView.showPkStart(model, true, false, 1)
            pkJob = lifecycleScope.launch {
                //存储对方主播code
                peerUserCode = model.otherUserCode.toInt()
                rtcController.startMediaRelay(
                    model.roomId,
                    model.otherRoomId,
                    model.userCode.toInt()
                )
                delay(5000)
                scaleVideoView(binding.localFl, false)
                rtcController.setupRemoteVideo(
                    model.otherUserCode.toInt(),
                    binding.remoteFl
                )
            }
        }
    }
}
