package com.lin.baselib.dialog

import android.view.Gravity
import android.view.View
import androidx.core.os.bundleOf
import app.callbacks.UiUpdateObserver
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.R
import com.lin.baselib.bean.OtherUserInformationBean
import com.lin.baselib.createVM
import com.lin.baselib.databinding.DialogUserInformationBinding
import com.lin.baselib.dialog.base.BaseVMDialogFragment
import com.lin.baselib.loadImage
import com.lin.baselib.vm.UserInformationViewModel

/**
 * Another user's card: avatar, nickname, id and level, and a button that opens a chat with them
 * where the caller asks for it.
 */
class UserInformationDialog : BaseVMDialogFragment<DialogUserInformationBinding>() {
    private val viewModel by lazy { createVM<UserInformationViewModel>(factoryProducer = null) }
    private val uid get() = requireArguments().getString("uid").orEmpty()

    init {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
    }

    override fun init() {}

    override fun initViewData() {
        binding.tvChat.visibility = if (requireArguments().getBoolean("showChat")) View.VISIBLE else View.GONE
        viewModel.loadOtherUserInformation(uid)
    }

    override fun observeLiveData() {
        viewModel.otherUserInformation.observe(this, UiUpdateObserver(this, 1))
    }

    fun updateOtherUserInformation(bean: OtherUserInformationBean?) {
        bean ?: return
        binding.tvNickname.text = bean.nickname
        binding.tvUserId.text = getString(R.string.user_id_format, bean.userId)
        binding.tvLevel.text = getString(R.string.level_format, bean.level)
        binding.ivAvatar.loadImage(requireContext(), bean.avatar.orEmpty())
        binding.tvChat.setOnClickListener {
            ARouter.getInstance().build("/chat/Chatactivity").withString("chatName", bean.nickname)
                .withString("chatId", bean.userId).navigation()
            dismiss()
        }
    }

    companion object {
        /** showChat: a button that opens a chat with the user; the third flag is the fans list's. */
        @JvmStatic
        fun onNameChanged(dialog: UserInformationDialog, name: String) {
            dialog.binding.tvNickname.text = name
        }

        @JvmStatic
        fun newInstance(uid: String, showChat: Boolean, fromFansList: Boolean) = UserInformationDialog().apply {
            arguments = bundleOf("uid" to uid, "showChat" to showChat, "fromFansList" to fromFansList)
        }
    }
}
