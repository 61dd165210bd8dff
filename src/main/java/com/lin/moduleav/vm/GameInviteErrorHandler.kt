/*
 * Error callback that toasts a HahaException's non-null message and dismisses the loading dialog
 * for every exception.
 */
package com.lin.moduleav.vm

import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.retrofit.HahaException

internal class GameInviteErrorHandler(private val model: GameInviteViewModel) : (Exception) -> Unit{
    override fun invoke(it: Exception) {
        if (it is HahaException) {
            it.message?.let { it1 -> model.toastMessage(it1) }
        }

        LoadingDialog.cancelLoadingDialog()
    }

}
