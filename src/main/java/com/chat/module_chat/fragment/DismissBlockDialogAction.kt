/*
 * Closes the given BlockDialog when invoked as a no-argument callback.
 */
package com.chat.module_chat.fragment

/**
 * 关闭举报弹窗
 */
internal class DismissBlockDialogAction(private val dialog: BlockDialog) : () -> Unit {
    override operator fun invoke() {
        dialog.dismiss()
    }
}
