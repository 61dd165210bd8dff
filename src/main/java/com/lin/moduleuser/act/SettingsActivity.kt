package com.lin.moduleuser.act

import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.DispatchingCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.bean.user.UpgradeBean
import com.lin.baselib.createVM
import com.lin.baselib.dialog.ObserverDispatcher
import com.lin.baselib.toastMessage
import com.lin.baselib.util.AppInfoUtil
import com.lin.baselib.util.ClickUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.libdownload.VersionCheckDialogFragment
import com.lin.moduleuser.R
import com.lin.moduleuser.databinding.ActivitySettingsBinding
import com.lin.moduleuser.viewModel.SettingViewModel

/** The settings list: the black lists, the game history, the live centre of anchors, the upgrade check, the account deletion. */
@Route(path = "/user/settings")
class SettingsActivity : BaseActivity<ActivitySettingsBinding>() {

    private val viewModel by lazy { createVM<SettingViewModel>() }

    val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_setting) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.setText(R.id.tvSettingTitle, item)
        }
    }

    override fun isToolBarEnable() = true

    override fun getToolBarTitle(): String = getString(R.string.settings)

    override fun initOtherViewData() {
        val items = mutableListOf(R.string.black_list, R.string.room_black_list, R.string.game_history, R.string.check_upgrade, R.string.delete_account)
        if (UserInfoManager.getUserInfo()?.type == 1) items.add(0, R.string.live_center)
        binding.rvSettings.layoutManager = LinearLayoutManager(this)
        binding.rvSettings.adapter = adapter
        adapter.setList(items)
        adapter.setOnItemClickListener(DispatchingCallback(this, 0))
    }

    override fun observeLiveData() {
        viewModel.upgradeLiveData.observe(this, ObserverDispatcher(this, 16))
    }

    companion object {
        @JvmStatic
        fun onItemClicked(activity: SettingsActivity, adapter: BaseQuickAdapter<*, *>?, position: Int) {
            if (!ClickUtil.isClickAvailable()) return
            when (adapter?.getItem(position)) {
                R.string.live_center -> ARouter.getInstance().build("/user/live_center").navigation()
                R.string.black_list -> ARouter.getInstance().build("/user/black_list").navigation()
                R.string.room_black_list -> ARouter.getInstance().build("/user/room_black_list").navigation()
                R.string.game_history -> ARouter.getInstance().build("/user/game_history").navigation()
                R.string.check_upgrade -> activity.viewModel.checkUpgrade()
                R.string.delete_account -> ARouter.getInstance().build("/user/account_logout").navigation()
            }
        }

        /**
         * The manual check: the version dialog of the start for an offered upgrade of this app,
         * though the user skipped that version; else that this is the latest. A failed check shows nothing.
         */
        @JvmStatic
        fun showUpgrade(activity: SettingsActivity, upgradeBean: UpgradeBean?) {
            upgradeBean ?: return
            if (upgradeBean.updatable == 0 || AppInfoUtil.appId != upgradeBean.appId || AppInfoUtil.channel != upgradeBean.appChannel) {
                activity.toastMessage(R.string.latest_version)
                return
            }
            VersionCheckDialogFragment.newInstance(upgradeBean, true, activity.packageName).show(activity.supportFragmentManager, "checkVersion")
        }
    }
}
