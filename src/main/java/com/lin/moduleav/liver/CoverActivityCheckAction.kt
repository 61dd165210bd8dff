/*
 * A no-argument callback that inspects its cover fragment's host activity when invoked.
 */
package com.lin.moduleav.liver

internal class CoverActivityCheckAction(private val fragment: LiverCoverFragment) : () -> Unit {
    override fun invoke() {
        val activity = fragment.activity
        if (activity != null && activity is LiverRoomActivity) {
        }
    }
}
