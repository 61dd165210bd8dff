package com.lin.baselib.listener

/** A choice of CommonActionDialogFragment: the user it concerns (if any) and the action's text. */
interface ActionClickListener {
    fun actionClick(userId: String, text: String)
}
