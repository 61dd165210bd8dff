/*
 * Callback that clears the cover fragment's pending action by setting it to null.
 */
package com.lin.moduleav.user

internal class CoverResetAction(private val fragment: UserCoverFragment) :
    () -> Unit {

    override fun invoke() {
        UserCoverFragment.setPendingAction(fragment, null)
    }
}
