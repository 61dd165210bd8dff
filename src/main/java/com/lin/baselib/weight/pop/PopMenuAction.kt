package com.lin.baselib.weight.pop

/** An entry of a long-press menu: its name, and what a tap on it does with the pressed item. */
class PopMenuAction(val actionName: String, var actionClickListener: PopActionClickListener? = null)

fun interface PopActionClickListener {
    fun onActionClick(position: Int, data: Any)
}
