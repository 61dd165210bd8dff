/*
 * An options listener whose normal click, whatever its content, makes the room manager leave the
 * current room.
 */
package com.lin.moduleav.liver

import com.lin.baselib.listener.OptionsClickListener
import room.RoomManager

class CoverOptionsClickListener : OptionsClickListener {
    override fun normalClick(content: String) {
        RoomManager.leaveRoom()
    }
}
