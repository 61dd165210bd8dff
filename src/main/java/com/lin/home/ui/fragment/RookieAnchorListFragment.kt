/*
 * Lazily loaded list of rookie live rooms, laid out as a three-column grid. The base lazy list
 * fragment drives loading through loadData, which always asks the view model for the whole rookie
 * list: the page number is ignored and load-more is switched off. Results arrive on the view
 * model's liveDataState and are handled by a UiStateObserver. A live_list_refresh event on
 * LiveEventBus goes to a UiEventObserver, and the static refreshList lets outside callers trigger
 * the same refetch.
 */
package com.lin.home.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.UiEventObserver
import app.callbacks2.UiStateObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.fragment.BaseLazyRVFragment
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.baselib.util.ClickUtil
import com.lin.home.adapter.LiveHouseAdapter
import com.lin.home.enum_.LiveTypeEnum
import com.lin.home.viewModel.LiveHouseViewModel
import com.lin.modulehome.databinding.FragmentLiveRookieBinding

/**
 * rookie anchor list fragment.
 */
@Route(path = "/home/rookie")
class RookieAnchorListFragment : BaseLazyRVFragment<FragmentLiveRookieBinding, LiveRoomBean>() {

    /**
     * Get an instance
     */
    private val viewModel by viewModels<LiveHouseViewModel>()

    /**
     * Obtain SmartRecyclerView objects
     */
    override val smartRecyclerView: SmartRecyclerView<LiveRoomBean> by lazy {
        binding.smartRecyclerView as SmartRecyclerView<LiveRoomBean>
    }

    /**
     * Live room list adapter
     */
    override val adapter: BaseQuickAdapter<LiveRoomBean, *> by lazy {
        // The adapter is told which live type it shows, and headerWithEmptyEnable keeps a header
        // visible while the empty view is shown.
        LiveHouseAdapter(LiveTypeEnum.ROOKIE).apply {
            headerWithEmptyEnable = true
        }
    }

    override val layoutManager: RecyclerView.LayoutManager by lazy { GridLayoutManager(mActivity, 3) }

    /**
     * The Int page argument is unused, so every call reloads the full list from the start.
     */
    override val loadData: (Int) -> Unit = {
        viewModel.fetchRookieList()
    }

    override fun initOtherViewData() {
    }

    override fun observeLiveData() {
        viewModel.liveDataState.observe(this, UiStateObserver(this, 2))
    }

    /**
     * Whether to load more data
     */
    override fun loadMoreNeed(): Boolean = false

    /**
     * initialize
     */
    override fun initViewData() {
        super.initViewData()
        // Child-view clicks are dropped while ClickUtil.isClickAvailable returns false; otherwise
        // the adapter, clicked view and position go to clickLiveItem.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            if (!ClickUtil.isClickAvailable()) return@setOnItemChildClickListener
            clickLiveItem(this,baseQuickAdapter, view, position)
        }

        // The event payload is not read here; any post on this key reaches the UiEventObserver,
        // whatever its value.
        LiveEventBus.get<Any>("live_list_refresh").observe(this, UiEventObserver(this, 2))
    }

    companion object {
        const val START_PAGE = 0

        @JvmStatic
        fun refreshList(fragment: RookieAnchorListFragment) = fragment.viewModel.fetchRookieList()
    }
}
