package com.lin.moduleav.liver

import android.os.Bundle
import android.view.View
import com.lin.baselib.bean.audioRoom.net.AudioSeatInfoModel
import com.lin.baselib.toastMessage
import com.lin.libav.RoomCategory
import com.lin.moduleav.BaseCoverFragment
import com.lin.moduleav.RoomFooterView
import com.lin.moduleav.RoomHeaderView
import com.lin.moduleav.dialog.LiveRoomTypeChangeDialogFragment
import com.lin.moduleav.vm.RoomVm
import room.RoomEventListener
import room.RoomInfo2
import room.RoomManager

/**
 * The host's overlay over the live: the room's header, hot rank and footer (BaseCoverFragment),
 * set up for the host's room as it starts and changes. In a live room the footer's more button
 * changes the room's type (LiveRoomTypeChangeDialogFragment).
 */
class LiverCoverFragment : BaseCoverFragment(), RoomEventListener {
    private var roomTypeDialog: LiveRoomTypeChangeDialogFragment? = null

    /** The room's work with the server (the activity's RoomVm). */
    val coverVm: RoomVm get() = roomVm()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RoomManager.addListener(this)
        (getHeaderView() as RoomHeaderView).binding.ivClose.visibility = View.GONE
        // The config's tickets, with the room's present choices.
        (getFooterView() as RoomFooterView).onMoreClick = {
            val room = RoomManager.getCurrentRoom()
            val config = coverVm.roomConfigFlow.replayCache.lastOrNull()
            if (room?.roomCategory == RoomCategory.VIDEO && config != null) {
                val present = config.copy(roomType = room.roomType, roomTicket = room.roomTicket, roomTitle = room.roomTitle, liveCover = room.roomCover)
                ShowRoomTypeDialogAction(this, present).invoke()
            }
        }
        // UiUpdateObserver 11, once it is in the build.
        audioRoomVm().seatInfo.observe(viewLifecycleOwner) { setSeeBoxData(it) }
        // A change went through: the dialog goes, and the room's views set up for the room.
        coverVm.roomInfoUpdatedLiveData.observe(viewLifecycleOwner) {
            roomTypeDialog?.dismissAllowingStateLoss()
            RoomManager.setCurrentRoom(it)
        }
    }

    /** The voice live's seats as the server gives them. */
    fun setSeeBoxData(model: AudioSeatInfoModel?) {
        model?.let { showSeats(it) }
    }

    /** The host's more menu switches the voice room between private and public on the room itself. */
    override fun switchAudioRoomType() = RoomInfoUpdateAction(this).invoke()

    /** The overlay shows the current room. */
    fun refresh() {
        val room = RoomManager.getCurrentRoom() ?: return
        (getHeaderView() as RoomHeaderView).bind(room)
        setCoverVisible(true)
    }

    fun setCoverVisible(visible: Boolean) {
        binding.coverRoot.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** A voice live shows the overlay (its seats) from the prepare screen on. */
    fun setAudioMode(audio: Boolean) = setCoverVisible(audio)

    /** A message of the link mic. */
    fun showMessage(message: String) = toastMessage(message)

    fun setRoomTypeDialog(dialog: LiveRoomTypeChangeDialogFragment?) {
        roomTypeDialog = dialog
    }

    fun getRoomTypeDialog() = roomTypeDialog

    override fun onRoomInfoChanged(roomInfo: RoomInfo2) = CoverRefreshAction(this).invoke()
    override fun onRoomReset() = Unit
    override fun onRoomEnded() = Unit
    override fun onRoomReleased() = RoomManager.removeListener(this)
    override fun onRoomJoined(roomInfo: RoomInfo2) = Unit
    override fun onRoomStarted(roomInfo: RoomInfo2) = Unit
    override fun onRoomUpdated(roomInfo: RoomInfo2) = Unit
    override fun onRoomLeft(roomInfo: RoomInfo2) = Unit
    override fun onRoomClosed(roomInfo: RoomInfo2) = Unit
}
