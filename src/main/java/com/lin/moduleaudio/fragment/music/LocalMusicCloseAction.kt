/*
 * Closes the local music panel, then asks the parent AudioMusicDialog to reload its music list;
 * the reload is skipped when the parent is any other fragment or none.
 */
package com.lin.moduleaudio.fragment.music

import com.lin.moduleaudio.dialog.AudioMusicDialog

/**
 * 关闭本地音乐页，并刷新父弹窗中的音乐列表
 */
internal class LocalMusicCloseAction(
    private val fragment: LocalMusicFragment
) : () -> Unit {

    override fun invoke() {
        fragment.closePanel()
        if (fragment.parentFragment is AudioMusicDialog) {
            (fragment.parentFragment as AudioMusicDialog).refreshMusicList()
        }
    }
}
