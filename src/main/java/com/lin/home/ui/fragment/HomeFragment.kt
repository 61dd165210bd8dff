/*
 * Builds the home screen: a tab bar and ViewPager whose pages come from a tab list, a floating
 * game button, and an invite countdown banner. Tab data and game recommendations come through the
 * view model's LiveData, and event-bus messages go to observer objects built around this fragment.
 * The lists tabCodes, tabDescs and pageFragments, together with pageIndex, are the shared state
 * that the button and countdown visibility checks read. The companion functions take the fragment
 * as an argument and act on its private state from outside.
 */
package com.lin.home.ui.fragment

import android.Manifest
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.callbacks2.ObserverRouter
import app.callbacks2.UiActionObserver
import app.callbacks2.UiCallbackRouter
import app.callbacks.ChangeObserver
import app.callbacks.DataUpdateObserver
import app.callbacks.UiUpdateObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.adapter.CommonPagerAdapter
import com.lin.baselib.bean.game.GameAnchorModel
import com.lin.baselib.bean.game.GameRecommendModel
import com.lin.baselib.bean.home.TabTypeModel
import com.lin.baselib.dialog.GameFastMatchDialog
import com.lin.baselib.dialog.ObserverDispatcher
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.fragment.BaseLazyRVFragment
import com.lin.baselib.fragment.BaseStateFragment
import com.lin.baselib.permission.PermissionManager
import com.lin.baselib.refresh.CusLoadingState
import com.lin.baselib.refresh.HomeLoadingState
import com.lin.baselib.toastMessage
import com.lin.baselib.util.ActivityManagerUtil
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.DataUtils
import com.lin.home.dialog.FullScreenGameChooseDialog
import com.lin.home.enum_.LiveTypeEnum
import com.lin.home.viewModel.HomeViewModel
import com.lin.libstate.ContentState
import com.lin.modulehome.R
import com.lin.modulehome.databinding.FragmentHomeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/home/home")
class HomeFragment : BaseStateFragment<FragmentHomeBinding>(), ViewPager.OnPageChangeListener {

    // 游戏匹配状态：匹配成功后置为 0，onResume 一秒后恢复为 1
    @Volatile
    var matchState = 1

    // 当前页面下标
    private var pageIndex = 0

    // 游戏推荐数据
    private var gameRecommend: GameRecommendModel? = null

    // 倒计时的相关
    private var countDownSeconds = 0L
    /**
     * Only one timer is kept. Starting a new countdown cancels the previous one, and onDestroyView
     * cancels it so no tick touches the view after the view is gone.
     */
    private var countDownTimer: CountDownTimer? = null

    private val viewModel by lazy { viewModels<HomeViewModel>().value }

    private val tabDescs = ArrayList<String>()
    private val pageFragments = ArrayList<Fragment>()

    // tabCode
    private val tabCodes = ArrayList<String>()

    /**
     * The adapter holds these same list objects, so clearing and refilling them in updateTabsData
     * changes what it shows without building a new adapter.
     */
    private val pagerAdapter by lazy {
        CommonPagerAdapter(
            childFragmentManager,
            pageFragments,
            tabDescs,
            1
        )
    }

    /**
     * These page fragments are created on first use and reused on every reload, which is why
     * updateTabsData sets their live type each time it adds them.
     */
    private val randomFragment by lazy {
        ARouter.getInstance().build("/home/random")
            .navigation() as Fragment
    }
    private val popularLiveFragment by lazy {
        ARouter.getInstance().build("/home/spotlight").navigation() as LiveHouseFragment
    }
    private val spotlightLiveFragment by lazy {
        ARouter.getInstance().build("/home/spotlight").navigation() as LiveHouseFragment
    }
    private val rookieFragment by lazy {
        ARouter.getInstance().build("/home/rookie").navigation() as RookieAnchorListFragment
    }
    private val pkRoomFragment by lazy {
        ARouter.getInstance().build("/explore/pk_room_list")
            .navigation() as PkRoomListFragment
    }

