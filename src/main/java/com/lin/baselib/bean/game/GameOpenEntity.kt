package com.lin.baselib.bean.game

/** The game that a room opens: code, mode and where its files are. */
data class GameOpenEntity(
    var gameCode: String = "",
    var type: Int = 0,
    var gameH5Url: String = "",
    var gameZipUrl: String = "",
    var gameVersion: String = "",
)
