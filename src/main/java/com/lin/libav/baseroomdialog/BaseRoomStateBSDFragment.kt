package com.lin.libav.baseroomdialog

import androidx.viewbinding.ViewBinding
import com.lin.baselib.dialog.base.BaseStateBSDFragment
import roommanager.RoomManager
import roomevent.RoomEventListener
import roomevent.RoomInfo2

/**
 * Every room callback except dismissRoom is a final no-op; subclasses react only through
 * onStateRoomReady and dismissal.
 */
abstract class BaseRoomStateBSDFragment<VB : ViewBinding> : BaseStateBSDFragment<VB>(), RoomEventListener {

    final override fun onRoomReset() = Unit

    final override fun dismissRoom() {
        dismissAllowingStateLoss()
    }

    final override fun onRoomUpdate(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomUserLeave(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomUserJoin(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomInfoChanged(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomEnded() = Unit

    final override fun onRoomStatusChanged(iRoomInfo: RoomInfo2) = Unit

    final override fun onRoomInfoLoaded(iRoomInfo: RoomInfo2) = Unit


    /**
     * The listener is registered before onStateRoomReady, so subclass setup can count on room
     * events from then on.
     */
    final override fun init() {
        RoomManager.addRoomEventListener(this)
        onStateRoomReady()
    }

    /**
     * 注册房间事件监听后调用
     */
    abstract fun onStateRoomReady()


    /**
     * The listener is removed before the superclass tears down the view.
     */
    final override fun onDestroyView() {
        RoomManager.removeRoomEventListener(this)
        super.onDestroyView()
    }
}