    /**
     * Built from whichever activity ActivityManagerUtil reports as current, cast to
     * FragmentActivity, rather than from this fragment's own host.
     */
    private val permissionManager by lazy {
        PermissionManager(ActivityManagerUtil.get().currentActivity() as FragmentActivity)
    }

    override fun initViewData() {
        // The audio check runs only when the camera check returns true.
        if (permissionManager.checkSomeonePermission(Manifest.permission.CAMERA)) {
            permissionManager.checkSomeonePermission(Manifest.permission.RECORD_AUDIO)
        }

        binding.viewSearchEntrance.doubleCheckClick(SearchNavigator)
        binding.ivHomeTrophy.doubleCheckClick(ActivityListNavigator)
        binding.ivGameButter.doubleCheckClick(HomeFragmentClickListener(this))
        binding.ivInviteFriendIcon.doubleCheckClick(CourtesyInvitationNavigator)
        // Each bus key is bound to an observer object built with this fragment and a number, and
        // observation follows this fragment's lifecycle.
        LiveEventBus.get<Any>("refresh_room_list").observe(this, UiCallbackRouter(this, 1))
        LiveEventBus.get<Any>("live_list_refresh").observe(this, ObserverRouter(this, 1))
        LiveEventBus.get<Any?>("home_invite_friend_Counter_down_time").observe(this, ChangeObserver(this, 3))
        LiveEventBus.get<Any>("hide_invite_friend_countdown").observe(this, UiActionObserver(this, 1))
        // The first load shows HomeLoadingState, while loadData uses CusLoadingState. In both
        // cases the tab list comes back through the homeTabList LiveData observed in
        // observeLiveData.
        multiStateContainer.show<HomeLoadingState>()
        viewModel.homeTabList()
    }

    override fun loadData() {
        multiStateContainer.show<CusLoadingState>()
        viewModel.homeTabList()
    }

    override fun observeLiveData() {
        viewModel.homeTabList.observe(this, DataUpdateObserver(this, 3))
        viewModel.gameRecommend.observe(this, UiUpdateObserver(this, 3))
        LiveEventBus.get<Any>("home_game_recommend_refresh")
            .observe(this, ObserverDispatcher(this, 2))
        // 有可匹配的游戏时弹出游戏选择
        LiveEventBus.get<Any>("pop_domino_game_dialog")
            .observe(this) {
                // Nothing happens when no recommendation data has arrived yet or its match list is
                // empty.
                if (!gameRecommend?.matchGameList.isNullOrEmpty()) {
                    showGameChooseDialog()
                }
            }
    }

    /**
     * Refills the three parallel lists from the result, using three fixed tabs when the result is
     * null, then rebinds the ViewPager and the tab layout.
     */
    fun updateTabsData(result: List<TabTypeModel>?) {
        multiStateContainer.show<ContentState>()
        // init viewPager
        // 每次加载之前list都要清空的!!!
        tabDescs.clear()
        // updateTabsData runs on every tab load, from both initViewData and loadData, so these lists
        // are emptied first; otherwise a reload would append a second set of titles and pages.
        pageFragments.clear()
        tabCodes.clear()
        // 如果拿不到 tab 列表, 则给出三个默认的切换，全部进行本地写死处理
        val tabList = ArrayList<TabTypeModel>()
        // A non-null but empty result adds no default tabs, so the pager ends up with no pages.
        if (result != null) {
            tabList.addAll(result)
        } else {
            tabList.add(
                TabTypeModel(
                    "popular",
                    AppCache.getContext().resources.getString(R.string.popular)
                )
            )
            tabList.add(
                TabTypeModel(
                    "spotlight",
                    AppCache.getContext().resources.getString(R.string.spotlight)
                )
            )
            tabList.add(
                TabTypeModel(
                    "newStar",
                    AppCache.getContext().resources.getString(R.string.new_star)
                )
            )
        }
        for (type in tabList) {
            // Codes outside the five handled below are dropped before anything is added, so
            // tabCodes, tabDescs and pageFragments stay index-aligned. For example, a result of
            // popular, game and pk gives tabCodes popular and pk, with the pages
            // popularLiveFragment and pkRoomFragment.
            if (type.tabCode !in listOf("popular", "spotlight", "newStar", "pk", "random")) continue
            tabCodes.add(type.tabCode)
            tabDescs.add(type.tabDesc)
            // Only these five codes get a title and a page fragment.
            when (type.tabCode) {
                "popular" -> {
                    popularLiveFragment.mLiveTypeEnum = LiveTypeEnum.POPULAR
                    pageFragments.add(popularLiveFragment)
                }
                "spotlight" -> {
                    spotlightLiveFragment.mLiveTypeEnum = LiveTypeEnum.SPOTLIGHT
                    pageFragments.add(spotlightLiveFragment)
                }
                "newStar" -> pageFragments.add(rookieFragment)
                "pk" -> pageFragments.add(pkRoomFragment)
                "random" -> pageFragments.add(randomFragment)
            }
        }
        // Keeping every page offscreen means no page is torn down when the user switches tabs.
        binding.vpHome.offscreenPageLimit = tabDescs.size
        // Removing the listener before adding it keeps a reload from registering it twice.
        binding.vpHome.removeOnPageChangeListener(this@HomeFragment)
        binding.vpHome.addOnPageChangeListener(this@HomeFragment)
        binding.vpHome.adapter = pagerAdapter
        binding.tlHome.setupWithViewPager(binding.vpHome)
        binding.vpHome.currentItem = 0
        // The popular list is refreshed once, and only when a popular tab is present.
        for (type in tabList) {
            if (type.tabCode == "popular") {
                viewModel.refreshPopularList()
                break
            }
        }
    }

