package com.lin.baselib.bean.home.livehouse

/** One banner: its picture and the web page it opens. */
data class BannerConfig(
    var imageUrl: String = "",
    var jumpUrl: String = "",
)
