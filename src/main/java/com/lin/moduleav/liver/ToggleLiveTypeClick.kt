/*
 * A click on the live-type image is ignored until a live mode has been chosen, and after that it
 * starts the broadcast through the permission check.
 */
package com.lin.moduleav.liver

import android.view.View

class ToggleLiveTypeClick(private val prepareFragment: PrepareFragment): (View) -> Unit {
    override fun invoke(it: View) {
        if (!prepareFragment.hasSetLiveMode) {
            return
        }
        prepareFragment.checkPermissionAndStart()
    }
}
