package com.lin.moduleav.gift.popular

import android.view.LayoutInflater
import android.view.ViewGroup
import app.callbacks.UiUpdateObserver
import com.lin.moduleav.databinding.PopularGiftLayoutBinding
import com.lin.moduleav.gift.BaseGiftTypeFragment

import android.widget.LinearLayout

/** The gift panel's popular gifts. */
class PopularGiftFragment : BaseGiftTypeFragment() {
    override lateinit var binding: PopularGiftLayoutBinding
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?) = PopularGiftLayoutBinding.inflate(inflater, container, false).also { binding = it }
    override fun viewPager() = binding.vpGift
    override fun dots() = binding.popularDot
    fun initDot(layout: LinearLayout, count: Int) = setupDots(layout, count)
    override fun pagesObserver() = UiUpdateObserver(this, 10)
}
