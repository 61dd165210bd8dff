package com.chat.module_chat

import app.chat.listeners.DialogClickListener
import android.Manifest
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.chat.module_chat.databinding.ActivityChatBinding
import com.chat.module_chat.fragment.BlockDialog
import com.chat.module_chat.fragment.ChatFragment
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.permission.PermissionManager
import com.lin.baselib.toastMessage
import app.chat.listeners.ChatClickListener
import app.chat.listeners.PostLayoutRunnable

/**
 * The chat with one user (extras chatId and chatName): the messages (ChatFragment) over the input,
 * whose panel of voice or more input lies below the screen until it is asked for. The more button
 * offers to block or report the user.
 */
@Route(path = "/chat/Chatactivity")
class ChatActivity : BaseActivity<ActivityChatBinding>() {
    /** The other user. */
    val uid: String by lazy { intent.getStringExtra("chatId").orEmpty() }
    private val blockDialog by lazy { BlockDialog() }
    private val blockBundle by lazy { Bundle() }

    override fun initOtherViewData() {
        binding.tvTitle.text = intent.getStringExtra("chatName")
        binding.ivBack.setOnClickListener(ChatClickListener(this, 0))
        binding.ivMore.setOnClickListener(DialogClickListener(this, 0))
        with(binding.bottomInputView) {
            operateBottomInputView = getChatFragment(this@ChatActivity)
            toastCallback = { toastMessage(it) }
            recordSound = { this@ChatActivity.binding.tvRecording.visibility = if (it) View.VISIBLE else View.GONE }
            showMoreViewMethod = { show, _ -> showBottomPanel(voice = false, show = show) }
            post(PostLayoutRunnable(this@ChatActivity, 0))
        }
    }

    override fun onResume() {
        super.onResume()
        binding.bottomInputView.setHasAudioPermission(PermissionManager(this).checkSomeonePermission(Manifest.permission.RECORD_AUDIO))
    }

    /** The voice or the more panel of the input, brought up over the messages (or taken down). */
    fun showBottomPanel(voice: Boolean, show: Boolean = true) {
        val input = binding.bottomInputView.binding
        input.voiceInputLayout.root.visibility = if (voice) View.VISIBLE else View.GONE
        input.includeLayout.contentLayout.visibility = if (voice) View.GONE else View.VISIBLE
        binding.bottomInputView.animateForSoftInput(show, true, binding.chatContent, getChatFragment(this).binding.rvChatRvView)
    }

    companion object {
        @JvmStatic
        fun getChatFragment(activity: ChatActivity) = activity.supportFragmentManager.findFragmentById(R.id.chatFragment) as ChatFragment

        @JvmStatic
        fun getBlockDialog(activity: ChatActivity) = activity.blockDialog

        @JvmStatic
        fun getBlockBundle(activity: ChatActivity) = activity.blockBundle
    }
}
