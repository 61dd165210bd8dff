/*
 * The config reaches the dialog as a parcelable argument under "data", and the dialog is stored on
 * the fragment first, so it is read back through the fragment.
 */
package com.lin.moduleav.liver

import android.os.Bundle
import com.lin.baselib.bean.room.RoomConfig
import com.lin.moduleav.dialog.LiveRoomTypeChangeDialogFragment

/** Creates and shows the room type change dialog for the given config. */
internal class ShowRoomTypeDialogAction(
    private val fragment: LiverCoverFragment,
    private val config: RoomConfig
) : () -> Unit {
    override fun invoke() {
        val bundle = Bundle()
        bundle.putParcelable("data", config)
        val dialog = LiveRoomTypeChangeDialogFragment()
        dialog.arguments = bundle
        fragment.setRoomTypeDialog(dialog)
        // The dismiss hook sets the fragment's dialog reference back to null.
        fragment.getRoomTypeDialog()?.setDialogDisFun(
            DialogDismissAction(fragment)
        )
        fragment.getRoomTypeDialog()?.show(
            fragment.childFragmentManager,
            "liveRoomTypeChangeDialogFragment"
        )
    }
}
