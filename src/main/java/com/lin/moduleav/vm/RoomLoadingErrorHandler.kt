/*
 * Room error handler that closes the loading dialog on any error and toasts only HahaException
 * messages.
 */
package com.lin.moduleav.vm

import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.retrofit.HahaException

internal class RoomLoadingErrorHandler(
    private val roomVm: RoomVm,
) : Function1<Exception, Unit> {
    override fun invoke(error: Exception) {
        // Comes before the type check, so the dialog closes whatever the error is.
        LoadingDialog.cancelLoadingDialog()
        when (error) {
            is HahaException -> {
                roomVm.toastMessage(error.message)
            }
        }
    }
}
