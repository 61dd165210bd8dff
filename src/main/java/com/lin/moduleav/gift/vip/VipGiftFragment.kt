package com.lin.moduleav.gift.vip

import android.view.LayoutInflater
import android.view.ViewGroup
import app.callbacks2.ObserverRouter
import com.lin.moduleav.databinding.VipGiftLayoutBinding
import com.lin.moduleav.gift.BaseGiftTypeFragment

/** The gift panel's VIP gifts (without VIP, the send opens the bag). */
class VipGiftFragment : BaseGiftTypeFragment() {
    override lateinit var binding: VipGiftLayoutBinding
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?) = VipGiftLayoutBinding.inflate(inflater, container, false).also { binding = it }
    override fun viewPager() = binding.viewPager
    override fun dots() = binding.vipDot
    override fun pagesObserver() = ObserverRouter(this, 9)
}
