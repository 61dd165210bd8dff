package com.lin.moduleav.gift.hot

import android.view.LayoutInflater
import android.view.ViewGroup
import app.callbacks2.UiEventObserver
import com.lin.moduleav.databinding.HotGiftLayoutBinding
import com.lin.moduleav.gift.BaseGiftTypeFragment

/** The gift panel's hot gifts. */
class HotGiftFragment : BaseGiftTypeFragment() {
    override lateinit var binding: HotGiftLayoutBinding
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?) = HotGiftLayoutBinding.inflate(inflater, container, false).also { binding = it }
    override fun viewPager() = binding.viewPager
    override fun dots() = binding.hotDot
    override fun pagesObserver() = UiEventObserver(this, 6)
}
