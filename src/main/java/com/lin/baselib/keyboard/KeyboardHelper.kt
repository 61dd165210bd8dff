package com.lin.baselib.keyboard

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/** Tells the listener when the keyboard over the fragment's view opens, closes or changes height. */
class KeyboardHelper(fragment: Fragment, view: View, private val listener: OnKeyboardStateListener) {
    private var height = 0

    init {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val now = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            if (fragment.view != null && now != height) {
                when {
                    height == 0 -> listener.onKeyboardOpened(now)
                    now == 0 -> listener.onKeyboardClosed()
                    else -> listener.onKeyboardHeightChanged(now)
                }
                height = now
            }
            insets
        }
    }
}
