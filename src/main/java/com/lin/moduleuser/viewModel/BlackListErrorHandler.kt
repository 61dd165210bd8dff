/*
 * On failure, clears blackListData to null and shows the exception message as a toast.
 */
package com.lin.moduleuser.viewModel

internal class BlackListErrorHandler(private val viewModel: BlackListViewModel) : (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        viewModel.blackListData.value = null
        viewModel.toastMessage(p1.message)
    }
}
