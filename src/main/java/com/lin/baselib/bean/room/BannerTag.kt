package com.lin.baselib.bean.room

/** The kinds of the room's banners, one slot each. */
enum class BannerTag {
    RED_PACKET,
}
