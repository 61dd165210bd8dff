package com.lin.moduleav.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.dispatch.DispatchingCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.room.RoomConfig
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.moduleav.R
import com.lin.moduleav.databinding.ViewFreePayBinding

/**
 * What a live is started (or changed) with: the cover (a tap asks for one), the title, and a
 * public room (type 1) or a ticket room (type 4) with one of the config's tickets.
 */
class FreePayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** The choices, as the start or the change sends them. */
    data class StartLiveData(
        val liveRoomType: Int,
        val liveRoomTicket: String,
        val liveRoomTitle: String,
        val liveRoomCover: String,
    )

    private val binding: ViewFreePayBinding
    private val ticketAdapter = TicketAdapter()
    private var onPickImage: (() -> Unit)? = null
    private var cover = ""
    private var roomType = 1

    init {
        orientation = VERTICAL
        binding = ViewFreePayBinding.inflate(LayoutInflater.from(context), this)
        binding.ivCover.doubleCheckClick { onPickImage?.invoke() }
        binding.tvPublic.doubleCheckClick { selectType(1) }
        binding.tvPaid.doubleCheckClick { selectType(4) }
        binding.rvTicket.adapter = ticketAdapter
        ticketAdapter.setOnItemClickListener(DispatchingCallback(this, 10))
        selectType(1)
    }

    fun setOnPickImage(listener: () -> Unit) {
        onPickImage = listener
    }

    /** The tickets to choose from, and the room's present choices. */
    fun setRoomConfig(config: RoomConfig) {
        ticketAdapter.setList(config.ticketList)
        ticketAdapter.selected = config.roomTicket.takeIf { it in config.ticketList } ?: config.ticketList.firstOrNull().orEmpty()
        binding.etTitle.setText(config.roomTitle)
        if (config.liveCover.isNotEmpty()) setCover(config.liveCover)
        selectType(if (config.roomType == 4) 4 else 1)
    }

    /** The uploaded cover's URL. */
    fun setCover(url: String) {
        cover = url
        binding.ivCover.loadImage(context, url)
    }

    /** A voice live has no ticket room. */
    fun updateTicketVisibility(isVideo: Boolean) {
        binding.tvPaid.visibility = if (isVideo) View.VISIBLE else View.GONE
        if (!isVideo) selectType(1)
    }

    fun buildStartLiveData() = StartLiveData(
        roomType,
        if (roomType == 4) ticketAdapter.selected else "",
        binding.etTitle.text.toString(),
        cover,
    )

    private fun selectType(type: Int) {
        roomType = type
        binding.tvPublic.isSelected = type == 1
        binding.tvPaid.isSelected = type == 4
        binding.rvTicket.visibility = if (type == 4) View.VISIBLE else View.GONE
    }

    private class TicketAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ticket) {
        var selected = ""

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tvTicket, item)
            holder.itemView.isSelected = item == selected
        }
    }

    companion object {
        /** A ticket of the list is chosen. */
        @JvmStatic
        fun onItemClicked(view: FreePayView, position: Int) {
            view.ticketAdapter.selected = view.ticketAdapter.getItem(position)
            view.ticketAdapter.notifyDataSetChanged()
        }
    }
}
