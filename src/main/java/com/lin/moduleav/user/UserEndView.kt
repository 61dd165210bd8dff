package com.lin.moduleav.user

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.bean.room.LiverStopLiveModel
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.moduleav.databinding.WatchEndedLayoutBinding

/**
 * The end of a live for the viewer: the host, with follow and message, the next live and close.
 */
class UserEndView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val binding = WatchEndedLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    var onNext: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null
    private var model: LiverStopLiveModel? = null

    init {
        binding.tvNext.doubleCheckClick { onNext?.invoke() }
        binding.f.doubleCheckClick { onClose?.invoke() }
        binding.c.doubleCheckClick {
            model?.let {
                ARouter.getInstance().build("/chat/Chatactivity")
                    .withString("chatName", it.nickname)
                    .withString("chatId", it.userId)
                    .navigation()
            }
        }
        binding.d.doubleCheckClick {
            val activity = context as? UserRoomActivity ?: return@doubleCheckClick
            model?.let {
                UserRoomActivity.getRoomVm(activity).follow(it.userId, it.roomId, LifecycleCallback(activity.lifecycle, {
                    binding.actionView.visibility = View.GONE
                    binding.resultView.visibility = View.VISIBLE
                }, ErrorToastLambda(activity)))
            }
        }
    }

    fun show(model: LiverStopLiveModel) {
        this.model = model
        binding.m.text = model.nickname
        if (model.avatar.isNotEmpty()) binding.g.loadImage(context, model.avatar)
        binding.actionView.visibility = View.VISIBLE
        binding.resultView.visibility = View.GONE
        alpha = 0f
        visibility = View.VISIBLE
    }

    fun showFollowed(followed: Boolean) {
        binding.tvFollow.visibility = if (followed) View.GONE else View.VISIBLE
        binding.tvFollowed.visibility = if (followed) View.VISIBLE else View.GONE
    }

    /** Hidden again, for the next room. */
    fun reset() {
        model = null
        visibility = View.GONE
    }
}
