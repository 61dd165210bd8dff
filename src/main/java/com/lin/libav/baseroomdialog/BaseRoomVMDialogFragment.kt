/*
 * Gives a BaseVMDialogFragment a room-event lifetime. init registers with RoomManager and then
 * calls onRoomReady, the final onRoomReleased dismisses, and onDestroyView unregisters before the
 * superclass teardown.
 */
package com.lin.libav.baseroomdialog

import androidx.viewbinding.ViewBinding
import com.lin.baselib.dialog.base.BaseVMDialogFragment
import room.RoomManager
import room.RoomEventListener
import room.RoomInfo2

/**
 * onRoomInfoChanged is the one room callback open to subclasses here, and it defaults to a no-op;
 * init and onDestroyView are open too.
 */
abstract class BaseRoomVMDialogFragment<VB : ViewBinding> : BaseVMDialogFragment<VB>(), RoomEventListener {

    final override fun onRoomReset() = Unit

    final override fun onRoomReleased() {
        dismissAllowingStateLoss()
    }

    final override fun onRoomUpdated(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomLeft(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomJoined(iRoomInfo: RoomInfo2) = Unit

    override fun onRoomInfoChanged(iRoomInfo: RoomInfo2)= Unit

    final override fun onRoomEnded() = Unit

    final override fun onRoomStarted(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomClosed(iRoomInfo: RoomInfo2) = Unit

    /**
     * An override that skips super gets no room events and no onRoomReady call.
     */
    override fun init() {
        RoomManager.addRoomEventListener(this)
        onRoomReady()
    }

    /**
     * 注册房间事件监听后调用
     */
    abstract fun onRoomReady()

    override fun onDestroyView() {
        RoomManager.removeRoomEventListener(this)
        super.onDestroyView()
    }
}
