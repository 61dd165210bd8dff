package com.lin.moduleav.vm

import android.app.Application
import audioroom.AudioRoomManager
import com.lin.baselib.viewmodel.BaseVM
import room.RoomManager

/** The room's full-screen game: its close (the host's or an admin's); a failed close leaves the game and toasts. */
class FullScreenGamePlayViewModel(application: Application) : BaseVM(application) {
    fun closeGame() = bg {
        val game = AudioRoomManager.gameOpenData ?: return@bg
        doWork { fullScreenGameCloseSuspend(RoomManager.getRoomInfo()?.roomId.orEmpty(), game.gameCode, game.type) }
        catchError(GamePlayErrorHandler(this@FullScreenGamePlayViewModel))
    }
}
