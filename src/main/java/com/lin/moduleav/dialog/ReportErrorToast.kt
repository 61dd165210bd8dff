/*
 * Shows a report-dialog error's message as a toast; a null message appears as the text "null".
 */
package com.lin.moduleav.dialog

import com.lin.baselib.toastMessage

internal class ReportErrorToast(
    private val dialog: ReportDialog
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        toastMessage(dialog, error.message.toString())
    }
}
