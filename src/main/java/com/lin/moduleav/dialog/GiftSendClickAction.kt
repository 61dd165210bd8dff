/*
 * Handles the send button: a pop animation plays, then, unless a send is already running, the user
 * is asked to pick a gift or the gift is sent according to the selected tab.
 */
package com.lin.moduleav.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

import com.lin.baselib.toastMessage
import com.lin.baselib.util.UserInfoManager
import com.lin.moduleav.R

import gift.StatsHolder

internal class GiftSendClickAction(
  private val fragment: LiveRoomGiftFragment
) : (View) -> Unit {
  override fun invoke(it: View) {
    // Runs on every tap, even when the checks below skip the send.
    AnimatorSet().apply {
      duration = 500
      play(ObjectAnimator.ofFloat(it, "scaleX", 0.0f, 1.2f, 1.0f))
        .with(ObjectAnimator.ofFloat(it, "scaleY",  0.0f, 1.2f, 1.0f))
      start()
    }
    val stats = StatsHolder
    if (stats.isSending()) return
    if (stats.currentGift == null) {
      toastMessage(fragment, R.string.select_gift)
    } else {
      // Ordinals 0, 1, 3 and 2 for noble users send with false, 4 sends with true, any other
      // ordinal does nothing.
      when (stats.selectedTab.ordinal) {
        0, 1 -> {
          LiveRoomGiftFragment.sendGift(fragment, false)
        }
        2 -> {
          // A missing user or nobleType 0 opens the package instead.
          if ((UserInfoManager.userInfo?.nobleType ?: 0) != 0) {
            LiveRoomGiftFragment.sendGift(fragment, false)
          } else {
            fragment.getListener()?.openPackage()
          }
        }
        3 -> {
          LiveRoomGiftFragment.sendGift(fragment, false)
        }
        4 -> {
          LiveRoomGiftFragment.sendGift(fragment, true)
        }
        else -> {}
      }
    }
  }
}
