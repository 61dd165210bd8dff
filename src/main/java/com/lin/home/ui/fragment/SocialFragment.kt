/*
 * Lazily loaded social list, laid out as a two-column grid. loadData ignores the page number and
 * refetches the whole list through the view model, with load-more switched off. Each value emitted
 * on socialLiveData is handed straight to the base fragment's smartRefreshLayoutStateChange. A
 * live_list_refresh event on LiveEventBus triggers the same fetch again; the rookie list listens
 * on this key too. Item clicks, when ClickUtil allows them, pass only the position to
 * clickSocialItem.
 */
package com.lin.home.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.bean.home.livehouse.SocialModel
import com.lin.baselib.fragment.BaseLazyRVFragment
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.baselib.util.ClickUtil
import com.lin.home.adapter.SocialAdapter
import com.lin.home.viewModel.LiveHouseViewModel
import com.lin.modulehome.databinding.FragmentSocialBinding

/**
 * social fragment.
 */
@Route(path = "/explore/social")
class SocialFragment : BaseLazyRVFragment<FragmentSocialBinding, SocialModel>() {

    /**
     * Get an instance
     */
    private val viewModel by viewModels<LiveHouseViewModel>()

    /**
     * Obtain SmartRecyclerView objects
     */
    override val smartRecyclerView: SmartRecyclerView<SocialModel> by lazy {
        binding.smartRecyclerView as SmartRecyclerView<SocialModel>
    }

    /**
     * Social list adapter
     */
    override val adapter: BaseQuickAdapter<SocialModel, *> by lazy {
        SocialAdapter()
    }

    override val layoutManager: RecyclerView.LayoutManager by lazy {
        GridLayoutManager(mActivity, 2)
    }

    /**
     * The Int page argument is unused, so every load, first or refresh, requests the full list.
     */
    override val loadData: (Int) -> Unit = {
        viewModel.fetchSocialList()
    }

    override fun initOtherViewData() {
    }

    override fun observeLiveData() {
        // Bound to this fragment as lifecycle owner, so updates only reach it while it is active.
        viewModel.socialLiveData.observe(this){
            smartRefreshLayoutStateChange(it)
        }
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
        // Only the position is forwarded; the adapter and view arguments are discarded.
        adapter.setOnItemClickListener { _, _, position ->
            if (!ClickUtil.isClickAvailable()) return@setOnItemClickListener
            clickSocialItem(this,position)
        }

        // The payload is ignored: any post on this key, whatever its value, refetches the social
        // list.
        LiveEventBus.get<Any>("live_list_refresh").observe(this){
            /**
             * Refresh data
             */
            viewModel.fetchSocialList()
        }
    }

    companion object {
        const val START_PAGE = 0
    }
}
