/*
 * A no-argument callback that refreshes the cover fragment it holds.
 */
package com.lin.moduleav.liver

internal class CoverRefreshAction(private val fragment: LiverCoverFragment) : () -> Unit {
    override fun invoke() {
        fragment.refresh()
    }
}
