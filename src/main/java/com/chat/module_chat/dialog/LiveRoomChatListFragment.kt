package com.chat.module_chat.dialog

import android.view.Gravity
import com.chat.module_chat.databinding.DialogLiveRoomChatListBinding
import com.lin.baselib.dialog.base.BaseDialogFragment

/** The conversation list over a room, opened from the room's footer. */
class LiveRoomChatListFragment : BaseDialogFragment<DialogLiveRoomChatListBinding>() {
    init {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
    }

    override fun init() {
        // app.chat.listeners.ChatClickListener 1, once it is in the build.
        binding.ivClose.setOnClickListener { onChatListClick(this) }
    }

    companion object {
        @JvmStatic
        fun onChatListClick(fragment: LiveRoomChatListFragment) {
            fragment.dismiss()
        }
    }
}
