package com.chat.module_chat.dialog

import android.view.Gravity
import com.chat.module_chat.databinding.DialogLiveRoomChatListBinding
import com.lin.baselib.dialog.base.BaseDialogFragment
import app.chat.listeners.ChatClickListener

/** The conversation list over a room, opened from the room's footer. */
class LiveRoomChatListFragment : BaseDialogFragment<DialogLiveRoomChatListBinding>() {
    init {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
    }

    override fun init() {
        binding.ivClose.setOnClickListener(ChatClickListener(this, 1))
    }

    companion object {
        @JvmStatic
        fun onChatListClick(fragment: LiveRoomChatListFragment) {
            fragment.dismiss()
        }
    }
}
