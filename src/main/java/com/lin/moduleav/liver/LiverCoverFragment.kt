package com.lin.moduleav.liver

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.callbacks2.UiEventObserver
import app.callbacks.DataUpdateObserver
import app.callbacks.UiUpdateObserver
import com.lin.baselib.bean.audioRoom.net.AudioSeatInfoModel
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.bean.room.pk.PKLiverModel
import com.lin.baselib.bean.room.pk.PKSendMsgModel
import com.lin.baselib.createActivityVM
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.toastMessage
import com.lin.libav.RoomCategory
import com.lin.moduleav.BaseCoverFragment
import com.lin.moduleav.RoomFooterView
import com.lin.moduleav.R
import com.lin.moduleav.RoomHeaderView
import com.lin.moduleav.dialog.LiveRoomTypeChangeDialogFragment
import com.lin.moduleav.pk.PKListFragment
import com.lin.moduleav.pk.RandomPKAcceptDialogFragment
import com.lin.moduleav.vm.PKVm
import com.lin.moduleav.vm.RoomVm
import room.RoomEventListener
import room.RoomInfo2
import room.RoomManager

/**
 * The host's overlay over the live: the room's header, hot rank and footer (BaseCoverFragment),
 * set up for the host's room as it starts and changes. In a live room the footer's more button
 * changes the room's type (LiveRoomTypeChangeDialogFragment); its PK button opens the PK list
 * (PKListFragment), and another host's invitation asks to accept (PKLiverSureListener).
 */
class LiverCoverFragment : BaseCoverFragment(), RoomEventListener {
    private var roomTypeDialog: LiveRoomTypeChangeDialogFragment? = null

    /** The room's work with the server (the activity's RoomVm). */
    val coverVm: RoomVm get() = roomVm()

    private val pkVm by lazy { createActivityVM<PKVm>() }

    /** The host's PK (the activity's PKVm). */
    fun getLiveVm(): PKVm = pkVm

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getFooterView() as RoomFooterView).onPkClick = { PKListFragment().show(childFragmentManager, "PKListFragment") }
        pkVm.pkSendMsgLiveData.observe(viewLifecycleOwner, DataUpdateObserver(this, 9))
        // The PK started: the invitation's question goes.
        pkVm.pkEventLiveData.observe(viewLifecycleOwner) {
            if (it == PKVm.PkEvent.Start) (childFragmentManager.findFragmentByTag("PKInviteDialog") as? DialogFragment)?.dismissAllowingStateLoss()
        }
        pkVm.pkLiverLiveData.observe(viewLifecycleOwner, UiEventObserver(this, 7))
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
        audioRoomVm().seatInfo.observe(viewLifecycleOwner, UiUpdateObserver(this, 11))
        // A change went through: the dialog goes, and the room's views set up for the room.
        coverVm.roomInfoUpdatedLiveData.observe(viewLifecycleOwner) {
            roomTypeDialog?.dismissAllowingStateLoss()
            RoomManager.setCurrentRoom(it)
        }
    }

    override fun onDestroyView() {
        RoomManager.removeListener(this)
        super.onDestroyView()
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

    /** Another host's invitation to a PK: accepting it starts the PK. */
    fun consumeMsg(model: PKSendMsgModel?) {
        model ?: return
        val texts = OptionModelBean("", getString(R.string.pk_invite_from, model.nickname), getString(R.string.accept), getString(R.string.refuse))
        CommonOptionsDialogFragment.newInstance().apply {
            setOptionsClickListener(PKLiverSureListener(this@LiverCoverFragment))
            optionModelBean = texts
        }.show(childFragmentManager, "PKInviteDialog")
    }

    companion object {
        /** The random match's peer: the host has its countdown to accept. */
        @JvmStatic
        fun onPkLiverChanged(fragment: LiverCoverFragment, model: PKLiverModel?) {
            model ?: return
            RandomPKAcceptDialogFragment.newInstance(model).show(fragment.childFragmentManager, "RandomPKAcceptDialogFragment")
        }

        @JvmStatic
        fun onCoverVisibleChanged(fragment: LiverCoverFragment, visible: Boolean) = fragment.setCoverVisible(visible)
    }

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
