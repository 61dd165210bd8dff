package com.lin.libav.room

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.createVM
import com.lin.libav.RoleCategory
import com.lin.moduleav.model.LiverRoomModelImpl
import com.lin.moduleav.vm.RoomMsgVm
import com.lin.moduleav.vm.RoomVm
import room.RoomEventListener
import room.RoomInfo2
import room.RoomManager

/**
 * The host's room screen. The live that the prepare screen starts (RoomManager.startLiveRoom)
 * goes live on the server, the room's group is joined, and the screen publishes it
 * (onStartLive). When the host leaves the room, the live is stopped on the server, whose summary
 * the screen shows, and the screen stops publishing (onCloseLive, which also closes a screen
 * whose live never started). A restart (after a network change) publishes the live again.
 */
abstract class AbstractLiverRoomActivity<VB : ViewBinding, R : RoomInfo2> : BaseActivity<VB>(), RoomEventListener {

    private val liveRoomVm by lazy { createVM<RoomVm>() }
    private val liveRoomMsgVm by lazy { createVM<RoomMsgVm>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        RoomManager.setRoleCategory(RoleCategory.Liver)
        RoomManager.addListener(this)
        super.onCreate(savedInstanceState)
        liveRoomVm.loadRoomConfig()
    }

    /** The live is on the server: the screen publishes it. */
    abstract fun onStartLive(iRoomInfo: R)

    /** The live ends here (or the screen closes before it started). */
    abstract fun onCloseLive()

    @Suppress("UNCHECKED_CAST")
    override fun onRoomStarted(roomInfo: RoomInfo2) {
        liveRoomVm.startLive(roomInfo as LiverRoomModelImpl) { started ->
            if (started) {
                liveRoomMsgVm.joinGroup(roomInfo.roomId)
                RoomManager.setCurrentRoom(roomInfo)
                onStartLive(roomInfo as R)
            } else {
                RoomManager.clearCurrentRoom()
            }
        }
    }

    /** The host left a live that started: it stops on the server. */
    override fun onRoomLeft(roomInfo: RoomInfo2) {
        if (roomInfo.roomId.isNotEmpty()) liveRoomVm.stopLive(roomInfo.roomId)
    }

    override fun onRoomEnded() = onCloseLive()

    @Suppress("UNCHECKED_CAST")
    override fun onRoomUpdated(roomInfo: RoomInfo2) = onStartLive(roomInfo as R)

    override fun onRoomReset() = Unit
    override fun onRoomReleased() = Unit
    override fun onRoomClosed(roomInfo: RoomInfo2) = Unit

    override fun onDestroy() {
        RoomManager.release()
        super.onDestroy()
    }
}
