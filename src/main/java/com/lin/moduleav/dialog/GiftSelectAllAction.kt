/*
 * Selects every recipient, refreshes the multi-send adapter and switches the select-all icon to
 * its selected image; nothing happens when all are already selected.
 */
package com.lin.moduleav.dialog

import android.view.View

import com.lin.moduleav.R
import com.lin.moduleav.databinding.LiveRoomGiftLayoutBinding

internal class GiftSelectAllAction(
  private val fragment: LiveRoomGiftFragment
) : (View) -> Unit {
  override fun invoke(it: View) {
    if (LiveRoomGiftFragment.isAllSelected(fragment)) return
    LiveRoomGiftFragment.recipientsOf(fragment).forEach {
      // Recipients whose recipientInfo is null stay unselected.
      it.recipientInfo?.recipientSelected = true
      LiveRoomGiftFragment.multipleSendAdapterOf(fragment).notifyDataSetChanged()
    }
    (fragment.binding as LiveRoomGiftLayoutBinding).h.setImageResource(R.mipmap.ic_multiple_send_gift_all_select)
  }
}
