package com.lin.moduleaudio.widget

import android.view.View

/** A tap on the host's seat: its actions, as a seat's. */
internal class AudioPositionClickListener(private val view: AudioPositionView) : (View) -> Unit {
    override fun invoke(v: View) {
        AudioPositionView.onSeatClick(view, -1)
    }
}
