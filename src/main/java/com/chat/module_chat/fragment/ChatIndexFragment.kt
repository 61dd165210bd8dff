package com.chat.module_chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.chat.module_chat.databinding.FragmentChatIndexBinding
import com.chat.module_chat.vm.ChatIndexViewModel
import com.lin.baselib.createVM

/**
 * The main screen's chat tab: its title with the more button (mark all read), over the
 * conversation list (ChatListFragment at R.id.chatListFragment).
 */
class ChatIndexFragment : Fragment() {
    lateinit var binding: FragmentChatIndexBinding
    val chatIndexViewModel by lazy { createVM<ChatIndexViewModel>(factoryProducer = null) }

    /** The unread messages and system notices, as the conversation list last counted them. */
    var unreadCount = 0L

    fun canMarkAllRead() = unreadCount > 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChatIndexBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.ivMore.setOnClickListener(ChatIndexMoreClickHandler(this))
    }
}
