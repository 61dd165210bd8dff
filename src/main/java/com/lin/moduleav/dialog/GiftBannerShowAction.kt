/*
 * On tap, StatsHolder records that the banner was shown, view b inside g of the passed binding is
 * hidden, and the fragment's user-name text is set selected and its info view shown.
 */
package com.lin.moduleav.dialog

import android.view.View

import com.lin.moduleav.databinding.LiveRoomGiftLayoutBinding

import gift.StatsHolder

internal class GiftBannerShowAction(
  private val binding: LiveRoomGiftLayoutBinding,
  private val fragment: LiveRoomGiftFragment
) : (View) -> Unit {
  override fun invoke(it: View) {
    StatsHolder.markBannerShown()
    binding.g.b.visibility = View.GONE
    (fragment.binding as LiveRoomGiftLayoutBinding).f.tvUserName.isSelected = true
    (fragment.binding as LiveRoomGiftLayoutBinding).f.clViewInfo.visibility = View.VISIBLE
  }
}
