package com.lin.baselib.bean.share

/** What a share sends: the page of the room (or game) on the web. */
data class ShareInfo(
    var shareUrl: String? = "",
    var title: String = "",
)
