package com.lin.moduleav.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.os.bundleOf
import com.lin.baselib.bean.OtherUserInformationBean
import com.lin.baselib.createActivityVM
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.libav.RoleCategory
import com.lin.libav.baseroomdialog.BaseRoomVMDialogFragment
import com.lin.moduleav.R
import com.lin.moduleav.databinding.DialogLiveRoomCardBinding
import com.lin.moduleav.vm.RoomVm
import room.RoomManager

/**
 * A user's card in the room ("userId"; "isAnchor" for the host's): who, the follow, @, message and
 * report; the room's host and admins manage the user from it (admin, mute, kick).
 */
class LiveRoomCardDialogFragment : BaseRoomVMDialogFragment<DialogLiveRoomCardBinding>() {

    /** What the card asks of the room that opened it. */
    interface CardPresenter {
        /** The management actions for the user, by their labels. */
        fun showUserOptions(userId: String, options: List<String>)
        fun mentionUser(nickname: String)
        fun directMessage(userId: String, nickname: String)
        fun follow(userId: String)
        fun onFollowLimit()
        fun onFollowed(isLiver: Boolean)
        /** The gift panel, for this user. */
        fun sendGift(userId: String, nickname: String, avatar: String)
    }

    private val vm by lazy { createActivityVM<RoomVm>() }
    private var presenter: CardPresenter? = null
    private var dismissAction: (() -> Unit)? = null
    private var userInfo: OtherUserInformationBean? = null

    init {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
    }

    fun getPresenter() = presenter
    fun getRoomVm() = vm
    fun getTargetUserId() = arguments?.getString("userId")
    fun getOtherUserInfo() = userInfo
    fun getDismissAction() = dismissAction

    /** Gifts go to the host (null until the user is loaded). */
    fun getGiftSendEnabled(): Boolean? = userInfo?.let { arguments?.getBoolean("isAnchor") == true }

    /** The host looks at one of the audience. */
    fun getLiverOnlyFlag() = RoomManager.getRole() == RoleCategory.Liver

    fun setPresenter(presenter: CardPresenter?) {
        this.presenter = presenter
    }

    /** Runs when the card leaves for the chat or the mention. */
    fun setDismissAction(action: (() -> Unit)?) {
        dismissAction = action
    }

    override fun onRoomReady() {}

    override fun initViewData() {
        val userId = getTargetUserId().orEmpty()
        val isAnchor = arguments?.getBoolean("isAnchor") == true
        binding.ivClose.doubleCheckClick(LiveRoomCardCloseAction(this))
        binding.ivFollow.doubleCheckClick(if (isAnchor) LiveRoomCardFollowAction(this) else FollowToggleClick(this))
        binding.tvMention.doubleCheckClick(MentionUserClick(this))
        binding.tvMessage.doubleCheckClick(DirectMessageClick(this))
        binding.tvGift.doubleCheckClick(GiftSendClick(this))
        binding.tvManage.doubleCheckClick(FetchUserStatusClick(this))
        binding.tvReport.doubleCheckClick {
            ReportDialog().apply { arguments = bundleOf("userId" to userId) }.show(parentFragmentManager, "ReportDialog")
            dismissAllowingStateLoss()
        }
        val me = UserInfoManager.userInfo?.userId
        val mine = userId == me
        binding.ivFollow.visibility = if (mine) View.GONE else View.VISIBLE
        binding.actions.visibility = if (mine) View.GONE else View.VISIBLE
        // Managing is for the host, and for the room's admins, of other users than the host.
        binding.tvManage.visibility = View.GONE
        val room = RoomManager.getRoomInfo()
        if (!mine && !isAnchor && room != null && me != null) {
            if (RoomManager.getRole() == RoleCategory.Liver) {
                binding.tvManage.visibility = View.VISIBLE
            } else {
                vm.fetchUserStatus(room.roomId, me, LifecycleCallback(lifecycle, { status ->
                    if (status.isAdmin == 1) binding.tvManage.visibility = View.VISIBLE
                }))
            }
        }
        vm.loadUserCard(userId, LifecycleCallback(lifecycle, { show(it) }, CardErrorToast(this)))
    }

    override fun observeLiveData() {}

    private fun show(info: OtherUserInformationBean) {
        userInfo = info
        binding.tvNickname.text = info.nickname
        binding.tvUserId.text = getString(R.string.user_card_id, info.userCode.ifEmpty { info.userId })
        binding.tvLevel.text = getString(R.string.user_card_level, info.level)
        info.avatar?.takeIf { it.isNotEmpty() }?.let { binding.ivAvatar.loadImage(requireContext(), it) }
        binding.ivFollow.setImageResource(if (info.followed == "1") R.mipmap.ic_search_followed else R.mipmap.user_follow)
    }

    companion object {
        @JvmStatic
        fun newInstance(userId: String, isAnchor: Boolean) = LiveRoomCardDialogFragment().apply {
            arguments = Bundle().apply {
                putString("userId", userId)
                putBoolean("isAnchor", isAnchor)
            }
        }

        @JvmStatic
        fun getUserInfoBean(fragment: LiveRoomCardDialogFragment) = fragment.userInfo
    }
}
