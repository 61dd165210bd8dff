package com.lin.baselib.keyboard

/** The soft keyboard over a screen: opened with its height, closed, resized. */
interface OnKeyboardStateListener {
    fun onKeyboardOpened(height: Int)
    fun onKeyboardClosed()
    fun onKeyboardHeightChanged(height: Int)
}
