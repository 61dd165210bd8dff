package com.lin.moduleav.user

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lin.baselib.dialog.ObserverDispatcher
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.libav.RoleCategory
import com.lin.libav.RoomCategory
import com.lin.moduleav.BaseCoverFragment
import com.lin.moduleav.RoomHeaderView
import com.lin.moduleav.dialog.LiveRoomDiscountPackageDialog
import com.lin.moduleav.dialog.LiveRoomNewUserBootDialog
import room.RoomInfo2
import room.RoomManager
import stats.StatsHolder
import app.callbacks.ClickDispatcher

/**
 * The viewer's overlay of a room: it joins the room that the activity enters, shows its host and
 * follows it.
 */
class UserCoverFragment : BaseCoverFragment() {
    /** What waits for the view (a room entered before it was made). */
    private var pendingAction: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val header = getHeaderView() as RoomHeaderView
        header.binding.followView.doubleCheckClick { followAnchor() }
        header.binding.ivAvatar.doubleCheckClick(ClickDispatcher(this, 2)::onClick)
        header.binding.ivClose.doubleCheckClick { RoomManager.closeRoom() }
        // Whether the user is the room's admin, which the seats' actions read.
        audioRoomVm().seatInfo.observe(viewLifecycleOwner) { binding.micSeatView.isRoomAdmin = it.isAdmin == 1 }
        audioRoomVm().seatInfo.observe(viewLifecycleOwner, ObserverDispatcher(this, 11))
        pendingAction?.let {
            it.invoke()
            CoverResetAction(this).invoke()
        }
    }

    /** Checks and joins the room; once in, its data and its video. */
    private fun joinRoom(room: RoomInfo2) {
        CoverLoadAction(this).invoke()
        roomVm().checkJoinRoom(room, RoleCategory.User) { joined ->
            if (joined && RoomManager.getCurrentRoom() === room) {
                (activity as? UserRoomActivity)?.joinRoomGroup(room)
                CoverShowLambda(this).invoke()
                CoverRefreshAction(this).invoke()
                VideoCategoryCheck(this).invoke()
                if (room.roomCategory == RoomCategory.AUDIO) enterVoiceRoom(room)
                roomVm().loadGameConfig(room.roomId)
                if (StatsHolder.getPopUp() == 1) showNewUserBoot()
            }
        }
    }

    /** A voice room: its seats, and its channel joined as a listener. */
    private fun enterVoiceRoom(room: RoomInfo2) {
        audioRoomVm().loadSeats(room.roomId)
        playVideo()
    }

    /** The current room's header and the user's follow of its host. */
    fun refreshData() {
        val room = RoomManager.getCurrentRoom() ?: return
        (getHeaderView() as RoomHeaderView).bind(room)
        roomVm().loadUserState(room.liverId)
    }

    /** The overlay shows (or is away while the room loads). */
    fun showCover(show: Boolean) {
        binding.coverRoot.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /** A video room's challenge list: the room's data again. */
    fun getHomeRoomChallengeList() = refreshData()

    /** A voice room's, for its first recipient: the room's data again. */
    fun getOtherUserLiveChallengeList(userId: String) = refreshData()

    fun playVideo() {
        val room = RoomManager.getCurrentRoom() ?: return
        (activity as? UserRoomActivity)?.playVideo(room)
    }

    private fun followAnchor() {
        val room = RoomManager.getCurrentRoom() ?: return
        roomVm().followUser(room.liverId, room.roomId, LifecycleCallback(lifecycle, FollowSuccessLambda(this), FollowErrorLambda(this)))
    }

    /** A new user's first room: the guide through it. */
    private fun showNewUserBoot() {
        LiveRoomNewUserBootDialog().apply {
            setFollowMarginProvider(FollowMarginRtoLLambda(this@UserCoverFragment))
            // The guide over, a user who has it is offered the discount package.
            setDismissCallback { LiveRoomDiscountPackageDialog().show(this@UserCoverFragment.childFragmentManager, "LiveRoomDiscountPackageDialog") }
        }.show(childFragmentManager, "LiveRoomNewUserBootDialog")
    }

    /** The host, followed from its card as from the header. */
    override fun follow(userId: String) {
        if (userId == RoomManager.getCurrentRoom()?.liverId) followAnchor() else super.follow(userId)
    }

    companion object {
        /** The overlay shows the room. */
        @JvmStatic
        fun onCoverUpdate(fragment: UserCoverFragment) = fragment.showCover(true)

        /** The room's header and the user's follow of its host again. */
        @JvmStatic
        fun onCoverRefresh(fragment: UserCoverFragment) = fragment.refreshData()

        /** The overlay is away while the room loads. */
        @JvmStatic
        fun showLoading(fragment: UserCoverFragment) = fragment.showCover(false)

        @JvmStatic
        fun setPendingAction(fragment: UserCoverFragment, action: (() -> Unit)?) {
            fragment.pendingAction = action
        }

        /** Enters the room, now or once the overlay's view is made. */
        @JvmStatic
        fun enterRoom(fragment: UserCoverFragment, room: RoomInfo2) {
            if (fragment.view == null) setPendingAction(fragment) { fragment.joinRoom(room) } else fragment.joinRoom(room)
        }
    }
}
