/*
 * Adds room-event handling to a BaseRVDialogFragment. init registers with RoomManager and calls
 * onRoomReady, onRoomReleased dismisses with state loss allowed, and onDestroyView unregisters
 * before the superclass teardown.
 */
package com.lin.libav.baseroomdialog

import androidx.viewbinding.ViewBinding
import com.lin.baselib.dialog.base.BaseRVDialogFragment
import room.RoomManager
import room.RoomEventListener
import room.RoomInfo2

/**
 * Every room callback is final, releasing included, but init and onDestroyView are open.
 */
abstract class BaseRoomRVDialogFragment<VB : ViewBinding, T> : BaseRVDialogFragment<VB, T>(), RoomEventListener {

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

    /**
     * An override that skips super neither registers nor calls onRoomReady.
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
