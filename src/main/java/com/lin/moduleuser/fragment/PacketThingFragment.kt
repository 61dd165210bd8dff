package com.lin.moduleuser.fragment

import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.callbacks2.TaggedObserver
import app.callbacks2.UiStateObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.bean.packet.PacketThing
import com.lin.baselib.bean.packet.PacketThingModel
import com.lin.baselib.fragment.BaseLazyFragment
import com.lin.baselib.loadImage
import com.lin.moduleuser.R
import com.lin.moduleuser.databinding.FragmentPacketThingBinding
import com.lin.moduleuser.viewModel.PacketViewModel

/** The things in the user's packet; a tap wears a thing or takes it off. Seeing it hides the page's red point. */
class PacketThingFragment : BaseLazyFragment<FragmentPacketThingBinding>() {

    private val viewModel by viewModels<PacketViewModel>()

    val adapter = object : BaseQuickAdapter<PacketThing, BaseViewHolder>(R.layout.item_packet_thing) {
        override fun convert(holder: BaseViewHolder, item: PacketThing) {
            holder.getView<ImageView>(R.id.ivThingIcon).loadImage(context, item.icon)
            holder.setText(R.id.tvThingName, item.name)
            holder.setText(R.id.tvThingWear, if (item.wear == 1) R.string.thing_worn else R.string.thing_wear)
        }
    }

    override fun initViewData() {
        binding.rvPacket.layoutManager = GridLayoutManager(context, 3)
        binding.rvPacket.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> viewModel.wear(adapter.data[position].thingId) }
    }

    override fun observeLiveData() {
        viewModel.packetLiveData.observe(viewLifecycleOwner, UiStateObserver(this, 10))
        viewModel.countLiveData.observe(viewLifecycleOwner, TaggedObserver(this, 8))
    }

    override fun loadData() {
        LiveEventBus.get<Any>("wear_red_point_hide").post(Unit)
        viewModel.fetchPacket()
    }

    companion object {
        @JvmStatic
        fun updatePacketThings(fragment: PacketThingFragment, model: PacketThingModel?) {
            model ?: return
            fragment.adapter.setList(model.thingList)
        }

        @JvmStatic
        fun onPacketCountChanged(fragment: PacketThingFragment, count: Int) {
            fragment.binding.tvPacketCount.text = fragment.getString(R.string.packet_count, count)
        }
    }
}
