/*
 * Callback that, when run, puts the cover fragment into its loading state.
 */
package com.lin.moduleav.user

internal class CoverLoadAction(private val fragment: UserCoverFragment) :
    () -> Unit {

    override fun invoke() {
        UserCoverFragment.showLoading(fragment)
    }
}
