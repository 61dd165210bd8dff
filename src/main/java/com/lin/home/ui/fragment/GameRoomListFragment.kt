package com.lin.home.ui.fragment

import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.UiEventObserver
import app.callbacks2.UiStateObserver
import app.home.explore.RoomListItemListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.bean.home.livehouse.GameRoomModel
import com.lin.baselib.fragment.BaseLazyRVFragment
import com.lin.baselib.loadImage
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.home.viewModel.LiveHouseViewModel
import com.lin.modulehome.R
import com.lin.modulehome.databinding.FragmentListBinding

/** The explore tab's rooms where games are played; a tap opens the room. */
@Route(path = "/home/game_room")
class GameRoomListFragment : BaseLazyRVFragment<FragmentListBinding, GameRoomModel>() {

    private val viewModel by viewModels<LiveHouseViewModel>()

    @Suppress("UNCHECKED_CAST")
    override val smartRecyclerView: SmartRecyclerView<GameRoomModel> by lazy {
        binding.smartRecyclerView as SmartRecyclerView<GameRoomModel>
    }

    override val layoutManager: RecyclerView.LayoutManager by lazy { GridLayoutManager(mActivity, 2) }

    override val adapter: BaseQuickAdapter<GameRoomModel, *> by lazy { GameRoomAdapter() }

    override val loadData: (Int) -> Unit = { viewModel.fetchGameRoomList() }

    override fun loadMoreNeed(): Boolean = false

    override fun initOtherViewData() {
        adapter.setOnItemClickListener(RoomListItemListener(this, 0))
    }

    override fun observeLiveData() {
        viewModel.gameRoomListData.observe(this, UiStateObserver(this, 0))
        LiveEventBus.get<Any>("live_list_refresh").observe(this, UiEventObserver(this, 0))
    }

    private class GameRoomAdapter : BaseQuickAdapter<GameRoomModel, BaseViewHolder>(R.layout.item_live_room) {
        override fun convert(holder: BaseViewHolder, item: GameRoomModel) {
            holder.getView<ImageView>(R.id.ivLiveCover).loadImage(context, item.liveCover)
            holder.setText(R.id.tvLiveName, item.nickname)
        }
    }

    companion object {
        @JvmStatic
        fun refreshList(fragment: GameRoomListFragment) {
            fragment.viewModel.fetchGameRoomList()
        }
    }
}
