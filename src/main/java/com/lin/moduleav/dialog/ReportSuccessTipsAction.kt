/*
 * Ignores its argument, toasts the report-success text and dismisses the report dialog, allowing
 * state loss.
 */
package com.lin.moduleav.dialog

import com.lin.baselib.toastMessage
import com.lin.moduleav.R

internal class ReportSuccessTipsAction(
  private val dialog: ReportDialog
) : (Any) -> Unit {
  override fun invoke(it: Any) {
    toastMessage(dialog, R.string.report_success_tips)
    dialog.dismissAllowingStateLoss()
  }
}
