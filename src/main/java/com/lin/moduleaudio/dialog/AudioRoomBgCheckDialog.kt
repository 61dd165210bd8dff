package com.lin.moduleaudio.dialog

import android.view.Gravity
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.loadImage
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.rvpage.PagerGridLayoutManager
import com.lin.baselib.rvpage.PagerGridSnapHelper
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleaudio.R
import com.lin.moduleaudio.databinding.DialogAudioBgCheckBinding
import com.lin.moduleaudio.vm.AudioOtherVm
import com.lin.moduleaudio.vm.AudioRoomVm
import org.json.JSONObject

/** The backgrounds that the voice room may take, eight a page with a dot a page; a tap sets one. */
class AudioRoomBgCheckDialog : BaseRoomDialogFragment<DialogAudioBgCheckBinding>() {
    private val otherVm by viewModels<AudioOtherVm>()
    private val audioRoomVm by activityViewModels<AudioRoomVm>()

    /** The page whose dot is selected. */
    var lastSelectPage = 0

    @Suppress("UNCHECKED_CAST")
    val smartRecyclerView get() = binding.smartRecyclerView as SmartRecyclerView<AudioCfgDataBean>

    private val adapter = object : BaseQuickAdapter<AudioCfgDataBean, BaseViewHolder>(R.layout.item_audio_bg) {
        override fun convert(holder: BaseViewHolder, item: AudioCfgDataBean) {
            holder.getView<ImageView>(R.id.ivBg).loadImage(context, item.url)
            holder.setText(R.id.tvName, item.name)
        }
    }

    override fun onRoomReady() {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        smartRecyclerView.recyclerView?.layoutManager = PagerGridLayoutManager(2, 4, 1).apply {
            setPageListener(AudioRoomBgCheckPageListener(this@AudioRoomBgCheckDialog))
        }
        PagerGridSnapHelper().attachToRecyclerView(smartRecyclerView.recyclerView)
        smartRecyclerView.setSmartRefreshUtil(adapter, 1, false, false) { otherVm.loadBackgrounds(AudioBgCheckErrorHandler(this)) }
        adapter.setOnItemClickListener { _, _, position ->
            audioRoomVm.roomRequest(JSONObject().put("id", adapter.data[position].id)) { ServiceManager.audioRoomService.setBackground(it) }
            dismissAllowingStateLoss()
        }
        otherVm.backgrounds.observe(this) { AudioBgCheckDataObserver(this).invoke(it) }
        otherVm.loadBackgrounds(AudioBgCheckErrorHandler(this))
    }
}
