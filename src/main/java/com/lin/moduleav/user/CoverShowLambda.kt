/*
 * Callback that shows the cover on the fragment, passing true to showCover.
 */
package com.lin.moduleav.user

internal class CoverShowLambda(private val fragment: UserCoverFragment) :
    () -> Unit {

    override fun invoke() {
        fragment.showCover(true)
    }
}