    private fun onLiveListRefresh() {
        viewModel.refreshPopularList()
    }

    // 当前页列表回到顶部并刷新
    private fun onRoomListRefresh() {
        // Acts only on the page at pageIndex, and only when that page is a BaseLazyRVFragment with
        // a list; other pages are left alone.
        if (pageFragments.size > 0) {
            val smartRecyclerView = (pageFragments[pageIndex] as? BaseLazyRVFragment<*, *>)?.smartRecyclerView ?: return
            smartRecyclerView.recyclerView?.scrollToPosition(0)
            smartRecyclerView.smartRefreshLayout?.autoRefresh()
        }
    }

    // 更新游戏推荐数据
    fun updateGameRecommendData(result: GameRecommendModel?) {
        // The model is stored before the visibility check, because that check returns early while
        // gameRecommend is null.
        gameRecommend = result
        updateGameButterVisibility()
    }

    // 切换页面时刷新游戏按钮和倒计时的显示
    override fun onPageSelected(position: Int) {
        // pageIndex is read by both visibility checks and by onRoomListRefresh, so it is set
        // before them.
        pageIndex = position
        updateGameButterVisibility()
        updateCountDownVisibility()
    }

    private fun updateGameButterVisibility() {
        // Does nothing until recommend data arrives. updateGameRecommendData calls this again once
        // it does.
        if (gameRecommend == null) return
        when (tabCodes[pageIndex]) {
            "popular" -> {
                // Example: on tab 0 with code popular, showGameRecommend 1 and two match games,
                // the button shows. Switching to a spotlight tab at index 1 hides it.
                binding.ivGameButter.visibility = if (gameRecommend!!.showGameRecommend == 1 &&
                    !gameRecommend!!.matchGameList.isNullOrEmpty()
                ) View.VISIBLE else View.GONE
            }
            else -> {
                binding.ivGameButter.visibility = View.GONE
            }
        }
    }

    private fun showFastMatchDialog(model: GameAnchorModel) {
        val dialog = GameFastMatchDialog.newInstance(1, model)
        dialog.userActionAfterMatchSuccessFun = {
            matchState = 0
        }
        // Replaces the contents of the recommendation's match list in place, keeping the same list
        // object, and hides the game button once the new list is empty.
        dialog.gameChangeFun = { dataList ->
            gameRecommend?.matchGameList?.let {
                gameRecommend?.matchGameList?.clear()
                gameRecommend?.matchGameList?.addAll(dataList)
                if (gameRecommend?.matchGameList.isNullOrEmpty()) {
                    binding.ivGameButter.visibility = View.GONE
                }
            }
        }
        // Shown on the activity's fragment manager, while the chooser below uses this fragment's
        // child manager.
        dialog.show(requireActivity().supportFragmentManager, "GameFastMatchDialog")
    }

