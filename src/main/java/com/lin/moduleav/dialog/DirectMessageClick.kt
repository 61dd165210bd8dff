/*
 * Asks the presenter to message the card's user, then runs the dismiss action and closes the
 * dialog. Without user info it does nothing.
 */
package com.lin.moduleav.dialog

import android.view.View

internal class DirectMessageClick(
    private val fragment: LiveRoomCardDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val userInfo = fragment.getOtherUserInfo() ?: return
        fragment.getPresenter()?.directMessage(userInfo.userId, userInfo.nickname)
        fragment.getDismissAction()?.invoke()
        fragment.dialog?.dismiss()
    }
}
