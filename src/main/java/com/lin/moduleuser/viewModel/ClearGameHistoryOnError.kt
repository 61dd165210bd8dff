/*
 * Error callback that clears the game history result by posting null, whatever the exception.
 */
package com.lin.moduleuser.viewModel

internal class ClearGameHistoryOnError(private val viewModel: GameHistoryViewModel) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        viewModel.resultLiveData.value = null
    }
}
