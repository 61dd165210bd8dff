/*
 * Click listener that runs one action chosen by a type code fixed at construction and casts the
 * owner to the class that code expects; the clicked view is ignored.
 */
package app.callbacks

import android.view.View
import com.chat.module_chat.activity.PictureDetailsActivity
import com.chat.module_chat.view.BottomInputView
import com.lin.moduleav.BaseCoverFragment
import com.lin.modulelogin.dailog.EnvSwitchDialog
import room.RoomManager

class ClickDispatcher(private val owner: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> (owner as PictureDetailsActivity).finish()
            1 -> BottomInputView.handleVoiceToggle(owner as BottomInputView)
            // Opens the current room's liverId as the anchor's profile.
            2 -> (owner as BaseCoverFragment).openUserInfo(
                RoomManager.instance.getCurrentRoom()?.liverId.toString(), isAnchor = true
            )

            else -> EnvSwitchDialog.onEnvType0Selected(owner as EnvSwitchDialog)
        }
    }
}
