/*
 * Error callback that clears the blacklist LiveData by posting null, whatever the exception.
 */
package com.lin.moduleuser.viewModel

internal class ClearBlackListOnError(private val viewModel: LiveCenterViewModel) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        viewModel.blackListLiveData.value = null
    }
}
