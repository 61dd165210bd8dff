package com.lin.baselib.bean.audioRoom

/** A user whom the room's game may be shared with, and whether the user was invited. */
data class UserPlayGameBean(
    var userId: String = "",
    var nickname: String = "",
    var avatar: String? = "",
    var isInvited: Boolean = false,
) {
    /** The game invite's name for isInvited. */
    var invited: Boolean
        @JvmName("invited") get() = isInvited
        @JvmName("invited") set(value) { isInvited = value }
}
