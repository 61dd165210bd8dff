package com.lin.moduleuser.act

import app.callbacks.DataUpdateObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.bean.user.livecenter.LiveCenterInfo
import com.lin.baselib.createVM
import com.lin.baselib.doubleCheckClick
import com.lin.moduleuser.R
import com.lin.moduleuser.databinding.ActivityLiveCenterBinding
import com.lin.moduleuser.viewModel.LiveCenterViewModel

/** An anchor's live centre: the live figures, and the way to the room's managers and black list. */
@Route(path = "/user/live_center")
class LiveCenterActivity : BaseActivity<ActivityLiveCenterBinding>() {

    private val viewModel by lazy { createVM<LiveCenterViewModel>() }

    override fun isToolBarEnable() = true

    override fun getToolBarTitle(): String = getString(R.string.live_center)

    override fun initOtherViewData() {
        binding.tvLiveManage.doubleCheckClick { ARouter.getInstance().build("/user/live_manage").navigation() }
        viewModel.loadLiveCenter()
    }

    override fun observeLiveData() {
        viewModel.liveCenterLiveData.observe(this, DataUpdateObserver(this, 12))
    }

    fun setListData(info: LiveCenterInfo?) {
        info ?: return
        binding.tvLiveData.text = getString(R.string.live_center_data, info.liveDuration / 3600, info.liveDays, info.income, info.fansCount)
    }
}
