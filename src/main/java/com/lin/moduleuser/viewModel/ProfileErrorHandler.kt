/*
 * On failure, dismisses the loading dialog; only a HahaException has its message toasted, and any
 * other exception is dropped silently.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.retrofit.HahaException

internal class ProfileErrorHandler(private val viewModel: ProfileViewModel) : (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        LoadingDialog.cancelLoadingDialog()
        if (p1 is HahaException){
            viewModel.toastMessage(p1.message)
        }
    }
}
