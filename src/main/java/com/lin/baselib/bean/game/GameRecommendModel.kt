package com.lin.baselib.bean.game

/** The games that the home and explore game buttons offer; 1 in showGameRecommend shows the button. */
data class GameRecommendModel(
    var showGameRecommend: Int = 0,
    var matchGameList: ArrayList<GameAnchorModel>? = null,
)
