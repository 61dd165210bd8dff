package com.lin.libstate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import state.StateEvent

/** The content itself: showing it takes the other states' views away. */
class ContentState : StateEvent() {
    override fun onCreateView(context: Context, inflater: LayoutInflater, container: MultiStateContainer): View =
        View(context).apply { visibility = View.GONE }
}
