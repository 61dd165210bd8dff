/*
 * A follow error whose message equals the localized level_up_follow_more text is treated as the
 * follow limit: the presenter is told and the dialog is closed. Any other error is toasted.
 */
package com.lin.moduleav.dialog

import com.lin.baselib.toastMessage
import com.lin.moduleav.R

internal class FollowErrorHandler(
    private val fragment: LiveRoomCardDialogFragment
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        if (error.message == fragment.resources.getString(R.string.level_up_follow_more)) {
            fragment.getPresenter()?.onFollowLimit()
            fragment.dialog?.dismiss()
        } else {
            toastMessage(fragment, error.message.toString())
        }
    }
}
