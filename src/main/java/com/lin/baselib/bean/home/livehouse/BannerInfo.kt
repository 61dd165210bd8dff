package com.lin.baselib.bean.home.livehouse

/** The banners over a room list. */
data class BannerInfo(var bannerList: List<BannerConfig> = emptyList())
