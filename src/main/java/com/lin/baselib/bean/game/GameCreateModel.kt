package com.lin.baselib.bean.game

/** A game that an anchor opened: the game server to connect to. */
data class GameCreateModel(var serverAddress: String? = null)
