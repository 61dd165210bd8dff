package com.lin.baselib.listener

/** A screen that shows a user's follow state, told when it changes elsewhere (0 not followed, 1 followed). */
interface DataCardClickListener {
    fun changeFollowState(state: Int)
}
