/*
 * Error callback for the owner notice dialog: it always closes the loading dialog, and it shows a
 * toast with the message only for HahaException errors.
 */
package com.lin.moduleaudio.dialog

import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.toastMessage

internal class OwnerNoticeErrorHandler(private val dialog: AudioRoomOwnerNoticeDialog) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        LoadingDialog.cancelLoadingDialog()
        (it as? HahaException)?.let { tx -> dialog.toastMessage(tx.message.toString()) }
    }
}
