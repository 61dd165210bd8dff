package com.chat.module_chat.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.MessageTimeHelper
import com.chat.module_chat.ChatActivity
import com.chat.module_chat.R
import com.chat.module_chat.adapter.ChatMessageAdapter
import com.chat.module_chat.databinding.FragmentChatBinding
import com.chat.module_chat.view.BottomInputView
import com.chat.module_chat.vm.ConversationViewModel
import com.lin.baselib.bean.BaseConMessageBean
import com.lin.baselib.bean.ChatMessageBean
import com.lin.baselib.createVM
import com.lin.baselib.weight.pop.PopActionClickListener
import com.lin.baselib.weight.pop.PopMenuAction
import com.lin.baselib.weight.pop.PopupList
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * The messages of the chat with one user, and what the input sends: text, voice clips. New
 * messages of the user come in and are marked read; a long press offers copy and delete.
 */
class ChatFragment : Fragment(), BottomInputView.BottomInputOperator {
    lateinit var binding: FragmentChatBinding
    val conversationViewModel by lazy { createVM<ConversationViewModel>(factoryProducer = null) }
    val adapter by lazy { ChatMessageAdapter(UidClickHandler(this), ChatMessageClickHandler(this), RoomJoinAction(this)) }
    val popupList by lazy { PopupList(requireContext()) }
    private val chatActivity get() = requireActivity() as ChatActivity

    private val newMessageListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            if (msg.groupID != null || msg.userID != chatActivity.uid) return
            addMessage(ChatMessageBean(msg))
            conversationViewModel.markRead(chatActivity.uid)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rvChatRvView.layoutManager = LinearLayoutManager(requireContext())
        binding.rvChatRvView.adapter = adapter
        conversationViewModel.messages.observe(viewLifecycleOwner) {
            adapter.setMessages(it)
            binding.rvChatRvView.scrollToPosition(adapter.itemCount - 1)
        }
        conversationViewModel.loadMessages(chatActivity.uid)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(newMessageListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(newMessageListener)
    }

    private fun addMessage(bean: ChatMessageBean) {
        adapter.add(bean)
        binding.rvChatRvView.scrollToPosition(adapter.itemCount - 1)
    }

    override fun sendText(text: String) {
        chatActivity.binding.bottomInputView.binding.chatMessageInput.setText("")
        send(V2TIMManager.getMessageManager().createTextMessage(text))
    }

    override fun sendVoice(path: String, duration: Int) {
        send(V2TIMManager.getMessageManager().createSoundMessage(path, maxOf(1, duration / 1000)))
    }

    override fun showVoiceInput() = chatActivity.showBottomPanel(voice = true)

    /** Shows the message as sending, then as the IM answers. */
    private fun send(message: V2TIMMessage) {
        val bean = ChatMessageBean(message)
        addMessage(bean)
        MessageTimeHelper.instance!!.sendMessage(bean, chatActivity.uid) { success, _, _ ->
            if (!success && bean.sendMessageState == BaseConMessageBean.STATE_SENDING) bean.sendMessageState = BaseConMessageBean.STATE_FAILED
            adapter.changed(bean)
        }
    }

    /** The long-press menu of a message: copy (text only) and delete. */
    fun onItemTouch(isText: Boolean, bean: ChatMessageBean, view: View) {
        val actions = ArrayList<PopMenuAction>()
        if (isText) {
            actions.add(PopMenuAction(getString(R.string.copy), PopActionClickListener { _, data ->
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("", (data as ChatMessageBean).v2TIMMessage.textElem.text))
            }))
        }
        actions.add(PopMenuAction(getString(R.string.delete), PopActionClickListener { _, data ->
            conversationViewModel.deleteMessage(data as ChatMessageBean) { adapter.remove(data) }
        }))
        popupList.showPopupListWindow(view, adapter.data.indexOf(bean), actions.map { it.actionName }, PopMenuClickListener(actions, bean))
    }
}
