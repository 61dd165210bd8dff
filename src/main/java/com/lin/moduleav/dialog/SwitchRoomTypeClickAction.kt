/*
 * Reacts to the room-type switch button: the type chosen in the free/pay view is compared with the
 * current room's type. A matching type only produces a toast saying no switch is needed; a
 * different type opens a confirmation dialog whose listener receives the chosen data. Nothing
 * happens without room info.
 */
package com.lin.moduleav.dialog

import android.view.View

import com.lin.baselib.toastMessage
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.util.AppCache
import com.lin.moduleav.R
import com.lin.moduleav.databinding.DialogLiveRoomTypeChangeBinding
import room.RoomManager

internal class SwitchRoomTypeClickAction(
    private val fragment: LiveRoomTypeChangeDialogFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Built on every tap, so it reflects the view's current choice.
        val startLiveData = (fragment.binding as DialogLiveRoomTypeChangeBinding).freePayView.buildStartLiveData()
        val roomInfo = RoomManager.getRoomInfo() ?: return
        // Room type 1 is the public room, 4 the paid room
        if (startLiveData.liveRoomType == roomInfo.roomType) {
            when (startLiveData.liveRoomType) {
                1 -> toastMessage(fragment, R.string.public_without_switch)
                4 -> toastMessage(fragment, R.string.paid_without_switch)
            }
        } else {
            // Chosen types other than 1 and 4 show no dialog.
            when (startLiveData.liveRoomType) {
                1 -> {
                    val commonOptionsDialog = CommonOptionsDialogFragment.newInstance()
                    // The listener gets this dialog, this fragment and the built data, so the
                    // confirmed choice is the one from this tap.
                    commonOptionsDialog.setOptionsClickListener(RoomTypeOptionsListener(commonOptionsDialog, fragment, startLiveData))
                    commonOptionsDialog.setOptionModelBean(OptionModelBean(
                        AppCache.getContext().resources.getString(R.string.switch_public_room),
                        AppCache.getContext().resources.getString(R.string.switch_public_room_explain),
                        AppCache.getContext().resources.getString(R.string.sure),
                        AppCache.getContext().resources.getString(R.string.cancel)
                    ))
                    // Shown on the child fragment manager, so it belongs to this fragment; both
                    // branches use the same tag.
                    commonOptionsDialog.show(fragment.childFragmentManager, "switchRoomTypeDialog")
                }
                4 -> {
                    val commonOptionsDialog = CommonOptionsDialogFragment.newInstance()
                    commonOptionsDialog.setOptionsClickListener(RoomTypeOptionsListener(commonOptionsDialog, fragment, startLiveData))
                    commonOptionsDialog.setOptionModelBean(OptionModelBean(
                        AppCache.getContext().resources.getString(R.string.switch_paid_room),
                        AppCache.getContext().resources.getString(R.string.switch_paid_room_explain),
                        AppCache.getContext().resources.getString(R.string.sure),
                        AppCache.getContext().resources.getString(R.string.cancel)
                    ))
                    commonOptionsDialog.show(fragment.childFragmentManager, "switchRoomTypeDialog")
                }
            }
        }
    }
}
