/*
 * Keeps the pager dots in step with the grid pages by moving the selected state from the previous
 * page's dot to the new one.
 */
package com.lin.moduleaudio.dialog

import android.view.View
import com.lin.baselib.rvpage.PagerGridLayoutManager
import com.lin.moduleaudio.R

class AudioRoomBgCheckPageListener(val dialog: AudioRoomBgCheckDialog) : PagerGridLayoutManager.PageListener {

    override fun onPageSelect(pageIndex: Int) {
        // From page 0 to 2, dot 0 is cleared and dot 2 set; with no dots, both lookups are null
        // and do nothing.
        dialog.binding.dotContainer.getChildAt(dialog.lastSelectPage)?.findViewById<View>(R.id.viewCheckDot)?.isSelected =
            false
        dialog.binding.dotContainer.getChildAt(pageIndex)?.findViewById<View>(R.id.viewCheckDot)?.isSelected =
            true
        dialog.lastSelectPage = pageIndex
    }

    override fun onPageSizeChanged(pageSize: Int) {
    }
}
