package listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.lin.moduleaudio.R
import com.lin.moduleaudio.widget.AudioPositionView

/** A tap on a part of a list's row, for the owner that kind names: 5 a voice room's seats. */
class ItemChildClickListener(private val owner: Any, private val kind: Int) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            5 -> if (view.id == R.id.tvStar) AudioPositionView.showPointsDesc(owner as AudioPositionView)
            else AudioPositionView.onSeatClick(owner as AudioPositionView, position)
        }
    }
}
