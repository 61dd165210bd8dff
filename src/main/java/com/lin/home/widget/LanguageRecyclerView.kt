/*
 * A RecyclerView that draws only one fading edge: the left when AppInfoUtil.whetherMirror() is
 * true, the right otherwise.
 */
package com.lin.home.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.lin.baselib.util.AppInfoUtil

class LanguageRecyclerView(
    context: Context,
    attrs: AttributeSet?,
) : RecyclerView(context, attrs, 0) {

    /**
     * Zero strength hides the left fade outside mirror mode.
     */
    override fun getLeftFadingEdgeStrength(): Float {
        return if (AppInfoUtil.whetherMirror()) {
            super.getLeftFadingEdgeStrength()
        } else {
            0F
        }
    }

    override fun getRightFadingEdgeStrength(): Float {
        return if (AppInfoUtil.whetherMirror()) {
            0F
        } else {
            super.getRightFadingEdgeStrength()
        }
    }
}
