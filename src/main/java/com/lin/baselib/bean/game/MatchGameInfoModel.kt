package com.lin.baselib.bean.game

/** A game's match settings: its modes, rules, the match time in milliseconds and its files. */
data class MatchGameInfoModel(
    var gameCode: String = "",
    var gameName: String = "",
    var gameIconUrl: String = "",
    var matchTime: Long = 30_000L,
    var detailList: ArrayList<Detail> = arrayListOf(),
    var ruleList: MutableList<String> = arrayListOf(),
    var gameH5Url: String = "",
    var gameZipUrl: String = "",
    var gameVersion: String = "",
)
