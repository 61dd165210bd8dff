/*
 * Room error handler that toasts the message of a HahaException and drops any other exception
 * silently.
 */
package com.lin.moduleav.vm

import com.lin.baselib.retrofit.HahaException

internal class RoomHahaErrorHandler(
    private val roomVm: RoomVm,
) : Function1<Exception, Unit> {
    override fun invoke(error: Exception) {
        when (error) {
            is HahaException -> {
                roomVm.toastMessage(error.message)
            }
        }
    }
}
