/*
 * Confirming clears the room info in RoomManager, then dismisses the dialog, allowing state loss.
 */
package com.lin.moduleav.dialog

import android.view.View

import room.RoomManager

internal class PullBlackConfirmClickAction(
  private val fragment: PullBlackAndKickDialogFragment
) : (View) -> Unit {
  override fun invoke(it: View) {
    RoomManager.clearRoomInfo()
    fragment.dismissAllowingStateLoss()
  }
}
