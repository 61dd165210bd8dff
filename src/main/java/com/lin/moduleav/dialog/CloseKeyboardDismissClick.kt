/*
 * Hides the soft keyboard for the input field, then dismisses the dialog without failing if its
 * state was already saved.
 */
package com.lin.moduleav.dialog

import android.view.View
import com.lin.baselib.util.SoftInputUtil

internal class CloseKeyboardDismissClick(
    private val fragment: LiveRoomInputV2Fragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        SoftInputUtil.closeKeybord(fragment.binding.etInput, fragment.context)
        fragment.dismissAllowingStateLoss()
    }
}
