/*
 * On failure, clears roomBlackListData to null and toasts the exception message.
 */
package com.lin.moduleuser.viewModel

internal class RoomBlackListErrorHandler(private val viewModel: BlackListViewModel) : (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        viewModel.roomBlackListData.value = null
        viewModel.toastMessage(p1.message)
    }
}
