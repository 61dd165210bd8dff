/*
 * Full-height dialog built from a LiverStopLiveModel argument: it loads that user's state, shows
 * avatar and nickname, and offers follow, chat and close actions. Follow results come back through
 * a LifecycleCallback, and the state LiveData is handled by an ObserverDispatcher.
 */
package com.lin.moduleav.dialog

import androidx.fragment.app.createViewModelLazy
import app.fragment.providers.ActivityViewModelFactory2
import app.fragment.providers.ActivityViewModelStore1
import com.lin.baselib.dialog.ObserverDispatcher
import providers.BackKeyListener
import com.lin.baselib.bean.room.LiverStopLiveModel
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleav.databinding.WatchEndedLayoutBinding
import com.lin.moduleav.vm.RoomVm

@Deprecated("改成了UserEndView")
class UserEndDialogFragment : BaseRoomStateDialogFragment<WatchEndedLayoutBinding>() {

    private val viewModel by lazy {
        createViewModelLazy(
            RoomVm::class,
            ActivityViewModelStore1(this),
            ActivityViewModelFactory2(this)).value
    }

    /**
     * Set in the constructor, before any view is created.
     */
    init {
        setFullHeight()
    }

    override fun initViewData() {
        arguments?.let {
            val liverStopLiveModel =
                it.getParcelable<LiverStopLiveModel>("liverStopLiveModel")
            // Without the model no state is loaded, nothing is shown, and the follow and chat
            // clicks do nothing.
            liverStopLiveModel?.let {
                viewModel.loadUserState(it.userId)
            }

            // A local copy lets the null check smart-cast, since the context property may change
            // between reads.
            val context = context
            if (context != null && liverStopLiveModel != null) {
                binding.g.loadImage(context, liverStopLiveModel.avatar)
                binding.m.text = (liverStopLiveModel.nickname)
            }

            binding.d.doubleCheckClick {
                if (liverStopLiveModel != null) {
                    viewModel.follow(
                        liverStopLiveModel.userId,
                        "",
                        LifecycleCallback(
                            lifecycle,
                            UserEndStateUpdater(this),
                            UserEndErrorToast(this)
                        )
                    )
                }
            }
            binding.c.doubleCheckClick {
                // 进入聊天页面
                liverStopLiveModel?.let {
                    // Opens the chat route with the nickname and the user id converted to a
                    // string.
                    ARouter.getInstance()
                        .build("/chat/Chatactivity")
                        .withString("chatName", it.nickname)
                        .withString("chatId", it.userId.toString())
                        .navigation()
                }
            }
            binding.f.doubleCheckClick {
                dismissAllowingStateLoss()
            }
        }
        // Set even when arguments are null, in which case no click handlers were registered above.
        dialog?.setOnKeyListener(BackKeyListener)
    }

    override fun loadData() {
    }

    override fun onStateRoomReady() {
    }

    override fun observeLiveData() {
        // Observes with this fragment as lifecycle owner, so updates stop after it is destroyed.
        viewModel.getUserStateLiveData().observe(
            this,
            ObserverDispatcher(this, 7)
        )
    }
}
