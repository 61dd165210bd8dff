/*
 * Error callback that reports any failure by posting -1 as the blacklist result code.
 */
package com.lin.moduleuser.viewModel

internal class BlackListErrorHandler2(private val viewModel: BlackListViewModel) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        viewModel.resultCodeLiveData.value = -1
    }
}
