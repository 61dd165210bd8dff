package com.lin.baselib.weight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A user's level as a small badge. */
class CommonLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setLevel(level: Int) {
        text = "Lv.$level"
    }
}
