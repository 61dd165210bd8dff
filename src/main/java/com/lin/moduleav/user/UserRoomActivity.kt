package com.lin.moduleav.user

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.callbacks2.UiEventObserver
import app.callbacks2.UiStateObserver
import audioroom.AudioRoomManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.adapter.CommonPagerAdapter
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.bean.room.FollowStatus
import com.lin.baselib.bean.room.LiverStopLiveModel
import com.lin.baselib.bean.ReceiverIdBean
import com.lin.baselib.bean.audioRoom.imIssued.MultipleAudioInviteIM
import com.lin.baselib.createVM
import com.lin.baselib.loadImageAtRoomBg
import com.lin.baselib.loadImage
import com.lin.baselib.util.UserInfoManager
import com.lin.libav.RoleCategory
import com.lin.libav.RoomCategory
import com.lin.moduleaudio.dialog.AudioRoomInviteDialog
import com.lin.moduleaudio.vm.AudioRoomVm
import com.lin.moduleav.EmptyFragment
import com.lin.moduleav.RoomHeaderView
import com.lin.moduleav.databinding.ActivityUserRoomBinding
import com.lin.moduleav.linkMic.LinkMicView
import com.lin.moduleav.model.UserRoomModelImpl
import com.lin.moduleav.dialog.BecomeManagerDialog
import com.lin.moduleav.dialog.PayRoomDialogFragment
import com.lin.moduleav.dialog.PullBlackAndKickDialogFragment
import com.lin.moduleav.RoomFooterView
import com.lin.moduleav.vm.LinkMicVm
import com.lin.moduleav.vm.RoomMsgVm
import com.lin.moduleav.vm.RoomVm
import com.scwang.smart.refresh.footer.ClassicsFooter
import live.room.RoomListRegistry
import room.RoomEventListener
import room.RoomInfo2
import room.RoomManager

/**
 * A viewer's room ("/live/userRoom"): the rooms of a list ("room_list", from "position"), one at a
 * time; pulling up moves to the next. Each room is checked and joined on the server, then its
 * channel is joined as an audience member, and the cover gives way to the host's first frame.
 */
@Route(path = "/live/userRoom")
class UserRoomActivity : BaseActivity<ActivityUserRoomBinding>(), RoomEventListener {

    @JvmField
    @Autowired(name = "position")
    var position = 0

    @JvmField
    @Autowired(name = "room_list")
    var roomList: ArrayList<LiveRoomBean>? = null

    /** Into the room's game once in (fast match, a game invitation). */
    @JvmField
    @Autowired(name = "join_room_game")
    var joinRoomGame = false

    /** The index of the room shown last; -1000 for a room from outside the list. */
    var lastIndex = 0
    private var currentIndex = 0

    private val roomVm by lazy { createVM<RoomVm>() }
    private val roomMsgVm by lazy { createVM<RoomMsgVm>() }
    private val audioRoomVm by lazy { createVM<AudioRoomVm>() }
    private val linkMicVm by lazy { createVM<LinkMicVm>() }
    private val liveEngine by lazy { LiveEngine(this) }
    private val coverFragment = UserCoverFragment()
    private var coverVisible = true
    private var linkMic = false
    private val speakingUids = ArrayList<String>()
    private val coverHideAnimation by lazy { AlphaAnimation(1f, 0f).apply { duration = 300 } }

