package com.lin.moduleav.gift.bag

import android.view.LayoutInflater
import android.view.ViewGroup
import app.callbacks2.UiStateObserver
import com.lin.moduleav.databinding.PackageGiftLayoutBinding
import com.lin.moduleav.gift.BaseGiftTypeFragment

import com.lin.baselib.bean.gift.GiftInfo
import gift.StatsHolder

/** The user's bag: the gifts owned, with their counts. */
class PackageGiftFragment : BaseGiftTypeFragment() {
    override lateinit var binding: PackageGiftLayoutBinding
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?) = PackageGiftLayoutBinding.inflate(inflater, container, false).also { binding = it }
    override fun viewPager() = binding.viewPager
    override fun dots() = binding.packageDot
    override fun pagesObserver() = UiStateObserver(this, 4)

    override fun onGiftClick(page: Int, index: Int, gift: GiftInfo) {
        super.onGiftClick(page, index, gift)
        StatsHolder.selectedPackage = StatsHolder.currentGift
        StatsHolder.selectedPackageIndex = if (StatsHolder.currentGift == null) -1 else page * 8 + index
    }

    /** The item at index of page again, if it is still that gift. */
    fun selectItem(page: Int, index: Int, giftId: Int) {
        val gift = gifts.getOrNull(page * 8 + index) ?: return
        if (gift.id == giftId && StatsHolder.currentGift != gift) onGiftClick(page, index, gift)
    }
}
