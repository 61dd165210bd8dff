package com.lin.moduleav.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchingCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.rank.Leaderboard
import com.lin.baselib.bean.rank.RankRespModel

/** A room's fans ranking: the ranked users; a row opens the user's card, but for one's own. */
class FansRankingListFragment : Fragment() {
    val adapter = object : BaseQuickAdapter<Leaderboard, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: Leaderboard) {
            holder.setText(android.R.id.text1, item.userId.toString())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
            adapter.setOnItemClickListener(DispatchingCallback(this, 9))
        }

    companion object {
        /** The ranking loaded: its users in the list. */
        @JvmStatic
        fun onRankingLoaded(fragment: FansRankingListFragment, model: RankRespModel) {
            fragment.adapter.setList(model.list)
        }
    }
}
