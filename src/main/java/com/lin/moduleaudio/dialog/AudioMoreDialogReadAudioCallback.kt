package com.lin.moduleaudio.dialog

import com.lin.baselib.permission.IPermissionCallback
import com.lin.baselib.toastMessage
import com.lin.moduleaudio.R

/** The device's audio may be read (READ_MEDIA_AUDIO): the music opens; else a toast. */
internal class AudioMoreDialogReadAudioCallback(private val dialog: AudioMoreDialog) : IPermissionCallback {
    override fun granted() = AudioMoreDialog.showMusicPanel(dialog)

    override fun refuse() = dialog.toastMessage(R.string.no_permission_storage)

    override fun refuseAndNeverAskAgain() = refuse()
}

/** The same, for the storage permission of older systems. */
internal class AudioMoreDialogStorageCallback(private val dialog: AudioMoreDialog) : IPermissionCallback {
    override fun granted() = AudioMoreDialog.showMusicPanel(dialog)

    override fun refuse() = dialog.toastMessage(R.string.no_permission_storage)

    override fun refuseAndNeverAskAgain() = refuse()
}
