package com.lin.baselib.bean.user.livecenter

/** An anchor's room managers and room black list: how many, and how many may be. */
data class LiveManagerModel(
    var managerCount: Int = 0,
    var maxManagerCount: Int = 0,
    var blackCount: Int = 0,
    var maxBlackCount: Int = 0,
)
