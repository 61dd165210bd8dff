/*
 * An end-of-live summary shown at full height that cannot be cancelled. It reads a LiverCloseModel
 * from the "liverEndModel" argument and fills the title, host info, coin income, live times and
 * watcher count. The income and on-mic rows appear only for certain anchor and room types, and the
 * OK button finishes the host activity.
 */
package com.lin.moduleav.dialog

import android.view.View
import com.lin.baselib.bean.room.LiverCloseModel
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.TimeConvertUtil
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleav.R
import com.lin.moduleav.databinding.LiveEndedLayoutBinding
import providers.BackKeyListener

/** 主播结束直播 */
class LiverEndDialogFragment : BaseRoomStateDialogFragment<LiveEndedLayoutBinding>() {
    init {
        setCancel(false)
        setFullHeight()
    }

    companion object {
    }

    override fun initViewData() {
        arguments?.let {
            val liverEndModel = it.getParcelable<LiverCloseModel>("liverEndModel")
            // Both the context, which image loading needs, and the model must be present;
            // otherwise every model-based field keeps its layout default.
            val ctx = context
            if (ctx != null && liverEndModel != null) {
                // 房间类型 5~8 为语音房
                val isAudio = liverEndModel.roomType in 5..8
                binding.tvLiveEndTitle.text =
                    resources.getString(if (isAudio) R.string.audio_live_end else R.string.live_end)
                binding.ivHostAvatar.loadImage(ctx, liverEndModel.anchorAvatar)
                binding.tvHostName.text = liverEndModel.anchorName
                binding.tvHostId.text =
                    AppCache.context.resources.getString(R.string.id) + liverEndModel.anchorCode
                binding.tvCoinIncome.text = liverEndModel.coinIncomeShow
                // Only anchorType 1 reveals the income row; any other value leaves that row's
                // layout visibility untouched.
                if (liverEndModel.anchorType == 1) {
                    binding.layoutIncome.visibility = View.VISIBLE
                    binding.tvIncome.text = liverEndModel.incomeShow
                }
                if (isAudio) {
                    binding.layoutOnMicCount.visibility = View.VISIBLE
                    binding.tvOnMicCount.text = liverEndModel.onMicCount
                }
                binding.tvLiveTime.text = TimeConvertUtil.convertHours(liverEndModel.liveTime)
                binding.tvWatcherCount.text = liverEndModel.watcherCount
                binding.tvLiveTimeToday.text = TimeConvertUtil.convertHours(liverEndModel.liveTimeToday)
            }
        }
        doubleCheckClick(binding.tvOk) {
            activity?.finish()
        }
        // BackKeyListener is set outside the argument block, so it is installed even when no model
        // was passed, and so is the date label below.
        dialog?.setOnKeyListener(BackKeyListener)
        binding.tvDate.text = TimeConvertUtil.getMonthAndDay()
    }

    override fun onStateRoomReady() {
    }

    override fun loadData() {
    }

    override fun observeLiveData() {
    }
}
