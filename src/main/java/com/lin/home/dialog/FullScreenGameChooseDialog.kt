package com.lin.home.dialog

import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.game.GameAnchorModel
import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImageWithCircle
import com.lin.modulehome.R
import com.lin.modulehome.databinding.DialogFullScreenGameChooseBinding

/**
 * The games to match, full screen ("fullScreenGameListData"); a tap closes it and hands the game
 * to the listener.
 */
class FullScreenGameChooseDialog : BaseDialogFragment<DialogFullScreenGameChooseBinding>() {

    private var onGameSelected: ((GameAnchorModel) -> Unit)? = null

    init {
        setFullHeight()
    }

    fun setOnGameSelectedListener(listener: (GameAnchorModel) -> Unit) {
        onGameSelected = listener
    }

    override fun init() {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val games = requireArguments().getSerializable("fullScreenGameListData") as ArrayList<GameAnchorModel>
        val adapter = GameAdapter(games)
        adapter.setOnItemClickListener { _, _, position ->
            dismissAllowingStateLoss()
            onGameSelected?.invoke(games[position])
        }
        binding.rvGameChoose.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvGameChoose.adapter = adapter
        binding.ivGameChooseClose.doubleCheckClick { dismissAllowingStateLoss() }
    }

    private class GameAdapter(games: MutableList<GameAnchorModel>) :
        BaseQuickAdapter<GameAnchorModel, BaseViewHolder>(R.layout.item_game_choose, games) {
        override fun convert(holder: BaseViewHolder, item: GameAnchorModel) {
            holder.getView<ImageView>(R.id.ivGameChooseIcon).loadImageWithCircle(context, item.icon, 1, Color.WHITE)
            holder.setText(R.id.tvGameChooseName, item.name)
        }
    }
}
