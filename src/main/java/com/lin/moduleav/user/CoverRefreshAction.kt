/*
 * Callback that asks the cover fragment to refresh its data when run.
 */
package com.lin.moduleav.user

internal class CoverRefreshAction(private val fragment: UserCoverFragment) :
    () -> Unit {

    override fun invoke() {
        fragment.refreshData()
    }
}
