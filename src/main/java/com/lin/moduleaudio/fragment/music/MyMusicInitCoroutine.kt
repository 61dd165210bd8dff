/*
 * Ensures the shared music list has a selected song, marking the first song when none is marked,
 * then redraws the fragment's adapter.
 */
package com.lin.moduleaudio.fragment.music

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import audioroom.AudioRoomManager

/**
 * 初始化协程
 */
internal suspend fun MyMusicInitCoroutine(fragment: MyMusicFragment) {
    // 确保至少有一首歌被选中
    var anySelected = false
    for (music in AudioRoomManager.musicList) {
        if (music.musicSelect) {
            anySelected = true
            break
        }
    }
    // An empty list is left as it is, with nothing selected.
    if (!anySelected && AudioRoomManager.musicList.isNotEmpty()) {
        AudioRoomManager.musicList[0].musicSelect = true
    }
    // Adapter notifications must run on the main thread; the scan above runs on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        MyMusicFragment.adapterOf(fragment).notifyDataSetChanged()
    }
}
