/*
 * Error callback for the profile: dismisses the loading dialog, clears the avatar by posting null
 * and shows the exception message as a toast.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.dialog.LoadingDialog

internal class ProfileLoadErrorHandler(private val viewModel: ProfileViewModel) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        LoadingDialog.cancelLoadingDialog()
        viewModel.avatarLiveData.value = null
        viewModel.toastMessage(e.message)
    }
}
