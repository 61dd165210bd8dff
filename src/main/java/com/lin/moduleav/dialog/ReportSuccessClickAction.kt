/*
 * Toasts the report-success text, then dismisses the report dialog, allowing state loss; the
 * argument is ignored.
 */
package com.lin.moduleav.dialog

import com.lin.baselib.toastMessage
import com.lin.moduleav.R

internal class ReportSuccessClickAction(
  private val dialog: ReportDialog
) : (Any) -> Unit {
  override fun invoke(it: Any) {
    toastMessage(dialog, R.string.report_success_tips)
    dialog.dismissAllowingStateLoss()
  }
}
