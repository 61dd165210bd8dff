/*
 * Shows the followed live rooms as a two-column grid with no paging. Each load, whatever the page
 * number, asks LiveHouseViewModel for the whole list, and its live data is bound into the smart
 * recycler view with FollowRoomAdapter. The "live_list_refresh" bus event and the static
 * refreshRoomList are further triggers. Tapping an item child opens the room screen with the
 * tapped position and a copy of the current list.
 */
package com.lin.home.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.UiActionObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.fragment.BaseLazyRVFragment
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.baselib.toastMessage
import com.lin.home.adapter.FollowRoomAdapter
import com.lin.home.viewModel.LiveHouseViewModel
import com.lin.modulehome.R
import com.lin.modulehome.databinding.FragmentFollowBinding

/**
 * 发现-关注
 */
@Route(path = "/explore/follow")
class FollowFragment : BaseLazyRVFragment<FragmentFollowBinding, LiveRoomBean>() {

    companion object {
        /**
         * Anchor ids at or below this value count as invalid.
         */
        const val DEFAULT_VALUE = 0

        /**
         * Static entry point that reloads the full followed list for the given fragment.
         */
        @JvmStatic
        fun refreshRoomList(fragment: FollowFragment) = fragment.liveHouseViewModel.loadFollowRoomList()
    }

    private val liveHouseViewModel by lazy {
        viewModels<LiveHouseViewModel>().value
    }

    override fun observeLiveData() {
        // Each emission is handed to the recycler view together with the adapter.
        liveHouseViewModel.getFollowRoomListData().observe(this) {
            smartRecyclerView.bindDataToRecyclerView(it, adapter)
        }
        LiveEventBus.get<Any>("live_list_refresh")
            .observe(this, UiActionObserver(this, 0))
    }

    override val smartRecyclerView: SmartRecyclerView<LiveRoomBean>
            by lazy { binding.rv as SmartRecyclerView<LiveRoomBean> }

    override val layoutManager: RecyclerView.LayoutManager by lazy {
        GridLayoutManager(mActivity, 2)
    }

    //item的点击事件
    override fun initOtherViewData() {
        // The clicked child view's tag must hold the row's LiveRoomBean, since it is cast
        // directly.
        adapter.setOnItemChildClickListener { _, view, position ->
            val liveRoomBean = view.tag as LiveRoomBean
            // An invalid anchor id toasts; a valid one opens the room, with the list to swipe through.
            if (liveRoomBean.anchorId <= DEFAULT_VALUE) {
                toastMessage(R.string.data_exception)
            } else {
                // ArrayList(adapter.data) passes a snapshot of the list, so later adapter changes
                // do not alter what the room screen got.
                ARouter.getInstance().build("/live/userRoom").withInt("position", position)
                    .withParcelableArrayList("room_list", ArrayList(adapter.data)).navigation()
            }
        }
    }

    override val adapter: BaseQuickAdapter<LiveRoomBean, *> by lazy { FollowRoomAdapter() }

    /**
     * The page argument is ignored; every call reloads the full list.
     */
    override val loadData: (page: Int) -> Unit = {
        liveHouseViewModel.loadFollowRoomList()
    }

    /**
     * No load-more, because the full list comes back in one call.
     */
    override fun loadMoreNeed(): Boolean = false

}
