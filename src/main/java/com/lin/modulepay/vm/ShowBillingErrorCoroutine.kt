/*
 * Toasts the numeric billing response code and then cancels the loading dialog.
 */
package com.lin.modulepay.vm

import com.android.billingclient.api.BillingResult
import com.lin.baselib.dialog.LoadingDialog

internal suspend fun GooglePayViewModel.showBillingErrorCoroutine(billingResult: BillingResult) {
    toastMessage("${billingResult.responseCode}")
    LoadingDialog.cancelLoadingDialog()
}
