/*
 * Asks the parent AudioMusicDialog to switch to the local music page, passing true; does nothing
 * when the fragment has another parent.
 */
package com.lin.moduleaudio.fragment.music

import android.view.View
import com.lin.moduleaudio.dialog.AudioMusicDialog

/**
 * 点击后切换到本地音乐
 */
internal class MyMusicOpenClickListener(
    private val fragment: MyMusicFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (fragment.parentFragment is AudioMusicDialog) {
            val dialog = fragment.parentFragment as AudioMusicDialog
            dialog.switchToLocalMusic(true)
        }
    }
}
