package com.lin.baselib.bean.home.appreciate

/** The appreciation: its words to the user and the rewards that come with it. */
data class AppreciationInfoModel(
    var content: String = "",
    var rewards: List<String> = emptyList(),
)
