/*
 * Resets the search, clears field focus when a job is pending, and refreshes the local adapter
 * after one second, without touching the field text or the keyboard.
 */
package com.lin.moduleaudio.fragment.music

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 重置搜索并延迟刷新本地音乐列表
 */
internal class LocalMusicRefreshClickListener(
    private val fragment: LocalMusicFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.resetSearch()
        if (fragment.pendingJob != null) {
            fragment.binding.etSearch.clearFocus()
        }
        // The wait runs in a coroutine, so the click callback returns at once.
        fragment.lifecycleScope.launch {
            delay(1000)
            fragment.localAdapter.refresh()
        }
    }
}
