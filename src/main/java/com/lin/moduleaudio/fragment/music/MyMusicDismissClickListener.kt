/*
 * Dismisses the parent AudioMusicDialog, allowing state loss so the call does not throw after
 * state is saved; does nothing for other parents.
 */
package com.lin.moduleaudio.fragment.music

import android.view.View
import com.lin.moduleaudio.dialog.AudioMusicDialog

/**
 * 关闭弹窗按钮点击监听
 */
internal class MyMusicDismissClickListener(
    private val fragment: MyMusicFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (fragment.parentFragment is AudioMusicDialog) {
            (fragment.parentFragment as AudioMusicDialog).dismissAllowingStateLoss()
        }
    }
}
