package com.lin.moduleuser.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.DataCallbackRouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.game.GameHistoryItem
import com.lin.baselib.fragment.BaseLazyRVFragment
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.moduleuser.R
import com.lin.moduleuser.databinding.FragmentGameHistoryBinding
import com.lin.moduleuser.viewModel.GameHistoryViewModel

/** The user's past games, each with its time and the coins won or lost. */
class GameHistoryFragment : BaseLazyRVFragment<FragmentGameHistoryBinding, GameHistoryItem>() {

    private val viewModel by viewModels<GameHistoryViewModel>()

    @Suppress("UNCHECKED_CAST")
    override val smartRecyclerView by lazy { binding.smartRecyclerView as SmartRecyclerView<GameHistoryItem> }

    override val layoutManager: RecyclerView.LayoutManager by lazy { LinearLayoutManager(context) }

    override val adapter: BaseQuickAdapter<GameHistoryItem, *> = object : BaseQuickAdapter<GameHistoryItem, BaseViewHolder>(R.layout.item_user_row) {
        override fun convert(holder: BaseViewHolder, item: GameHistoryItem) {
            holder.setGone(R.id.ivUserRowAvatar, true)
            holder.setText(R.id.tvUserRowName, item.gameName + "  " + item.playTime)
            holder.setText(R.id.tvUserRowAction, (if (item.result > 0) "+" else "") + item.result)
        }
    }

    override val loadData: (Int) -> Unit = { viewModel.fetchGameHistory() }

    override fun loadMoreNeed() = false

    override fun initOtherViewData() {}

    override fun observeLiveData() {
        viewModel.resultLiveData.observe(viewLifecycleOwner, DataCallbackRouter(this, 7))
    }
}
