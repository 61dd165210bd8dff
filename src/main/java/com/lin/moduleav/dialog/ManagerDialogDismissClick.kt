/*
 * Click handler that dismisses the manager dialog's underlying dialog, if it exists.
 */
package com.lin.moduleav.dialog

import android.view.View

class ManagerDialogDismissClick(private val dialog: BecomeManagerDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dialog?.dismiss()
    }
}
