/*
 * Closing the card only dismisses its dialog, if one exists.
 */
package com.lin.moduleav.dialog

import android.view.View

internal class LiveRoomCardCloseAction(
  private val fragment: LiveRoomCardDialogFragment
) : (View) -> Unit {
  override fun invoke(it: View) {
    fragment.dialog?.dismiss()
  }
}
