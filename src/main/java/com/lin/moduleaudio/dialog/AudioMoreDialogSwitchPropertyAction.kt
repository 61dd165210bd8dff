/*
 * Click handler that builds a one-item action sheet for switching the room's property, using the
 * current room's type as the item label. The sheet reports clicks back to the more dialog, which
 * is then dismissed. Nothing happens when there is no current room.
 */
package com.lin.moduleaudio.dialog

import android.view.View
import com.lin.baselib.bean.model.ActionModelBean
import com.lin.baselib.dialog.CommonActionDialogFragment
import com.lin.baselib.util.AppCache
import com.lin.moduleaudio.R
import room.RoomManager

internal class AudioMoreDialogSwitchPropertyAction(private val dialog: AudioMoreDialog) : (View) -> Unit {
    override fun invoke(it: View) {
            RoomManager.instance.getCurrentRoom()?.let { roomInfo ->
                var currentPropertyDesc = ""
                // 5 = private room, 7 = public room
                currentPropertyDesc = when {
                    // Room type 5 gives the private label and 7 the public label; any other type
                    // leaves the label empty.
                    roomInfo.roomType == 5 -> AppCache.context.resources.getString(
                        R.string.private1
                    )

                    roomInfo.roomType == 7 -> AppCache.context.resources.getString(
                        R.string.public1
                    )

                    else -> ""
                }
                // The list holds one action, so the sheet offers a single choice.
                ArrayList<ActionModelBean>().apply {
                    add(
                        ActionModelBean(
                            currentPropertyDesc,
                            R.color._434343
                        )
                    )
                }.let { actionList ->
                    CommonActionDialogFragment.newInstance(
                        title = AppCache.context.resources.getString(R.string.switch_room_property),
                        actionList = actionList
                    )
                }.apply {
                    // The more dialog is the click listener, so it must handle the chosen action
                    // even after it is dismissed.
                    actionClickListener = this@AudioMoreDialogSwitchPropertyAction.dialog
                    // The sheet is shown through the more dialog's parent manager, and that
                    // happens before the dismiss on the next step.
                    show(this@AudioMoreDialogSwitchPropertyAction.dialog.parentFragmentManager, "CommonActionDialogFragment")
                }
                dialog.dismissAllowingStateLoss()
            }
       }
}
