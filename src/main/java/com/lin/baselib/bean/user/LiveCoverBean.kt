package com.lin.baselib.bean.user

/** The live cover's URL after an upload. */
data class LiveCoverBean(var cover: String = "")
