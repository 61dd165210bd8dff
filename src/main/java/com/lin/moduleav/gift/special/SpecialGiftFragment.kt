package com.lin.moduleav.gift.special

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lin.baselib.dialog.ObserverDispatcher
import com.lin.moduleav.databinding.SpecialGiftLayoutBinding
import com.lin.moduleav.gift.BaseGiftTypeFragment

import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.lin.baselib.bean.gift.GiftInfo
import com.lin.moduleav.redPacket.RedPacketInputDialog

/** The gift panel's special gifts; the red packet opens its own sheet instead of being chosen. */
class SpecialGiftFragment : BaseGiftTypeFragment() {
    override lateinit var binding: SpecialGiftLayoutBinding
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?) = SpecialGiftLayoutBinding.inflate(inflater, container, false).also { binding = it }
    override fun viewPager() = binding.specialViewPager
    override fun dots() = binding.specialDot
    fun initDots(layout: LinearLayout, count: Int) = setupDots(layout, count)
    override fun pagesObserver() = ObserverDispatcher(this, 8)

    override fun onGiftClick(page: Int, index: Int, gift: GiftInfo) {
        if (gift.handlerType != RED_PACKET) return super.onGiftClick(page, index, gift)
        RedPacketInputDialog().apply { arguments = bundleOf("red_packet_gift_id" to gift.id.toLong()) }
            .show(requireParentFragment().parentFragmentManager, "RedPacketInputDialog")
        roomFragment()?.onDismissRequested()
    }

    companion object {
        /** The handler type of the red packet gift. */
        const val RED_PACKET = 2
    }
}
