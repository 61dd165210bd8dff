/*
 * Follows the card's user through the presenter; skipped when user info or presenter is null.
 */
package com.lin.moduleav.dialog

import android.view.View

internal class LiveRoomCardFollowAction(
  private val fragment: LiveRoomCardDialogFragment
) : (View) -> Unit {
  override fun invoke(it: View) {
    LiveRoomCardDialogFragment.getUserInfoBean(fragment)?.let {
      fragment.getPresenter()?.follow(it.userId)
    }
  }
}
