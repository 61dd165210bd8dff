package com.lin.libav.baseroomdialog

import androidx.viewbinding.ViewBinding
import com.lin.baselib.dialog.base.BaseDialogFragment
import roommanager.RoomManager
import roomevent.RoomEventListener
import roomevent.RoomInfo2

/**
 * Room callbacks are final no-ops, but dismissRoom and onDestroyView stay open. An override of
 * either must still dismiss or unregister itself.
 */
abstract class BaseRoomDialogFragment<VB : ViewBinding> : BaseDialogFragment<VB>(), RoomEventListener {

    final override fun onRoomReset() = Unit

    override fun dismissRoom() {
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
     * The listener is registered before onRoomReady, so subclass setup can count on room events.
     */
    final override fun init() {
        RoomManager.addRoomEventListener(this)
        onRoomReady()
    }

    /**
     * 注册房间事件监听后调用
     */
    abstract fun onRoomReady()


    /**
     * Overrides must call super, or this fragment stays registered with RoomManager.
     */
    override fun onDestroyView() {
        RoomManager.removeRoomEventListener(this)
        super.onDestroyView()
    }
}
