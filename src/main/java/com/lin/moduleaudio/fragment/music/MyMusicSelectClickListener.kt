/*
 * Behaves like MyMusicOpenClickListener: switches the parent AudioMusicDialog to local music with
 * true, and ignores other parents.
 */
package com.lin.moduleaudio.fragment.music

import android.view.View
import com.lin.moduleaudio.dialog.AudioMusicDialog

/**
 * 点击后切换到本地音乐
 */
internal class MyMusicSelectClickListener(
    private val fragment: MyMusicFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (fragment.parentFragment is AudioMusicDialog) {
            val dialog = fragment.parentFragment as AudioMusicDialog
            dialog.switchToLocalMusic(true)
        }
    }
}
