package com.lin.baselib.bean.game

/** The user's past games of a kind. */
data class GameHistoryModel(var historyList: List<GameHistoryItem> = emptyList())

/** One past game: when, and the coins won (less than 0 lost). */
data class GameHistoryItem(
    var gameName: String = "",
    var playTime: String = "",
    var result: Long = 0,
)
