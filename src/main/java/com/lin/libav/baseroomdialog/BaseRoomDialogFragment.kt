/*
 * Ties a BaseDialogFragment to RoomManager events from init until onDestroyView. init registers
 * the fragment and then calls onRoomReady, onRoomReleased dismisses it, and onDestroyView
 * unregisters it before the superclass teardown. Only init is locked against overrides; the
 * release and teardown hooks can be overridden.
 */
package com.lin.libav.baseroomdialog

import androidx.viewbinding.ViewBinding
import com.lin.baselib.dialog.base.BaseDialogFragment
import room.RoomManager
import room.RoomEventListener
import room.RoomInfo2

/**
 * Room callbacks are final no-ops, but onRoomReleased and onDestroyView stay open. An override of
 * either must still dismiss or unregister itself.
 */
abstract class BaseRoomDialogFragment<VB : ViewBinding> : BaseDialogFragment<VB>(), RoomEventListener {

    final override fun onRoomReset() = Unit

    override fun onRoomReleased() {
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
        onRoomReady()
    }

    /**
     * 注册房间事件监听后调用
     */
    abstract fun onRoomReady()


    override fun onDestroyView() {
        // Unregistering before the superclass teardown stops room events from reaching this
        // fragment once its view is gone.
        RoomManager.removeRoomEventListener(this)
        super.onDestroyView()
    }
}
