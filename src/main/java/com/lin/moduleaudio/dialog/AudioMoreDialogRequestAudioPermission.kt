/*
 * Click handler that asks for permission to read audio files, picking the permission and callback
 * by Android version.
 */
package com.lin.moduleaudio.dialog

import android.Manifest
import android.os.Build
import android.view.View

internal class AudioMoreDialogRequestAudioPermission(private val dialog: AudioMoreDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        // Nothing is requested while the dialog has no activity.
        dialog.activity?.let {
            // On Android 13 and later the media permission replaces storage access, so each branch
            // has its own callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                dialog.getPermissionManager()?.requestPermissions(
                    arrayOf(Manifest.permission.READ_MEDIA_AUDIO), AudioMoreDialogReadAudioCallback(dialog))
            } else {
                dialog.getPermissionManager()?.requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), AudioMoreDialogStorageCallback(dialog)
                )
            }
        }
    }
}
