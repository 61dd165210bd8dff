/*
 * Gives a BaseStateBSDFragment a room-event lifetime. init registers with RoomManager and then
 * calls onStateRoomReady, onRoomReleased dismisses the fragment with state loss allowed, and
 * onDestroyView unregisters before the superclass teardown. Each of these is final, so subclasses
 * cannot change the sequence.
 */
package com.lin.libav.baseroomdialog

import androidx.viewbinding.ViewBinding
import com.lin.baselib.dialog.base.BaseStateBSDFragment
import room.RoomManager
import room.RoomEventListener
import room.RoomInfo2

/**
 * Every room callback except onRoomReleased is a final no-op; subclasses react only through
 * onStateRoomReady and dismissal.
 */
abstract class BaseRoomStateBSDFragment<VB : ViewBinding> : BaseStateBSDFragment<VB>(), RoomEventListener {

    final override fun onRoomReset() = Unit

    final override fun onRoomReleased() {
        dismissAllowingStateLoss()
    }

    final override fun onRoomUpdated(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomLeft(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomJoined(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomInfoChanged(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomEnded() = Unit

    final override fun onRoomStarted(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomClosed(iRoomInfo: RoomInfo2) = Unit


    final override fun init() {
        RoomManager.addRoomEventListener(this)
        onStateRoomReady()
    }

    /**
     * 注册房间事件监听后调用
     */
    abstract fun onStateRoomReady()


    final override fun onDestroyView() {
        RoomManager.removeRoomEventListener(this)
        // Removal comes before super.onDestroyView, so the fragment stops getting room events
        // before its view is torn down.
        super.onDestroyView()
    }
}
