/*
 * Resets the fragment's listener and hides it, if one exists, then dismisses the dialog.
 */
package com.lin.moduleav.dialog

import android.view.View

internal class GiftCloseClickAction(
  private val fragment: LiveRoomGiftFragment
) : (View) -> Unit {
  override fun invoke(it: View) {
    fragment.getListener()?.run {
      reset()
      setVisible(false)
    }
    fragment.dialog?.dismiss()
  }
}
