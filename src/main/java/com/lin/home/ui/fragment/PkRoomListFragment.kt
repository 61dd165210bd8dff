package com.lin.home.ui.fragment

import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.ObserverRouter
import app.callbacks2.UiCallbackRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.bean.home.livehouse.PkRoomModel
import com.lin.baselib.fragment.BaseLazyRVFragment
import com.lin.baselib.loadImage
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.home.viewModel.LiveHouseViewModel
import com.lin.modulehome.R
import com.lin.modulehome.databinding.FragmentListBinding
import home.cards.PkProgressTask

/** The home tab's PK rooms: both anchors of each PK and its progress bar. */
@Route(path = "/explore/pk_room_list")
class PkRoomListFragment : BaseLazyRVFragment<FragmentListBinding, PkRoomModel>() {

    private val viewModel by viewModels<LiveHouseViewModel>()

    @Suppress("UNCHECKED_CAST")
    override val smartRecyclerView: SmartRecyclerView<PkRoomModel> by lazy {
        binding.smartRecyclerView as SmartRecyclerView<PkRoomModel>
    }

    override val layoutManager: RecyclerView.LayoutManager by lazy { LinearLayoutManager(mActivity) }

    override val adapter: BaseQuickAdapter<PkRoomModel, *> by lazy { PkRoomAdapter() }

    override val loadData: (Int) -> Unit = { viewModel.fetchPkRoomList() }

    override fun loadMoreNeed(): Boolean = false

    override fun initOtherViewData() {}

    override fun observeLiveData() {
        viewModel.pkRoomListData.observe(this, UiCallbackRouter(this, 2))
        LiveEventBus.get<Any>("live_list_refresh").observe(this, ObserverRouter(this, 2))
    }

    private class PkRoomAdapter : BaseQuickAdapter<PkRoomModel, BaseViewHolder>(R.layout.item_pk_room) {
        override fun convert(holder: BaseViewHolder, item: PkRoomModel) {
            holder.getView<ImageView>(R.id.ivPkInviterAvatar).loadImage(context, item.pkInviter?.avatar.orEmpty())
            holder.getView<ImageView>(R.id.ivPkReceiverAvatar).loadImage(context, item.pkReceiver?.avatar.orEmpty())
            holder.setText(R.id.tvPkInviterName, item.pkInviter?.nickname)
            holder.setText(R.id.tvPkReceiverName, item.pkReceiver?.nickname)
            val container = holder.getView<ShapeableImageView>(R.id.ivPkEnergyBar)
            container.post(PkProgressTask(holder, item, container))
        }
    }

    companion object {
        @JvmStatic
        fun onListRefresh(fragment: PkRoomListFragment) {
            fragment.viewModel.fetchPkRoomList()
        }
    }
}
