package com.lin.moduleav.linkMic

import android.view.Gravity
import android.view.View
import androidx.fragment.app.activityViewModels
import app.callbacks2.ObserverRouter
import app.callbacks2.UiActionObserver
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.bean.room.linkmic.LianMaiApplyUserModel
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.toastMessage
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.libav.RoleCategory
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleav.R
import com.lin.moduleav.databinding.DialogLianMaiApplyBinding
import com.lin.moduleav.user.UserRoomActivity
import com.lin.moduleav.vm.LinkMicVm
import micstate.LinkMicStateHolder
import room.RoomManager

/**
 * The room's link mic (the footer's link mic button in a video room): its applicants and, for a
 * viewer who isn't waiting or linked, the application, which asks first (LianMaiApplyListener).
 */
class LiveRoomLianMaiApplyDialog : BaseRoomStateDialogFragment<DialogLianMaiApplyBinding>() {
    val linkMicVm by lazy { activityViewModels<LinkMicVm>().value }
    val roomId: String get() = RoomManager.getCurrentRoom()?.roomId ?: ""

    init {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
    }

    override fun initViewData() {
        onLinkMicStateChanged(this)
        binding.tvApply.doubleCheckClick {
            val me = UserInfoManager.userInfo ?: return@doubleCheckClick
            val texts = OptionModelBean("", getString(R.string.link_mic_apply_sure), getString(R.string.sure), getString(R.string.cancel))
            CommonOptionsDialogFragment.newInstance().apply {
                setOptionsClickListener(LianMaiApplyListener(this@LiveRoomLianMaiApplyDialog, LianMaiApplyUserModel(me.userId, me.userCode, me.nickname, me.avatar)))
                optionModelBean = texts
            }.show(childFragmentManager, "LianMaiApplySure")
        }
    }

    override fun observeLiveData() {
        linkMicVm.applyListLiveData.observe(this, ObserverRouter(this, 10))
        linkMicVm.applyLiveData.value = null
        // The reset above is no application.
        val applied = UiActionObserver(this, 9)
        linkMicVm.applyLiveData.observe(this) { if (it == true) applied.onChanged(it) }
    }

    override fun loadData() {
        linkMicVm.loadApplyList(roomId)
    }

    override fun onStateRoomReady() {
    }

    companion object {
        @JvmStatic
        fun onApplyListLoaded(dialog: LiveRoomLianMaiApplyDialog, list: List<*>?) {
            val users = list.orEmpty().filterIsInstance<LianMaiApplyUserModel>()
            dialog.binding.tvApplyCount.text = dialog.getString(R.string.link_mic_applicants, users.size)
            dialog.binding.tvApplyList.text = users.joinToString("\n") { it.nickname }
        }

        /** The application went through: the viewer waits for the host, without the button. */
        @JvmStatic
        fun onLinkMicApplied(dialog: LiveRoomLianMaiApplyDialog) {
            val activity = dialog.activity
            if (activity is UserRoomActivity) activity.setLinkMicEnabled(false)
            HahaLogUtil.d("连麦", "连麦申请成功")
            val micStateValue = LinkMicStateHolder.currentState()
            LinkMicStateHolder.updateState(
                if (micStateValue == LinkMicState.LINK_MIC_WATCHING.value) LinkMicState.LINK_MIC_WATCHING_AND_WAITING.value
                else LinkMicState.LINK_MIC_WAITING.value
            )
            dialog.toastMessage(R.string.have_apply_tips)
            dialog.dismissAllowingStateLoss()
        }

        /** Only a viewer who isn't waiting or linked may apply. */
        @JvmStatic
        fun onLinkMicStateChanged(dialog: LiveRoomLianMaiApplyDialog) {
            val state = LinkMicStateHolder.currentState()
            val canApply = RoomManager.getRoleCategory() != RoleCategory.Liver &&
                state != LinkMicState.LINK_MIC_WAITING.value && state != LinkMicState.LINK_MIC_WATCHING_AND_WAITING.value && state != LinkMicState.LINK_MIC_ING.value
            dialog.binding.tvApply.visibility = if (canApply) View.VISIBLE else View.GONE
        }
    }
}
