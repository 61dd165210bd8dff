/*
 * Mentions the card's user by nickname through the presenter, then runs the dismiss action and
 * closes the dialog. It needs user info to act.
 */
package com.lin.moduleav.dialog

import android.view.View

internal class MentionUserClick(
    private val fragment: LiveRoomCardDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val userInfo = fragment.getOtherUserInfo() ?: return
        fragment.getPresenter()?.mentionUser(userInfo.nickname)
        fragment.getDismissAction()?.invoke()
        fragment.dialog?.dismiss()
    }
}
