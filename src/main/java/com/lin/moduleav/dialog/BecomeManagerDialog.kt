package com.lin.moduleav.dialog

import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.moduleav.databinding.DialogBecomeManagerBinding

/** The user became an admin of the room. */
class BecomeManagerDialog : BaseDialogFragment<DialogBecomeManagerBinding>() {
    override fun init() {
        binding.tvKnow.doubleCheckClick(ManagerDialogDismissClick(this))
    }
}
