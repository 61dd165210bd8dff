/*
 * Sets up a coroutine wrapper that fetches game history for one fixed game and fee type, and
 * clears the result when an error occurs.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.viewmodel.BaseVM

internal class GameHistoryLaunchBlock(private val viewModel: GameHistoryViewModel) : (BaseVM.CoroutineScopeWrap) -> Unit {

    /**
     * Fixed request parameters, so every launch asks for the same game and fee type.
     */
    private val gameCode = "domino"
    private val feeType = 0

    override fun invoke(scope: BaseVM.CoroutineScopeWrap) {

        scope.doWork {
            FetchGameHistoryTask(gameCode, feeType, viewModel).execute()
        }

        scope.catchError(ClearGameHistoryOnError(viewModel))
    }
}
