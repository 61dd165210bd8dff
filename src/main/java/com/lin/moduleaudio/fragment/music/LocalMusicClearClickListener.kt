/*
 * Handles a tap on the search clear button: resets the fragment's search, empties the search
 * field, hides the keyboard, then refreshes the local adapter one second later.
 */
package com.lin.moduleaudio.fragment.music

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lin.baselib.util.SoftInputUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 清除按钮点击监听
 */
internal class LocalMusicClearClickListener(
    private val fragment: LocalMusicFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.resetSearch()
        // Focus is cleared only while the fragment holds a pending job; otherwise the field keeps
        // its focus.
        if (fragment.pendingJob != null) {
            fragment.binding.etSearch.clearFocus()
        }
        fragment.binding.etSearch.setText("")
        SoftInputUtil.hideSoftInputView(fragment.binding.etSearch)
        // Because this runs in lifecycleScope, the delayed refresh is cancelled if the fragment's
        // lifecycle is destroyed within that second.
        fragment.lifecycleScope.launch {
            delay(1000)
            fragment.localAdapter.refresh()
        }
    }
}
