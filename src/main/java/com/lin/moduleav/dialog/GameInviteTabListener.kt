/*
 * Keeps the binding's view c in step with the tabs by setting its currentItem to the selected
 * tab's position; reselect and unselect do nothing.
 */
package com.lin.moduleav.dialog

import com.google.android.material.tabs.TabLayout
import com.lin.moduleav.databinding.DialogGameInviteBinding

class GameInviteTabListener internal constructor(
  private val fragment: GameInviteDialogFragment
) : TabLayout.OnTabSelectedListener {

  override fun onTabSelected(tab: TabLayout.Tab?) {
    // A null tab is ignored.
    tab?.run {
      (fragment.binding as DialogGameInviteBinding).c.currentItem = position
    }
  }

  override fun onTabReselected(tab: TabLayout.Tab?) {}

  override fun onTabUnselected(tab: TabLayout.Tab?) {}
}
