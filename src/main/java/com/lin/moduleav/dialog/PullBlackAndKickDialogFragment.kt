package com.lin.moduleav.dialog

import androidx.lifecycle.lifecycleScope
import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.moduleav.databinding.PullBlackKickLayoutBinding
import kotlinx.coroutines.launch

/** The user was kicked out of the room: a countdown, then out (or at once with the button). */
class PullBlackAndKickDialogFragment : BaseDialogFragment<PullBlackKickLayoutBinding>() {
    init {
        setCancel(false)
    }

    override fun init() {
        isCancelable = false
        binding.c.doubleCheckClick(PullBlackConfirmClickAction(this))
        lifecycleScope.launch { pullBlackCountdown(this@PullBlackAndKickDialogFragment) }
    }
}
