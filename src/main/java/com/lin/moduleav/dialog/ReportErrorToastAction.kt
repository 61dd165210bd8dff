/*
 * Toasts the failure's message; a null message appears as the text "null".
 */
package com.lin.moduleav.dialog

import com.lin.baselib.toastMessage

internal class ReportErrorToastAction(
  private val dialog: ReportDialog
) : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    toastMessage(dialog, e.message.toString())
  }
}
