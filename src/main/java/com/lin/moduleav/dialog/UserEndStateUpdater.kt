/*
 * On success, hides the action view and shows the result view, whatever status text arrives.
 */
package com.lin.moduleav.dialog

import android.view.View

internal class UserEndStateUpdater(
    private val fragment: UserEndDialogFragment
) : (String) -> Unit {
    override fun invoke(status: String) {
        fragment.binding.actionView.visibility = View.GONE
        fragment.binding.resultView.visibility = View.VISIBLE
    }
}
