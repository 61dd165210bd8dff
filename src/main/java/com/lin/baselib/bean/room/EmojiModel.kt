package com.lin.baselib.bean.room

/** An emoji that a user sent to the voice room, shown on the user's seat. */
data class EmojiModel(
    var userId: String = "",
    var gifUrl: String = "",
)
