package com.lin.libav

/** The user's part in the current room: its host (liver) or a viewer. */
enum class RoleCategory {
    Liver, User
}
