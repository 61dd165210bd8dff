/*
 * Waits one second, then asks the fragment's local music view model to scan music files again.
 */
package com.lin.moduleaudio.fragment.music

import kotlinx.coroutines.delay

/**
 * 延时刷新
 */
internal suspend fun DelayedRefreshCoroutine(
    fragment: LocalMusicFragment,
) {
    //延时1S继续扫描
    delay(1000)
    LocalMusicFragment.localMusicVmOf(fragment).scanMusicFiles()
}
