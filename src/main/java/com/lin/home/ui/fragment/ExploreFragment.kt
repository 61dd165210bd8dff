/*
 * Builds the explore screen, a tab pager whose pages come from tab data loaded by
 * ExploreViewModel, plus a floating game button. loadData or initViewData asks the view model for
 * tabs, and onTabsLoaded rebuilds the three parallel lists (codes, titles, pages) and attaches the
 * pager. If a "game" tab is present it then requests recommend data, which lands in recommendModel
 * via onRecommendModelChanged. The button shows only while the game tab is selected and that model
 * has matches. The companion functions are static entry points that take the fragment and forward
 * to its private methods.
 */
package com.lin.home.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.callbacks2.ObserverRouter
import app.callbacks2.UiCallbackRouter
import com.alibaba.android.arouter.facade.annotation.Route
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
import com.lin.baselib.refresh.CusLoadingState
import com.lin.baselib.toastMessage
import com.lin.baselib.util.AppCache
import com.lin.home.dialog.FullScreenGameChooseDialog
import com.lin.home.viewModel.ExploreViewModel
import com.lin.modulehome.R
import com.lin.modulehome.databinding.FragmentExploreBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.libstate.ContentState

@Route(path = "/explore/explore")
class ExploreFragment : BaseStateFragment<FragmentExploreBinding>(),
    ViewPager.OnPageChangeListener {

    /**
     * Resolved on first use, so the view model is only created when initViewData or loadData first
     * touches it.
     */
    private val exploreViewModel by lazy {
        viewModels<ExploreViewModel>().value
    }

    private var tabDescriptions = arrayListOf<String>()
    private var fragments = arrayListOf<BaseLazyRVFragment<*, *>>()

    private var tabCodes = arrayListOf<String>()
    /**
     * Built once from these list instances; onTabsLoaded refills the lists and then assigns this
     * adapter to the pager.
     */
    private val pagerAdapter by lazy {
        CommonPagerAdapter(
            childFragmentManager,
            fragments,
            tabDescriptions,
            1
        )
    }

    /**
     * Each page is made through the router once and cast to its class, so the same instance is
     * reused every time tabs reload.
     */
    private val followFragment by lazy {
        ARouter.getInstance().build("/explore/follow")
            .navigation() as FollowFragment
    }

    private val gameRoomFragment by lazy {
        ARouter.getInstance().build("/home/game_room")
            .navigation() as GameRoomListFragment
    }

    private val socialFragment by lazy {
        ARouter.getInstance().build("/explore/social")
            .navigation() as SocialFragment
    }

    /**
     * Index into tabCodes and fragments, kept in step by onPageSelected.
     */
    private var currentPageIndex = 0

    //自动刷新使能
    @Volatile
    var autoRefreshEnabled = true

    override fun initViewData() {
        exploreViewModel.loadTabData()
        binding.icExploreSearch.doubleCheckClick {
            ARouter.getInstance().build("/home/search").navigation()
        }

        binding.ivExploreGameButter.doubleCheckClick {
            // A null model or list does nothing. Two or more games open the full-screen chooser
            // with the list as an argument. Exactly one goes straight to the fast-match dialog,
            // and an empty list only shows a toast.
            recommendModel?.matchGameList?.let {
                if (it.size > 1){//超过一个很熟，全屏弹窗显示
                    val localFullDialog = FullScreenGameChooseDialog()
                    val bundle = Bundle()
                    bundle.putSerializable("fullScreenGameListData",it)
                    localFullDialog.arguments = bundle
                    localFullDialog.setOnGameSelectedListener(GameAnchorClickHandler(this))
                    localFullDialog.show(childFragmentManager,"FullScreenGameChooseDialog")
                }else if (it.size ==1 ){
                    showFastMatchDialog(it[0])
                }else{
                    toastMessage(R.string.game_list_no_data)
                }
            }
        }
    }

    override fun loadData() {
        // Shows the loading state first; onTabsLoaded switches back to content.
        multiStateContainer.show<CusLoadingState>()
        exploreViewModel.loadTabData()
    }

    override fun observeLiveData() {
        exploreViewModel.getRecommendGameModel().observe(this, UiCallbackRouter(this, 0))
        exploreViewModel.getTabState().observe(this, ObserverDispatcher(this, 1))
        LiveEventBus.get<Any>("refresh_room_list")
            .observe(this, ObserverRouter(this, 0))
    }

    private fun scrollToTopAndRefresh() {
        // Does nothing before any tabs exist. Otherwise it scrolls the visible page to the top and
        // starts its pull-to-refresh.
        if (fragments.size > 0) {
            val baseLazyFragment = fragments[currentPageIndex]
            val baseRV = baseLazyFragment.smartRecyclerView
            baseRV.recyclerView?.scrollToPosition(0)
            baseRV.smartRefreshLayout?.autoRefresh()
        }
    }

    private fun onTabsLoaded(
        list: List<TabTypeModel>?
    ) {
        // The three lists are cleared together so that, after refilling, index i in each refers to
        // the same tab.
        multiStateContainer.show<ContentState>()
        tabDescriptions.clear()
        fragments.clear()
        tabCodes.clear()

        val tabArrayList = arrayListOf<TabTypeModel>()
        if (list != null) {
            tabArrayList.addAll(list)
        } else {
            val realList = TabTypeModel(
                "follow",
                AppCache.getContext().resources.getString(R.string.follow)
            )
            tabArrayList.add(realList)
        }
        tabArrayList.forEach {
            if (it.tabCode != "follow" && it.tabCode != "social" && it.tabCode != "game") return@forEach
            tabCodes.add(it.tabCode)
            tabDescriptions.add(it.tabDesc)
            // Only these three codes get a page, a title and a code. Any other code is skipped.
            when (it.tabCode) {
                "follow" -> fragments.add(followFragment)
                "social" -> fragments.add(socialFragment)
                "game" -> fragments.add(gameRoomFragment)
            }
        }
        // The limit equals the tab count, so every page stays alive when the user swipes away.
        binding.viewPager.offscreenPageLimit = tabDescriptions.size
        // Removing before adding keeps repeated tab loads from registering this listener twice.
        binding.viewPager.removeOnPageChangeListener(this)
        binding.viewPager.addOnPageChangeListener(this)
        binding.viewPager.adapter = pagerAdapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        binding.viewPager.currentItem = 0
        // Recommend data is fetched only when a game page exists, since the button appears only on
        // that page.
        if (tabCodes.contains("game")){
            exploreViewModel.loadGameRecommendData()
        }


    }

    //游戏推荐模型
    private var recommendModel: GameRecommendModel? = null

    /**
     * Leaves the button unchanged until a model arrives. For example, with the game tab selected,
     * showGameRecommend 1 and two matches, it becomes visible; any other tab or flag hides it.
     */
    private fun updateGameButterVisibility() {
        if (recommendModel == null) return
        val tabCode = tabCodes[currentPageIndex]
        val isGameTab = tabCode == "game"
        val hasButterData = recommendModel?.showGameRecommend == 1 &&
            recommendModel?.matchGameList?.isNotEmpty() == true
        binding.ivExploreGameButter.visibility = if (isGameTab && hasButterData) View.VISIBLE else View.GONE
    }

    internal fun showFastMatchDialog(dataBean: GameAnchorModel) {
        val newDataDialog = GameFastMatchDialog.newInstance(1,dataBean)
        newDataDialog.userActionAfterMatchSuccessFun = {
            autoRefreshEnabled = false
        }
        // The dialog hands back a new game list, which replaces the model's list in place. When
        // the new list is empty the button is hidden at once, without waiting for a page change.
        newDataDialog.gameChangeFun = gameChange@{
            if (null == recommendModel || null == recommendModel?.matchGameList){
                return@gameChange
            }
            recommendModel?.matchGameList!!.clear()
            recommendModel?.matchGameList!!.addAll(it)
            if (recommendModel?.matchGameList!!.isEmpty()){
                binding.ivExploreGameButter.visibility = View.GONE
            }
        }
        // Shown through the activity's fragment manager rather than this fragment's child manager.
        newDataDialog.show(requireActivity().supportFragmentManager, "GameFastMatchDialog")
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Tracks the selected page so scrollToTopAndRefresh and the button check act on it.
     */
    override fun onPageSelected(position: Int) {
        currentPageIndex = position
        updateGameButterVisibility()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onResume() {
        super.onResume()
        // The one-second delay keeps autoRefreshEnabled false for a moment after returning, for
        // example from a matched game.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1000)
            autoRefreshEnabled = true
        }
    }

    companion object {
        @JvmStatic
        fun onRecommendModelChanged(fragment: ExploreFragment, model: GameRecommendModel?) {
            fragment.recommendModel = model
            fragment.updateGameButterVisibility()
        }

        @JvmStatic
        fun onTabsLoaded(fragment: ExploreFragment, list: List<TabTypeModel>?) = fragment.onTabsLoaded(list)

        @JvmStatic
        fun scrollToTopAndRefresh(fragment: ExploreFragment) = fragment.scrollToTopAndRefresh()
    }
}
