/*
 * Error callback that clears the fans or follow list by posting null, whatever the exception.
 */
package com.lin.moduleuser.viewModel

internal class ClearFansListOnError(private val viewModel: FansOrFollowViewModel) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        viewModel.listLiveData.value = null
    }
}
