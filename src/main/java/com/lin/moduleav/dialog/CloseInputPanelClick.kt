/*
 * Hides the input panel, records the close in stats, then asks the presenter to close if there is
 * one.
 */
package com.lin.moduleav.dialog

import android.view.View
import stats.StatsHolder

internal class CloseInputPanelClick(
    private val fragment: LiveRoomInputV2Fragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.binding.panelLayout.visibility = View.GONE
        StatsHolder.instance.onInputClose()
        fragment.getPresenter()?.close()
    }
}
