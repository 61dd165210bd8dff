package com.chat.module_chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.DataUpdateObserver
import app.dispatch.DispatchingCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.chat.module_chat.R
import com.chat.module_chat.adapter.ConversationAdapter
import com.chat.module_chat.databinding.ChatListHeaderBinding
import com.chat.module_chat.databinding.FragmentChatListBinding
import com.chat.module_chat.vm.ChatIndexViewModel
import com.lin.baselib.bean.chat.MessageCountInfo
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.createVM
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.launch
import n8.SessionStore
import notification.Notify

/**
 * The conversations, the latest first, under a header with the system notices and the new
 * followers. A tap opens the chat, a long press offers to delete it; the list follows the IM's
 * changes, and its unread count goes to the chat tab's badge.
 */
class ChatListFragment : Fragment(), SessionStore.Listener {
    lateinit var binding: FragmentChatListBinding
    lateinit var header: ChatListHeaderBinding
    val chatIndexViewModel by lazy { createVM<ChatIndexViewModel>(factoryProducer = null) }
    val adapter = ConversationAdapter()
    var hasHeader = false
    private var messageCount = MessageCountInfo()

    private val conversationListener = object : V2TIMConversationListener() {
        override fun onConversationChanged(conversationList: List<V2TIMConversation>) = loadConversations(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChatListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rvConversation.layoutManager = LinearLayoutManager(requireContext())
        binding.rvConversation.adapter = adapter
        header = ChatListHeaderBinding.inflate(layoutInflater, binding.rvConversation, false)
        adapter.addHeaderView(header.root)
        hasHeader = true
        header.llNotice.setOnClickListener(NoticeClickListener(this))
        header.llNewFollows.setOnClickListener(NewFollowsClickListener)
        adapter.setOnItemClickListener(DispatchingCallback(this, 0)::b)
        adapter.setOnItemLongClickListener { _, _, position ->
            val dialog = CommonOptionsDialogFragment.newInstance()
            dialog.optionModelBean = OptionModelBean(content = getString(R.string.delete_conversation_tips),
                sure = getString(R.string.delete), cancel = getString(R.string.cancel))
            dialog.setOptionsClickListener(ConversationDeleteListener(this, position))
            dialog.show(childFragmentManager, "deleteConversation")
            true
        }
        chatIndexViewModel.conversations.observe(viewLifecycleOwner) { list ->
            adapter.setList(list)
            updateUnreadTotal()
        }
        chatIndexViewModel.messageCount.observe(viewLifecycleOwner, DataUpdateObserver(this, 1))
        SessionStore.listeners.add(this)
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
    }

    override fun onResume() {
        super.onResume()
        loadConversations(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SessionStore.listeners.remove(this)
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener)
    }

    override fun onConversationChanged() {
        lifecycleScope.launch { ChatListReloadCoroutine(this@ChatListFragment).invoke() }
    }

    /** The conversations again from the IM (the list has no further pages), with the header's counts. */
    fun loadConversations(loadMore: Boolean) {
        if (!loadMore) chatIndexViewModel.loadConversations()
    }

    /** The header's counts: unread system notices and new followers. */
    fun onUserLoaded(info: MessageCountInfo?) {
        messageCount = info ?: return
        showCount(header.tvNoticeCount, info.noticeCount)
        showCount(header.tvNewFollowsCount, info.newFollowCount)
        updateUnreadTotal()
    }

    /** The header's unread system notices, after they were marked read. */
    fun updateUnreadCount(count: Int) {
        messageCount.noticeCount = count
        showCount(header.tvNoticeCount, count)
        updateUnreadTotal()
    }

    private fun showCount(view: android.widget.TextView, count: Int) {
        view.text = count.toString()
        view.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /** Unread messages and notices: the chat tab's count and its badge. */
    private fun updateUnreadTotal() {
        val total = adapter.data.sumOf { it.v2TIMConversation?.unreadCount ?: 0 }.toLong() + messageCount.noticeCount
        (parentFragment as? ChatIndexFragment)?.unreadCount = total
        Notify.updateUnreadState(total > 0)
    }

    companion object {
        /** The chat of the conversation at the position. */
        @JvmStatic
        fun onItemClicked(fragment: ChatListFragment, position: Int) {
            val conversation = fragment.adapter.data.getOrNull(position)?.v2TIMConversation ?: return
            ARouter.getInstance().build("/chat/Chatactivity")
                .withString("chatName", conversation.showName)
                .withString("chatId", conversation.userID)
                .navigation()
        }
    }
}
