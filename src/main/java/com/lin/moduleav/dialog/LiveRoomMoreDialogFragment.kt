package com.lin.moduleav.dialog

import android.view.Gravity
import app.callbacks2.ObserverRouter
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
        // The task centre's red point, as the stored count of rewards to take says.
        ObserverRouter(this, 6).onChanged(null)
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
