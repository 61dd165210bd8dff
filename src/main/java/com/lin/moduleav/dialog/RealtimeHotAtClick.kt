/*
 * Sends the row user's id as text to the dialog's listener as an at-click; without a listener,
 * nothing happens.
 */
package com.lin.moduleav.dialog

import android.view.View
import com.lin.baselib.bean.room.RealtimeHotInfo

internal class RealtimeHotAtClick(
    private val fragment: LiveRoomRealtimeHotDialogFragment,
    private val info: RealtimeHotInfo
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.listenerValue?.onAtClick(info.userId.toString())
    }
}
