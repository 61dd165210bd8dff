/*
 * Deletes one song after confirmation: AudioRoomManager's shared list and current index are
 * changed in place, the fragment's playerHelper drops the queue entry and local file, and the
 * fragment list is redrawn last.
 */
package com.lin.moduleaudio.fragment.music

import com.lin.baselib.listener.OptionsClickListener
import com.lin.baselib.util.HahaLogUtil
import com.lin.moduleaudio.enum_.MusicPlayerState
import audioroom.AudioRoomManager

/**
 * 音乐删除确认监听器（OptionsClickListener 接口）
 *
 * @param position 要删除的歌曲在列表中的索引
 * @param fragment 父 Fragment 引用
 *
 * 用户在弹窗中确认删除后，根据删除情况修正当前播放索引：
 * 1. 若删除的是当前正在播放的歌曲，控制播放器停止播放，并将索引重置为第一首
 * 2. 若删除索引小于当前播放索引，当前索引需自减1以保持指向正确歌曲
 * 3. 若删除索引大于当前播放索引，当前索引无需变化
 * 4. 从列表中实际移除该歌曲，并刷新歌曲列表
 */
class MusicDeleteOptionsListener(
    private val position: Int,
    private val fragment: MyMusicFragment
) : OptionsClickListener {
    override fun sureClick(content: String) {
        // Bounds check: with 3 songs, positions 0 to 2 pass, while a stale position such as 3 does
        // nothing.
        if (AudioRoomManager.musicList.size - 1 >= position) {
            if (position == AudioRoomManager.getCurrentIndex()) {
                AudioRoomManager.apply {
                    setPlayerState(MusicPlayerState.INIT)
                    stopMusic()
                }
            }
            // The path is read before removeAt below, because after removal the same index names
            // the next song.
            fragment.playerHelper.removeFromQueue((AudioRoomManager.musicList[position].musicPath))
            fragment.playerHelper.deleteLocalFile((AudioRoomManager.musicList[position].musicPath))
            HahaLogUtil.d("测试歌曲删除 ->删除的歌曲", "position:$position,name" + AudioRoomManager.musicList[position].musicName)
            AudioRoomManager.musicList.removeAt(position)
            // The current index is read again after removal. Example with current index 2:
            // deleting 2 resets it to 0, deleting 0 makes it 1 so it still points at the shifted
            // song, and deleting 4 leaves it at 2.
            if (position == AudioRoomManager.getCurrentIndex()) {
                HahaLogUtil.d("测试歌曲删除", "删除正在播放的歌曲")
                AudioRoomManager.apply {
                    setCurrentIndex(0)
                    // Guards the case where the deleted song was the only one left.
                    if (AudioRoomManager.musicList.isNotEmpty()) {
                        AudioRoomManager.musicList[0].apply {
                            musicSelect = true
                        }
                    }
                }
            } else if (position < AudioRoomManager.getCurrentIndex()) {
                HahaLogUtil.d("测试歌曲删除", "删除歌曲索引比正在播放的歌曲索引小")
                AudioRoomManager.apply {
                    setCurrentIndex(AudioRoomManager.getCurrentIndex() - 1)
                }
            } else {
                HahaLogUtil.d("测试歌曲删除", "删除歌曲索引比正在播放的歌曲索引大")
            }
            fragment.refreshMusicList()
        }
    }
}
