package com.lin.baselib.bean.game

import java.io.Serializable

/** A game that can be matched or opened: its code, name and icon. */
data class GameAnchorModel(
    var gameCode: String = "",
    var name: String = "",
    var icon: String = "",
) : Serializable
