/*
 * On failure, dismisses the loading dialog and posts false to logoutData.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.dialog.LoadingDialog

internal class LogoutErrorHandler(private val viewModel: PersonalViewModel) : (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        LoadingDialog.cancelLoadingDialog()
        viewModel.logoutData.value = false
    }
}
