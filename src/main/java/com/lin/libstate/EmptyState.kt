package com.lin.libstate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import state.StateEvent

/** Nothing to show: a blank page over the content. */
class EmptyState : StateEvent() {
    override fun onCreateView(context: Context, inflater: LayoutInflater, container: MultiStateContainer): View =
        FrameLayout(context).apply { setBackgroundColor(0xFFFFFFFF.toInt()) }
}
