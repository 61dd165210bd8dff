/*
 * Error callback that toasts the message of a HahaException and ignores every other exception.
 */
package com.lin.modulepay.vm

import com.lin.baselib.retrofit.HahaException

internal class ToastErrorHandler(
    private val googlePayViewModel: GooglePayViewModel
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        if (it is HahaException) {
            googlePayViewModel.toastMessage(it.message)
        }
    }
}
