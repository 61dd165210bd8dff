package com.lin.modulemain.activity

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.callbacks2.ObserverRouter
import app.callbacks2.UiActionObserver
import app.callbacks.ChangeObserver
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chat.module_chat.fragment.ChatIndexFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.adapter.CommonPagerAdapter
import com.lin.baselib.bean.NewUserBean
import com.lin.baselib.bean.user.UpgradeBean
import com.lin.baselib.createVM
import com.lin.baselib.dialog.ObserverDispatcher
import com.lin.baselib.util.HahaIMUtil
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.moduleact.AppreciationDialog
import com.lin.modulemain.R
import com.lin.modulemain.databinding.ActivityMainBinding
import com.lin.modulemain.dialog.DailyCheckInDialogFragment
import com.lin.modulemain.dialog.NewUserDialog
import com.lin.modulemain.dialog.UserCheckInDialogFragment
import com.lin.modulemain.viewModel.UpgradeViewModel
import kotlinx.coroutines.launch
import notification.Notify

/**
 * The main screen: the tab pages in a pager, and the tab bar under it.
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity<ActivityMainBinding>() {

    @JvmField
    @Autowired(name = "isDailySign")
    var isDailySign = false

    @JvmField
    @Autowired(name = "isAutoLogin")
    var isAutoLogin = false

    @JvmField
    @Autowired(name = "registerAllocation")
    var registerAllocation = 0

    private val viewModel by lazy { createVM<MainVm>() }
    private val upgradeViewModel by lazy { createVM<UpgradeViewModel>() }

    /** The start-up step that OnStateChangeAction runs: 1 the home, 2 the allocation list. */
    var state = 0

    /** The tab pages; each joins when its fragment is in the build. */
    private val pages = ArrayList<Fragment>()

    private val tabs by lazy { listOf(binding.tabHome, binding.tabExplore, binding.tabChat, binding.tabMine) }

    fun vmOf(): MainVm = viewModel

    override fun initOtherViewData() {
        ARouter.getInstance().inject(this)
        pages.add(ARouter.getInstance().build("/home/home").navigation() as Fragment)
        pages.add(ARouter.getInstance().build("/explore/explore").navigation() as Fragment)
        // Tab 2: the chat.
        pages.add(ChatIndexFragment())
        // Tab 3: the mine tab.
        pages.add(ARouter.getInstance().build("/user/personal").navigation() as Fragment)
        binding.mainViewPager.adapter = CommonPagerAdapter(supportFragmentManager, pages)
        // Every page is made at once: the chat page counts the unread messages that the chat tab's badge shows.
        binding.mainViewPager.offscreenPageLimit = tabs.size - 1
        tabs.forEachIndexed { index, tab ->
            tab.extractIcons(TAB_ICONS[index * 2], "tab_${index}_normal.png", TAB_ICONS[index * 2 + 1], "tab_${index}_selected.png")
            tab.refreshLayout()
            tab.setOnClickListener { selectTab(index) }
        }
        selectTab(0)
        viewModel.registerAllocation = registerAllocation
        upgradeViewModel.checkUpgrade()
        // The IM login that follows the app's login.
        HahaIMUtil.repeatLogin(null)
        upgradeViewModel.uploadUser(LifecycleCallback(lifecycle, {}))
        // The resource packs: a current theme gives the tabs its icons, the rest download.
        lifecycleScope.launch {
            SplashResourceCoroutine(viewModel, {}) { path, navigation ->
                runOnUiThread { tabs.zip(navigation.tabIcons()) { tab, (normal, selected) -> tab.setIcons(path, normal, selected) } }
            }.run()
        }
    }

    override fun observeLiveData() {
        upgradeViewModel.upgradeLiveData.observe(this, ObserverRouter(this, 13))
        LiveEventBus.get<Boolean>(Notify.UNREAD_STATE).observe(this) { if (it) binding.tabChat.show() else binding.tabChat.hide() }
        LiveEventBus.get<Any?>("switch_to_home").observe(this, ObserverDispatcher(this, 13))
        viewModel.j().observe(this, ChangeObserver(this, 12))
        viewModel.n().observe(this, UiActionObserver(this, 11))
        viewModel.stateLiveData.observe(this) {
            state = it
            OnStateChangeAction(this).invoke()
        }
        // A new user's allocated room opens over the main screen, which then goes on as home.
        viewModel.i().observe(this) {
            if (!it.isNullOrEmpty()) {
                ARouter.getInstance().build("/live/userRoom")
                    .withInt("position", 0)
                    .withParcelableArrayList("room_list", ArrayList(it))
                    .navigation()
            }
            enterHome()
        }
    }

    /** The home: the start-up steps that follow the upgrade check. */
    fun enterHome() {
        viewModel.bgDefault { viewModel.loadAppreciateStatus() }
        viewModel.bg(FetchResolutionBlock(viewModel))
        viewModel.bgDefault { RestoreOrdersCoroutine(viewModel).run() }
        viewModel.bgDefault { CrashLogUploader().upload() }
        viewModel.bgDefault { fetchFingerprint() }
        if (isDailySign) showDailyCheckIn()
        viewModel.bg { doWork { viewModel.loadNewUserGift() }; catchError(NewUserGiftErrorHandler(viewModel)) }
    }

    /** Today's check-in, then its result; day 7's "go to wear" opens the user's packet. */
    private fun showDailyCheckIn() = DailyCheckInDialogFragment().apply {
        setOnConfirmListener {
            UserCheckInDialogFragment().apply { arguments = bundleOf("check_in_show_data" to it); onGoToWearCallback = OpenMyPacketAction }
                .show(supportFragmentManager, "userCheckIn")
        }
    }.show(supportFragmentManager, "dailyCheckIn")

    private fun selectTab(index: Int) {
        tabs.forEachIndexed { i, tab -> if (i == index) tab.select() else tab.deselect() }
        if (index < pages.size) binding.mainViewPager.currentItem = index
    }

    companion object {
        /** The server's latest version: the upgrade dialog where it applies, then the next step. */
        @JvmStatic
        fun onUpgradeInfo(activity: MainActivity, upgradeBean: UpgradeBean?) {
            CheckUpgradeAction(upgradeBean, activity).invoke()
        }

        /** The new-user gift: its dialog while it is not yet received. */
        @JvmStatic
        fun onNewUserInfo(activity: MainActivity, newUserBean: NewUserBean?) {
            if (newUserBean == null || newUserBean.isReceive) return
            NewUserDialog().apply { arguments = bundleOf("newUserBean" to newUserBean) }.show(activity.supportFragmentManager, "newUser")
        }

        /** The appreciation status: its dialog when the server has one for the user. */
        @JvmStatic
        fun onFlagChanged(activity: MainActivity, isPopUp: Boolean?) {
            if (isPopUp == true) AppreciationDialog().show(activity.supportFragmentManager, "appreciation")
        }

        /** Normal and selected icon of each tab: home, explore, chat, mine. */
        private val TAB_ICONS = intArrayOf(
            R.drawable.tab_home_normal, R.drawable.tab_home_selected,
            R.drawable.tab_explore_normal, R.drawable.tab_explore_selected,
            R.drawable.tab_chat_normal, R.drawable.tab_chat_selected,
            R.drawable.tab_mine_normal, R.drawable.tab_mine_selected,
        )
    }
}
