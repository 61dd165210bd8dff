package com.lin.baselib.weight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A user's pretty id; one not yet in use shows dimmed. */
class PrettyIdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setPrettyId(inUse: Boolean, prettyId: String) {
        text = "ID:$prettyId"
        alpha = if (inUse) 1f else 0.5f
    }
}
