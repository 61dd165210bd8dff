package com.lin.baselib.bean.room

/** What a room's banner shows; its tag picks the banner slot. */
interface IBanner {
    fun bannerTag(): BannerTag
}
