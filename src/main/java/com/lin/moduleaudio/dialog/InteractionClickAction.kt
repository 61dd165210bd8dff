/*
 * Click handler that, when content is non-null, passes it to the view model's interaction callback
 * and then dismisses the dialog.
 */
package com.lin.moduleaudio.dialog

import android.view.View

internal class InteractionClickAction(
    private val content: String?,
    private val dialog: AudioInteractionDialog,
) : (View) -> Unit {
    override fun invoke(p1: View) {
        if (content != null) {
            dialog.audioRoomVm.getInteractionCallback()?.invoke(content)
            dialog.dismissAllowingStateLoss()
        }
    }
}
