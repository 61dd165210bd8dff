package com.lin.moduleuser.act

import app.callbacks.UiUpdateObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.bean.user.livecenter.LiveManagerModel
import com.lin.baselib.createVM
import com.lin.baselib.doubleCheckClick
import com.lin.moduleuser.R
import com.lin.moduleuser.databinding.ActivityLiveManageBinding
import com.lin.moduleuser.viewModel.LiveCenterViewModel

/** The room's managers and black list, with their counts and limits. */
@Route(path = "/user/live_manage")
class LiveManageActivity : BaseActivity<ActivityLiveManageBinding>() {

    private val viewModel by lazy { createVM<LiveCenterViewModel>() }
    private var manage = LiveManagerModel()

    override fun isToolBarEnable() = true

    override fun getToolBarTitle(): String = getString(R.string.live_manage)

    override fun initOtherViewData() {
        binding.tvManagers.doubleCheckClick {
            ARouter.getInstance().build("/user/my_manager").withString("managerCount", manage.managerCount.toString())
                .withString("maxManagerCount", manage.maxManagerCount.toString()).navigation()
        }
        binding.tvBlackList.doubleCheckClick {
            ARouter.getInstance().build("/user/black_list_manage").withString("number", manage.blackCount.toString())
                .withString("total", manage.maxBlackCount.toString()).navigation()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadLiveManage()
    }

    override fun observeLiveData() {
        viewModel.liveManageLiveData.observe(this, UiUpdateObserver(this, 14))
    }

    fun setManageData(model: LiveManagerModel?) {
        model ?: return
        manage = model
        binding.tvManagers.text = getString(R.string.room_administrator_info, model.managerCount.toString(), model.maxManagerCount.toString())
        binding.tvBlackList.text = getString(R.string.blacklist_info, model.blackCount.toString(), model.maxBlackCount.toString())
    }
}
