package com.lin.baselib.bean.rank

/** A ranked user of a room's fans ranking. */
data class Leaderboard(var userId: Long = 0)
