package com.lin.baselib.bean.game

/** One mode of a game (its type code and name); modeSelect marks the chosen one. */
data class Detail(
    var type: Int = 0,
    var name: String = "",
    var modeSelect: Boolean = false,
)
