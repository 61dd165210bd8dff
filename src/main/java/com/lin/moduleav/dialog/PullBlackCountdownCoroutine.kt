/*
 * Writes a countdown into text view b once per second, then clears the room info and dismisses the
 * dialog.
 */
package com.lin.moduleav.dialog

import com.lin.moduleav.R
import com.lin.moduleav.databinding.PullBlackKickLayoutBinding

import room.RoomManager

import kotlinx.coroutines.delay

internal suspend fun pullBlackCountdown(fragment: PullBlackAndKickDialogFragment) {
  var n = 3
  while (n > -1) {
    (fragment.binding as PullBlackKickLayoutBinding).b.text = String.format(
      fragment.requireContext().getString(R.string.leave),
      n
    )
    delay(1000)
    // The text shows 3, 2, 1, 0; the exit runs after the 0 has been shown for a second, about 4 s
    // in.
    if (n == 0) {
      RoomManager.clearRoomInfo()
      fragment.dismissAllowingStateLoss()
    }
    n--
  }
}
