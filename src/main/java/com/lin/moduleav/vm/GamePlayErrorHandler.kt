/*
 * Error handler for full-screen game play that toasts the message of a HahaException and ignores
 * other exceptions.
 */
package com.lin.moduleav.vm

import com.lin.baselib.retrofit.HahaException

internal class GamePlayErrorHandler(
    private val model: FullScreenGamePlayViewModel,
) : Function1<Exception, Unit> {
    override fun invoke(error: Exception) {
        when (error) {
            is HahaException -> {
                // A null message falls back to an empty string.
                model.toastMessage(error.message ?: "")
            }
        }
    }
}
