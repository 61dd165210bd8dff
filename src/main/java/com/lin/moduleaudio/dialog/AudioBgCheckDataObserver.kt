/*
 * Turns the fetched background list into pager dots: the list goes to the dialog's recycler, then
 * one dot is added per page of eight items, and the first dot is selected. The page listener later
 * moves the selection as pages change.
 */
package com.lin.moduleaudio.dialog

import android.view.LayoutInflater
import android.view.View
import com.lin.moduleaudio.R

internal class AudioBgCheckDataObserver(private val dialog: AudioRoomBgCheckDialog) : (List<AudioCfgDataBean>) -> Unit {
    override fun invoke(value: List<AudioCfgDataBean>) {
        dialog.smartRecyclerView.onFetchDataFinish(value, true)
        // 分页圆点
        val bean: List<Any> = value
        val count: Int = bean.size
        if (count != 0) {
            // Pages are rounded up, so 17 items give 17 / 8 = 2, and the remainder of 1 raises it
            // to 3.
            var pageCount = count / 8
            if (count % 8 != 0) {
                pageCount++
            }
            // Old dots are cleared on every result so repeated fetches don't stack dots.
            dialog.binding.dotContainer.removeAllViews()
            // A single page gets no dots at all.
            if (pageCount >= 2){
                val inflater = LayoutInflater.from(dialog.context)
                for (i in 0 until pageCount) {
                    dialog.binding.dotContainer.addView(inflater.inflate(R.layout.bg_check_dot, null))
                }
                //初始化第一个
                dialog.binding.dotContainer.getChildAt(0)?.let { firstDot ->
                    firstDot.findViewById<View>(R.id.viewCheckDot)?.isSelected = true
                }
            }
        }
    }
}
