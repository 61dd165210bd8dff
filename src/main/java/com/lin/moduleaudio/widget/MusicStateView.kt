package com.lin.moduleaudio.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lin.moduleaudio.R

/** The room music's float: a note while the player waits (or away), the note playing while a song plays. */
class MusicStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun showIdle(show: Boolean) {
        setText(R.string.music_float)
        visibility = if (show) VISIBLE else GONE
    }

    fun showPlaying() {
        setText(R.string.music_playing)
        visibility = VISIBLE
    }
}
