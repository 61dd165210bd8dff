/*
 * Shows one red packet taken from the fragment arguments, with the sender's avatar, name and
 * beans, an open button and several buttons that dismiss the dialog. Tapping open disables that
 * button and asks the activity-scoped RoomVm to open the packet, passing a lifecycle-bound
 * callback built from RedPacketOpenSuccess and RedPacketOpenError around this dialog.
 * onRedPacketOpened, a public method, hides the open layout, shows the detail link and reports the
 * packet id to the callback given through setCallback. That callback also serves the detail link
 * and is dropped when the view is destroyed.
 */
package com.lin.moduleav.redPacket

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.fragment.app.activityViewModels
import com.lin.baselib.bean.redpacket.RedPacketInfo
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImageWithCircle
import com.lin.baselib.util.DataUtils
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleav.databinding.RedPacketOpenLayoutBinding
import com.lin.moduleav.vm.RoomVm
import redpacket.RedPacketOpenCallback

class RedPacketOpenDialog : BaseRoomStateDialogFragment<RedPacketOpenLayoutBinding>() {

    /**
     * Obtained through activityViewModels, so the dialog shares the RoomVm instance scoped to its
     * host activity.
     */
    private val roomVm: RoomVm by lazy {
        activityViewModels<RoomVm>().value
    }

    private var redPacketInfo: RedPacketInfo? = null

    private var callback: RedPacketOpenCallback? = null

    override fun initViewData() {
        redPacketInfo?.let {
            binding.ivUserAvatar.loadImageWithCircle(
                requireContext(),
                it.senderAvatar, 4,
                Color.parseColor("#FFC783")
            )
            binding.tvSenderName.text = it.senderName
            binding.tvBeans.text = it.beans
        }
        binding.ivOpenClose.doubleCheckClick {
            //关闭页面
            dismissAllowingStateLoss()
        }
        binding.tvOpen.doubleCheckClick {
            // Disabled before the request so a second tap cannot send a second open request;
            // nothing in this class enables it again.
            binding.tvOpen.isEnabled = false
            //拆开
            val dateToStringMillis = DataUtils.getDateToStringMillis(System.currentTimeMillis())
            HahaLogUtil.d("抢红包时间", dateToStringMillis)
            requestOpenRedPacket()
        }
        binding.tvGotIt.doubleCheckClick {
            dismissAllowingStateLoss()
        }
        binding.tvBackToLive.doubleCheckClick {
            //关闭页面
            dismissAllowingStateLoss()
        }
        binding.tvViewDetail.doubleCheckClick {
            //打开详情
            redPacketInfo?.let {
                // Does nothing if no callback was set or it was already cleared in onDestroyView.
                getCallback()?.showDetail(it)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // A packet must be stored under this key when arguments exist, since the cast fails on
            // a missing or different value; without arguments redPacketInfo stays null.
            val b = it.getSerializable("red_packet_data_open_show")
            this.redPacketInfo = b as RedPacketInfo
        }
    }

    override fun observeLiveData() {
    }

    override fun loadData() {
    }

    /**
     * 请求拆红包
     */
    private fun requestOpenRedPacket() {
        // Missing fields fall back to empty strings, so the request is still sent even when
        // redPacketInfo is null.
        roomVm.openRedPacket(
            redPacketInfo?.roomId ?: "",
            redPacketInfo?.id ?: "",
            redPacketInfo?.userId ?: "",
            LifecycleCallback(
                lifecycle,
                RedPacketOpenSuccess(this),
                RedPacketOpenError(this)
            )
        )
    }

    /**
     * 拆开成功
     */
    fun onRedPacketOpened() {
        binding.layoutOpen.visibility = View.GONE
        binding.tvViewDetail.visibility = View.VISIBLE
        // An unknown packet is reported with an empty id.
        callback?.openRedPacket(redPacketInfo?.id ?: "")
    }

    init {
        setCancel(false)
        setGravity(Gravity.CENTER)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view, so a dialog shown again needs setCallback called again before its
        // buttons can reach a callback.
        this.callback = null
    }

    fun getCallback(): RedPacketOpenCallback? {
        return callback
    }

    fun setCallback(callback: RedPacketOpenCallback?) {
        this.callback = callback
    }

    override fun onStateRoomReady() {
    }

}
