/*
 * Calls event() on the view model tied to the given LiveRoomNewUserBootDialog.
 */
package com.lin.moduleav.dialog

internal class NewUserBootRetryAction(
    private val dialog: LiveRoomNewUserBootDialog
) : () -> Unit {
    override fun invoke() {
        LiveRoomNewUserBootDialog.getViewModelOf(dialog).event()
    }
}
