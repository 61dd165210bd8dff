package com.lin.moduleav

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lin.baselib.loadImage
import com.lin.baselib.retrofit.ServiceManager
import com.lin.moduleav.databinding.RoomHeaderLayoutBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import live.room.RoomHeaderSlideAnimator
import room.RoomInfo2
import room.RoomManager

/** The room's header: its host (avatar, name, the follow button), the title, the close button. */
class RoomHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val binding = RoomHeaderLayoutBinding.inflate(LayoutInflater.from(context), this)

    fun bind(room: RoomInfo2) {
        binding.tvName.text = room.liverName
        binding.titleText.text = room.roomTitle
        if (room.liverAvatar.isNotEmpty()) binding.ivAvatar.loadImage(context, room.liverAvatar)
        showFollow(false)
    }

    fun showFollow(show: Boolean) {
        binding.collapseView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Asks whether the user follows the host: a followed host's button slides away. */
    fun refreshFollowState(scope: CoroutineScope) {
        val room = RoomManager.getCurrentRoom() ?: return
        scope.launch {
            val followed = runCatching { ServiceManager.roomService.followStatus(room.liverId).isFollow == 1 }.getOrDefault(false)
            if (followed && binding.collapseView.visibility == View.VISIBLE) {
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 300
                    addUpdateListener(
                        RoomHeaderSlideAnimator(this@RoomHeaderView, binding.leftContainer.right, binding.collapseView.width, binding.rightContainer.left)
                    )
                    start()
                }
            }
        }
    }
}
