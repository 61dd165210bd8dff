package com.lin.baselib.bean.rank

/** A fans ranking as the server gives it: the ranked users, the first first. */
data class RankRespModel(var list: List<Leaderboard> = emptyList())
