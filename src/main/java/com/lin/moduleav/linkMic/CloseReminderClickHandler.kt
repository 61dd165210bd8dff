/*
 * Shows a confirmation dialog when the user asks to close the mic link. The message depends on the
 * room role: the Liver role gets the text about closing the link with a user, any other role the
 * one about the host. A LinkMicOptionsListener is attached, so a sure click reaches the
 * LinkMicView's sureCallback.
 */
package com.lin.moduleav.linkMic

import android.view.View
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.util.AppCache
import com.lin.libav.RoleCategory
import com.lin.moduleav.R
import room.RoomManager

class CloseReminderClickHandler(private val linkMicView: LinkMicView) : (View) -> Unit {
    override fun invoke(view: View) {
        // activity is nullable, so a click on a view with no activity shows nothing.
        linkMicView.activity?.also {
            val fragment = CommonOptionsDialogFragment.newInstance()
            val sureClickListener = LinkMicOptionsListener(linkMicView)
            val isRoomOwner =
                RoomManager.liveRoomService.getRoleCategory() == RoleCategory.Liver
            fragment.setOptionsClickListener(sureClickListener)
            val title = AppCache.getContext().resources.getString(R.string.close_reminder)
            val content = AppCache.getContext().resources.getString(
                if (isRoomOwner) R.string.want_colse_connection_with_user
                else R.string.want_close_connection_with_host
            )
            val sureText = AppCache.getContext().resources.getString(R.string.sure)
            val cancelText = AppCache.getContext().resources.getString(R.string.cancel)
            // The sure and cancel strings are passed in this order, so the dialog's sure and
            // cancel buttons get them in that order.
            val optionModel = OptionModelBean(title, content, sureText, cancelText)
            fragment.setOptionModelBean(optionModel)
            val fragmentManager = it.supportFragmentManager
            fragment.show(fragmentManager, "CommonOptionsDialogFragment")
        }
    }
}
