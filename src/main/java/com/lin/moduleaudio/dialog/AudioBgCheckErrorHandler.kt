/*
 * Handles a failed background fetch by marking the list's fetch as errored.
 */
package com.lin.moduleaudio.dialog

import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.toastMessage

internal class AudioBgCheckErrorHandler(private val dialog: AudioRoomBgCheckDialog) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        dialog.smartRecyclerView.onFetchDataError()
        (it as? HahaException)?.let{
            dialog.toastMessage(it.message.toString())
        }
    }
}
