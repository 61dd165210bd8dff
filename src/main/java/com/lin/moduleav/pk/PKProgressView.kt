package com.lin.moduleav.pk

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ProgressBar

/** The PK's bar: the host's share of both scores (0..100); its last seconds in the countdown's colour. */
class PKProgressView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    init {
        max = 100
        progressBackgroundTintList = ColorStateList.valueOf(Color.parseColor("#1E88E5"))
        setIsCountdown(false)
    }

    fun setIsCountdown(countdown: Boolean) {
        progressTintList = ColorStateList.valueOf(Color.parseColor(if (countdown) "#FF1744" else "#E53935"))
    }
}
