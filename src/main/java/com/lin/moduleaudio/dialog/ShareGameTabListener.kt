/*
 * Keeps the share game dialog's view pager on the page that matches the selected tab.
 */
package com.lin.moduleaudio.dialog

import com.google.android.material.tabs.TabLayout
import com.lin.moduleaudio.databinding.DialogAudioRoomShareGameBinding

/**
 * 切换标签时同步翻页到对应页
 */
class ShareGameTabListener(private val dialog: AudioRoomShareGameDialog) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab is ignored. The tab position is used directly as the page index, so tabs and
        // pages must be in the same order.
        val position = tab?.position ?: return
        dialog.binding.viewPager.currentItem = position
    }

    /**
     * Unselecting or reselecting a tab needs no paging.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
