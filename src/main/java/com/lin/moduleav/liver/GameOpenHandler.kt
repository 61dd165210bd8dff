package com.lin.moduleav.liver

import audioroom.AudioRoomManager
import com.lin.baselib.bean.game.GameOpenEntity
import room.RoomManager

/** Stores the game server address on the current room and forwards the game open data. */
internal object GameOpenHandler : (GameOpenEntity, String?) -> Unit {
    /**
     * A null address keeps the room's previous address, but the game data is always forwarded.
     */
    override fun invoke(gameOpenData: GameOpenEntity, serverAddress: String?) {
        serverAddress?.let {
            RoomManager.currentRoom()?.serverAddress = it
        }
        AudioRoomManager.updateGameOpen(gameOpenData)
    }
}
