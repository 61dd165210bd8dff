package com.lin.moduleav.dialog

import android.view.Gravity
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.doubleCheckClick
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleav.databinding.LiveRoomMoreBinding
import com.lin.moduleuser.fragment.ARouterPath

/**
 * The live room's more menu: the share, and the task centre with a red point while a task's reward
 * waits.
 */
class LiveRoomMoreDialogFragment : BaseRoomDialogFragment<LiveRoomMoreBinding>() {

    override fun onRoomReady() {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        binding.tvShare.doubleCheckClick {
            LiveRoomShareDialogFragment().show(parentFragmentManager, "LiveRoomShareDialogFragment")
            dismissAllowingStateLoss()
        }
        binding.llTaskCenter.doubleCheckClick {
            ARouter.getInstance().build(ARouterPath.TASK_CENTER).navigation()
            dismissAllowingStateLoss()
        }
    }
}
