/*
 * Error callback that shows only the exception message through the view model's toast.
 */
package com.lin.moduleuser.viewModel

internal class ProfileToastErrorHandler(private val viewModel: ProfileViewModel) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        viewModel.toastMessage(e.message)
    }
}
