package com.lin.baselib.refresh

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.lin.libstate.MultiStateContainer
import state.StateEvent

/** A page's loading state: a spinner over the content. */
open class CusLoadingState : StateEvent() {
    override fun onCreateView(context: Context, inflater: LayoutInflater, container: MultiStateContainer): View =
        FrameLayout(context).apply {
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(ProgressBar(context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
}
