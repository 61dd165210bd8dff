package com.lin.baselib.bean.room

/** The room's game entry, given when the game service has games: "1" in gameGuide asks for the game's guide. */
data class GameConfigModel(var gameGuide: String = "0")
