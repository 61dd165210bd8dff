/*
 * Waits one second, then refreshes the fragment's local adapter; it must be called from a
 * coroutine.
 */
package com.lin.moduleaudio.fragment.music

import kotlinx.coroutines.delay

/**
 * 延迟刷新协程
 */
internal suspend fun LocalMusicDelayedUpdate(fragment: LocalMusicFragment) {
    delay(1000)
    fragment.localAdapter.refresh()
}
