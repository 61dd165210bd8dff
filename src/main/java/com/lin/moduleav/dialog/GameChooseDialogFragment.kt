package com.lin.moduleav.dialog

import android.graphics.Color
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.room.GameModel
import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImageWithCircle
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.moduleav.R
import com.lin.moduleav.databinding.DialogFullScreenGameChooseBinding
import com.lin.moduleav.vm.RoomVm
import kotlinx.coroutines.launch
import ui.listener.ViewClickListener
import kotlin.jvm.internal.Ref

/**
 * The room's games to choose, a grid of the game service's list: a tap chooses one
 * (GameChooseClickAction); "game_guide_index" lights up that game for the guide.
 */
class GameChooseDialogFragment : BaseDialogFragment<DialogFullScreenGameChooseBinding>() {
    private val roomVm: RoomVm by lazy { activityViewModels<RoomVm>().value }
    private var gameSelectCallback: ((String, String, String, String, String, Boolean) -> Unit)? = null

    init {
        setFullHeight()
    }

    fun getGameSelectCallback() = gameSelectCallback

    fun setGameSelectCallback(callback: (String, String, String, String, String, Boolean) -> Unit) {
        gameSelectCallback = callback
    }

    override fun init() {
        val layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvGameChoose.layoutManager = layoutManager
        binding.ivGameChooseClose.setOnClickListener(ViewClickListener(this, 2))
        roomVm.loadGames(LifecycleCallback(lifecycle, { games ->
            binding.rvGameChoose.adapter = GameAdapter(games)
            val index = arguments?.getInt("game_guide_index", -1) ?: -1
            if (index in games.indices) {
                lifecycleScope.launch { highlightGameGuide(Ref.IntRef(), layoutManager, Ref.IntRef(), index, this@GameChooseDialogFragment) }
            }
        }))
    }

    private inner class GameAdapter(games: MutableList<GameModel>) :
        BaseQuickAdapter<GameModel, BaseViewHolder>(R.layout.item_game_choose, games) {
        override fun convert(holder: BaseViewHolder, item: GameModel) {
            holder.getView<ImageView>(R.id.ivGameChooseIcon).loadImageWithCircle(context, item.icon, 1, Color.WHITE)
            holder.setText(R.id.tvGameChooseName, item.name)
            holder.itemView.doubleCheckClick(GameChooseClickAction(this@GameChooseDialogFragment, item))
        }
    }

    companion object {
        @JvmStatic
        fun getRoomVm(fragment: GameChooseDialogFragment) = fragment.roomVm

        /** The guide's game, offset among the grid's visible items, shows lit. */
        @JvmStatic
        fun highlightGuideItem(fragment: GameChooseDialogFragment, offset: Int, index: Int) {
            fragment.binding.rvGameChoose.getChildAt(offset)?.setBackgroundResource(R.drawable.shape_6d1bff_c22aff_all_22)
        }
    }
}
