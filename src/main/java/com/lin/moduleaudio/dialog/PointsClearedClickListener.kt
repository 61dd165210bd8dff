/*
 * Opens the points cleared dialog from the more dialog's parent fragment manager, then dismisses
 * the more dialog.
 */
package com.lin.moduleaudio.dialog

import android.os.Bundle
import android.view.View

internal class PointsClearedClickListener(private val dialog: AudioMoreDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        // The bundle stays empty but is still set as the new dialog's arguments.
        val bundle = Bundle()
        val pointsClearedDialog = AudioRoomPointsClearedDialog()
        pointsClearedDialog.arguments = bundle
        pointsClearedDialog.show(dialog.parentFragmentManager, "AudioRoomPointsClearedDialog")
        dialog.dismissAllowingStateLoss()
    }
}
