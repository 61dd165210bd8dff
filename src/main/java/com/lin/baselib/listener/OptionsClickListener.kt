package com.lin.baselib.listener

/**
 * The buttons of CommonOptionsDialogFragment: sure, cancel, and the click that closes the dialog.
 */
interface OptionsClickListener {
    fun sureClick(content: String) {}

    fun cancelClick(content: String) {}

    fun normalClick(content: String) {}
}