    override fun initOtherViewData() {
        ARouter.getInstance().inject(this)
        RoomManager.setRoleCategory(RoleCategory.User)
        RoomManager.addListener(this)
        RoomListRegistry.replaceRooms(roomList)
        binding.viewPager.adapter = CommonPagerAdapter(supportFragmentManager, arrayListOf(EmptyFragment(), coverFragment))
        binding.viewPager.currentItem = 1
        binding.viewPager.swipeEnabled = true
        binding.viewPager.setLinkMicView(binding.linkMicView)
        binding.linkMicView.bindActivity(this)
        binding.linkMicView.sureCallback = {
            (supportFragmentManager.findFragmentByTag("CommonOptionsDialogFragment") as? DialogFragment)?.dismissAllowingStateLoss()
            linkMicVm.exitLinkMic {}
        }
        binding.linkMicView.senderCallback = { coverFragment.openUserInfo(it, false) }
        // Linked, the viewer's camera goes to the link seat and its button away; unlinked, back.
        binding.linkMicView.onLinkChanged = { linked ->
            linkMic = linked
            liveEngine.setLinkMic(linked, binding.linkMicView.videoContainer())
            setLinkMicEnabled(!linked)
        }
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this))
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableAutoLoadMore(false)
        binding.refreshLayout.setOnLoadMoreListener {
            it.finishLoadMore(0)
            NextRoomAction(this).invoke()
        }
        binding.userEndView.onNext = NextRoomAction(this)
        binding.userEndView.onClose = RefreshRoomAction
        roomVm.setShowPayDialog { roomTicket, roomId, _, _ ->
            PayRoomDialogFragment.newInstance(roomTicket, roomId).show(supportFragmentManager, "PayRoomDialogFragment")
        }
        switchToPosition(position)
    }

    override fun observeLiveData() {
        roomVm.getLiverStopLive().observe(this, UiStateObserver(this, 7))
        roomVm.getUserStateLiveData().observe(this, UiEventObserver(this, 9))
        roomMsgVm.setOnLiverStopLiveListener { roomVm.getLiverStopLive().value = it }
        roomMsgVm.setOnRoomTypeChangeListener { bean ->
            RoomTypeChangeHandler(this, bean).invoke(bean.roomType == RoomManager.getCurrentRoom()?.roomType)
        }
        roomMsgVm.setOnKickListener { PullBlackAndKickDialogFragment().show(supportFragmentManager, "PullBlackAndKickDialogFragment") }
        roomMsgVm.setOnBecomeManagerListener { BecomeManagerDialog().show(supportFragmentManager, "BecomeManagerDialog") }
        roomMsgVm.setOnAudioMessageListener { onAudioMessage(this, it) }
        roomMsgVm.setOnLinkMicListener { binding.linkMicView.onLinkMicMessage(it) }
        audioRoomVm.setOnRoomBgChangedListener { binding.ivAudioBg.loadImageAtRoomBg(this, it) }
    }

    /** The joined room's group: its messages from now on. */
    fun joinRoomGroup(room: RoomInfo2) = roomMsgVm.joinGroup(room.roomId)

    /** The footer's link mic button, as the viewer may apply or not. */
    fun setLinkMicEnabled(enable: Boolean) = (coverFragment.getFooterView() as RoomFooterView).updateLianMaiState(enable)

    /** The room's follow state and share page again. */
    fun updateFollowAndShare(list: List<Any?>?) {
        coverFragment.refreshData()
        RoomManager.getCurrentRoom()?.let { roomVm.loadRoomInfo(it.roomId, it.liverId) }
    }

    fun getRoomList(): List<UserRoomModelImpl> = RoomListRegistry.getRooms()

    fun getCurrentIndex() = currentIndex

    fun getCoverImage(): ImageView? = binding.ivCover

    /** The room's new title: the header shows it. */
    fun onTitleChanged(title: String) {
        (coverFragment.getHeaderView() as RoomHeaderView).binding.titleText.text = title
    }

    /** Shows the list's room at index: the room before is left, this one is entered. */
    fun switchToPosition(index: Int) {
        val room = getRoomList().getOrNull(index) ?: return
        currentIndex = index
        lastIndex = index
        enter(room)
    }

    private fun enter(room: RoomInfo2) {
        EndViewHideLambda(this).invoke(null)
        liveEngine.leaveChannel()
        coverVisible = true
        binding.ivCover.visibility = View.VISIBLE
        if (room.roomCover.isNotEmpty()) binding.ivCover.loadImage(this, room.roomCover)
        binding.ivAudioBg.visibility = View.GONE
        UserCoverFragment.enterRoom(coverFragment, room)
    }

    /** The joined room's video: its host's view, and the channel joined as an audience member (a voice room's, over its background). */
    fun playVideo(room: RoomInfo2) {
        if (room.roomCategory == RoomCategory.AUDIO) {
            binding.ivAudioBg.visibility = View.VISIBLE
            audioRoomVm.onRoomBgChanged(room.audioRoomBackground)
        }
        val uid = UserInfoManager.userInfo?.userCode?.toIntOrNull() ?: return
        liveEngine.setupRemoteVideo(room.liverCode.toInt(), true)
        liveEngine.joinChannel(if (room.roomCategory == RoomCategory.VIDEO) room.roomId else room.roomSessionId, uid)
    }

    override fun onRoomReset() = Unit
    override fun onRoomEnded() = finish()
    override fun onRoomReleased() = Unit
    override fun onRoomJoined(roomInfo: RoomInfo2) = Unit
    override fun onRoomStarted(roomInfo: RoomInfo2) = Unit
    override fun onRoomInfoChanged(roomInfo: RoomInfo2) = Unit
    override fun onRoomUpdated(roomInfo: RoomInfo2) = Unit
    override fun onRoomLeft(roomInfo: RoomInfo2) = Unit
    override fun onRoomClosed(roomInfo: RoomInfo2) = finish()

    override fun onDestroy() {
        liveEngine.leaveChannel()
        RoomManager.release()
        AudioRoomManager.leaveRoom()
        AudioRoomManager.release()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun getRoomVm(activity: UserRoomActivity) = activity.roomVm

        @JvmStatic
        fun getLiveEngine(activity: UserRoomActivity) = activity.liveEngine

        @JvmStatic
        fun getRoomCategory(activity: UserRoomActivity) = RoomManager.getCurrentRoom()?.roomCategory

        @JvmStatic
        fun isLinkMic(activity: UserRoomActivity) = activity.linkMic

        /** The host's uid in the channel; 0 with no room. */
        @JvmStatic
        fun getLiverUid(activity: UserRoomActivity) = RoomManager.getCurrentRoom()?.liverCode?.toIntOrNull() ?: 0

        @JvmStatic
        fun getSpeakingUids(activity: UserRoomActivity) = activity.speakingUids

        @JvmStatic
        fun getLinkMicView(activity: UserRoomActivity): LinkMicView? = activity.binding.linkMicView

        @JvmStatic
        fun getVideoContainer(activity: UserRoomActivity): View? = activity.binding.videoContainer

        @JvmStatic
        fun getUserEndView(activity: UserRoomActivity): UserEndView? = activity.binding.userEndView

        @JvmStatic
        fun isCoverVisible(activity: UserRoomActivity) = activity.coverVisible

        @JvmStatic
        fun getCoverHideAnimation(activity: UserRoomActivity): Animation = activity.coverHideAnimation

        /** The host's first frame came: the cover is gone. */
        @JvmStatic
        fun onCoverHidden(activity: UserRoomActivity) {
            activity.coverVisible = false
            activity.binding.ivCover.visibility = View.GONE
        }

        /**
         * The room's type changed (to a paid room, say): the room is checked and joined again as
         * that type.
         */
        @JvmStatic
        fun switchRoom(activity: UserRoomActivity, roomTicket: String, roomId: String, roomType: Int, check: Boolean) {
            val room = RoomManager.getCurrentRoom() as? UserRoomModelImpl ?: return
            if (room.roomId != roomId) return
            room.spotlightBean.roomType = roomType
            room.spotlightBean.roomTicket = roomTicket
            if (check) activity.enter(room)
        }

        /**
         * A voice room's message, once AudioRoomManager has had it: an invitation to a seat for
         * the user, a new notice, a new background.
         */
        @JvmStatic
        fun onAudioMessage(activity: UserRoomActivity, im: MultipleAudioInviteIM) {
            val room = RoomManager.getCurrentRoom() as? UserRoomModelImpl ?: return
            when (im.type) {
                "invite" -> if (im.receiverId == UserInfoManager.userInfo?.userId) {
                    AudioRoomInviteDialog().apply { invitation = ReceiverIdBean(im.receiverId, im.adminId, im.index) }
                        .show(activity.supportFragmentManager, "AudioRoomInviteDialog")
                }
                "notice" -> room.roomNotice = im.roomNotice
                "background" -> {
                    room.liverRoomModel?.audioRoomBackground = im.audioRoomBackground
                    activity.audioRoomVm.onRoomBgChanged(im.audioRoomBackground)
                }
            }
        }

        /** The end view is in: the room's channel is left. */
        @JvmStatic
        fun handleAnimatorEnd(activity: UserRoomActivity) {
            activity.liveEngine.leaveChannel()
        }

        /** The room changed on the server: its header and the follow state again. */
        @JvmStatic
        fun onRoomEvent(activity: UserRoomActivity) = activity.coverFragment.refreshData()

        /** A room of the list to watch: the list goes to it. */
        @JvmStatic
        fun onRoomBeanChanged(activity: UserRoomActivity, bean: LiveRoomBean) {
            val index = activity.getRoomList().indexOfFirst { it.roomId == bean.roomId }
            if (index >= 0) activity.switchToPosition(index)
        }

        /** On to the list's next room. */
        @JvmStatic
        fun onUnitValueReceived(activity: UserRoomActivity) = NextRoomAction(activity).invoke()

        /** The host's live ended (or the room wasn't live): the end view, with the host. */
        @JvmStatic
        fun onLiverStopLive(activity: UserRoomActivity, model: LiverStopLiveModel?) {
            model ?: return
            activity.binding.userEndView.show(model)
            activity.binding.userEndView.animate().alpha(1f).setDuration(300)
                .setListener(UserRoomAnimatorListener(activity)).start()
            activity.roomVm.loadUserState(model.userId)
        }

        /** Whether the user follows the host: the header's and the end view's follow buttons. */
        @JvmStatic
        fun onFollowStatusChanged(activity: UserRoomActivity, status: FollowStatus?) {
            status ?: return
            (activity.coverFragment.getHeaderView() as? RoomHeaderView)?.showFollow(status.isFollow != 1)
            activity.binding.userEndView.showFollowed(status.isFollow == 1)
        }
    }
}
