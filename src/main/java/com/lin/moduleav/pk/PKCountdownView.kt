package com.lin.moduleav.pk

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Seconds counting down to 0 in its text; at 0 its end runs, unless cancelled before. */
class PKCountdownView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var timer: CountDownTimer? = null

    fun start(seconds: Int, onEnd: () -> Unit) {
        cancel()
        text = seconds.toString()
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                text = "0"
                onEnd()
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
