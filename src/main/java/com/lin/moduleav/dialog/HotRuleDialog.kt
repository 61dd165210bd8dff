package com.lin.moduleav.dialog

import com.lin.baselib.dialog.base.BaseBSDFragment
import com.lin.moduleav.databinding.DialogHotRuleBinding

/** How the hot rank counts. */
class HotRuleDialog : BaseBSDFragment<DialogHotRuleBinding>() {
    override fun init() {
        binding.tvHotRuleClose.setOnClickListener { dismissAllowingStateLoss() }
    }
}