    /**
     * Picks a dialog by list size. More than one game opens the full-screen chooser, exactly one
     * goes straight to fast match, an empty list shows a toast, and a null list does nothing.
     */
    internal fun showGameChooseDialog() {
        gameRecommend?.matchGameList?.let {
            if (1 < it.size) {
                FullScreenGameChooseDialog().apply {
                    arguments = Bundle().apply {
                        // The chooser gets the same list object through its arguments, and
                        // selecting a game leads to showFastMatchDialog.
                        putSerializable("fullScreenGameListData", it)
                    }
                    // 选中游戏后弹出快速匹配
                    setOnGameSelectedListener { model ->
                        showFastMatchDialog(model)
                    }
                    show(
                        this@HomeFragment.childFragmentManager,
                        "FullScreenGameChooseDialog"
                    )
                }
            } else if (it.size == 1) {
                showFastMatchDialog(it[0])
            } else {
                toastMessage(R.string.game_list_no_data)
            }
        }
    }

    // 根据当前 tab 决定倒计时是否显示
    private fun updateCountDownVisibility() {
        // Example: with countDownSeconds at 30, the banner shows on popular, spotlight or newStar
        // tabs and hides on pk or random. At 0 or below it hides on every tab.
        val needVisible = when (tabCodes[pageIndex]) {
            "spotlight" -> 1
            "popular" -> 1
            "game" -> 1
            "newStar" -> 1
            else -> 0
        }
        binding.llInviteCounterDown.visibility =
            if (countDownSeconds <= 0L || needVisible == 0) View.GONE else View.VISIBLE
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onDestroyView() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // One second after each resume, matchState returns to 1, undoing the 0 set when a match
        // succeeds.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1000L)
            matchState = 1
        }
    }

    companion object {
        @JvmStatic
        fun onInviteCountdownStart(fragment: HomeFragment, timeStamp: Long?) = with(fragment) start@{
            // A null timestamp returns at once, leaving any running timer and the banner
            // untouched. Otherwise the value is passed to CountDownTimer as its total duration in
            // milliseconds.
            countDownSeconds = timeStamp ?: return@start
            binding.llInviteCounterDown.visibility = View.VISIBLE
            // Cancelling first keeps only one timer running when a new countdown arrives.
            countDownTimer?.cancel()
            object : CountDownTimer(
                countDownSeconds,
                1000L
            ), DefaultLifecycleObserver {
                override fun onTick(millisUntilFinished: Long) {
                    // After the first tick the field holds whole seconds. For example, 65000 ms
                    // left becomes 65, and that number is formatted into the text.
                    countDownSeconds = millisUntilFinished / 1000
                    binding.tvMainCounterDownTime.text =
                        DataUtils.getDurationInString(countDownSeconds.toInt())
                }

                override fun onFinish() {
                    binding.llInviteCounterDown.visibility = View.GONE
                }
            }.apply {
                start()
                countDownTimer = this
            }
            // This can hide the banner that was just made visible, when the current tab does not
            // show it or the value is 0 or less.
            updateCountDownVisibility()

        }

        @JvmStatic
        fun onInviteCountdownHidden(fragment: HomeFragment) = with(fragment) {
            // Setting the value to zero keeps later page switches from showing the banner again.
            countDownSeconds = 0L
            binding.llInviteCounterDown.visibility = View.GONE
            countDownTimer?.cancel()
            countDownTimer = null
        }

        /**
         * Scrolls the current page's list to the top and triggers its refresh.
         */
        @JvmStatic
        fun scrollCurrentListToTop(fragment: HomeFragment) = fragment.onRoomListRefresh()

        @JvmStatic
        fun onLiveListRefresh(fragment: HomeFragment) = fragment.onLiveListRefresh()

        /** The games of the game button again. */
        @JvmStatic
        fun onMatchListRefresh(fragment: HomeFragment) = fragment.viewModel.refreshPopularList()
    }
}
