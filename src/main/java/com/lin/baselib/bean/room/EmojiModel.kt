package com.lin.baselib.bean.room

/** An emoji of the voice room's list (its code, name and pictures), or one that a user sent to the room. */
data class EmojiModel(
    var userId: String = "",
    var gifUrl: String = "",
    var code: String = "",
    var name: String = "",
    var staticUrl: String = "",
)
