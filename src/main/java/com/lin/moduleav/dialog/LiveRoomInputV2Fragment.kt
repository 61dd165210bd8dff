package com.lin.moduleav.dialog

import android.view.Gravity
import app.fragment.providers.InputDialogShowListener
import com.lin.baselib.bean.room.RoomChatMsg
import com.lin.baselib.createActivityVM
import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.util.HahaIMUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.moduleav.databinding.LiveRoomInputLayoutBinding
import com.lin.moduleav.vm.RoomVm
import org.json.JSONObject
import room.RoomManager
import kotlin.jvm.internal.Ref

/**
 * The room's chat input (the footer's talk, a card's "@"): the text goes to the room's IM group;
 * once sent, the room's chat list shows it (onMessageSent).
 */
class LiveRoomInputV2Fragment : BaseDialogFragment<LiveRoomInputLayoutBinding>() {

    /** What the input asks of the room. */
    interface InputPresenter {
        fun close()
    }

    private var presenter: InputPresenter? = null
    private var onMessageSent: ((RoomChatMsg) -> Unit)? = null
    private var mention = ""
    /** 1 when the user is an admin of the room, as the server tells it. */
    private val adminRef = Ref.IntRef()

    init {
        setGravity(Gravity.BOTTOM)
        setFullHeight()
        setDimAmount(0f)
        setCancel(true)
    }

    fun getPresenter() = presenter

    fun setPresenter(presenter: InputPresenter?) {
        this.presenter = presenter
    }

    fun getOnMessageSent() = onMessageSent

    fun setOnMessageSent(listener: ((RoomChatMsg) -> Unit)?) {
        onMessageSent = listener
    }

    /** "@name " to start the text with (a card's mention). */
    fun setMention(nickname: String) {
        mention = "@$nickname "
        if (view != null) uploadEditView()
    }

    override fun init() {
        dialog?.setOnShowListener(InputDialogShowListener(this))
        binding.vOutside.doubleCheckClick(CloseKeyboardDismissClick(this))
        binding.tvClosePanel.doubleCheckClick(CloseInputPanelClick(this))
        binding.tvSend.doubleCheckClick { send() }
        uploadEditView()
        val roomId = RoomManager.getRoomInfo()?.roomId ?: return
        val me = UserInfoManager.getUserInfo()?.userId ?: return
        createActivityVM<RoomVm>().fetchUserStatus(roomId, me, LifecycleCallback(lifecycle, { adminRef.element = it.isAdmin }))
    }

    /** The mention into the text, the cursor after it. */
    fun uploadEditView() {
        if (mention.isEmpty()) return
        binding.etInput.setText(mention)
        binding.etInput.setSelection(mention.length)
        mention = ""
    }

    private fun send() {
        val content = binding.etInput.text.toString().trim()
        val user = UserInfoManager.getUserInfo() ?: return
        val roomId = RoomManager.getRoomInfo()?.roomId ?: return
        if (content.isEmpty()) return
        val data = JSONObject().put("msgType", "chat").put("senderId", user.userId).put("senderNick", user.nickname)
            .put("senderLevel", user.level).put("senderIsAdmin", adminRef.element)
            .put("publicChatBubbleTag", user.publicChatBubbleTag).put("content", content)
        HahaIMUtil.sendGroupCustomMessage(data.toString(), roomId, ChatSendCallback(user, content, adminRef, this))
        binding.etInput.setText("")
    }
}
