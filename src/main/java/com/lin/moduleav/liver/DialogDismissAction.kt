package com.lin.moduleav.liver

/** Clears the room type dialog reference once the dialog is dismissed. */
internal class DialogDismissAction(private val fragment: LiverCoverFragment) : () -> Unit {
    override fun invoke() {
        // Runs on dismiss. A later show always sets a new dialog.
        fragment.setRoomTypeDialog(null)
    }
}
