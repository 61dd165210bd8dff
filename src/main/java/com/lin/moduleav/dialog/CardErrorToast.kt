/*
 * Shows a card-dialog error's message as a toast; a null message appears as the text "null".
 */
package com.lin.moduleav.dialog

import com.lin.baselib.toastMessage

internal class CardErrorToast(
    private val fragment: LiveRoomCardDialogFragment
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        toastMessage(fragment, error.message.toString())
    }
}
