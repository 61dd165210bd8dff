/*
 * A top-anchored, cancelable dialog for switching the room type. It fills the free/pay view from a
 * RoomConfig passed under "data", opens an album picker when that view asks for an image, and
 * binds the switch action through doubleCheckClick. It shares the activity-scoped RoomVm and
 * observes its room-type-change data. An optional callback runs whenever the view is destroyed.
 */
package com.lin.moduleav.dialog

import album.AlbumLauncher
import android.view.Gravity
import androidx.fragment.app.createViewModelLazy
import app.callbacks2.UiActionObserver
import com.huantansheng.easyphotos.setting.Setting
import com.lin.baselib.bean.room.RoomConfig
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.picture.glide.GlideEngine
import com.lin.baselib.util.FileUtil
import com.lin.moduleav.databinding.DialogLiveRoomTypeChangeBinding
import com.lin.moduleav.liver.AlbumResultListener
import com.lin.moduleav.vm.RoomVm
import app.fragment.providers.ActivityViewModelFactory10
import app.fragment.providers.ActivityViewModelStore9

/**
 * 房间类型切换弹窗
 */
class LiveRoomTypeChangeDialogFragment : BaseStateDialogFragment<DialogLiveRoomTypeChangeBinding>() {

    companion object

    /**
     * 拿到activity的宿主数据
     */
    internal val roomVm by lazy {
        // The ViewModel is resolved with an activity-level store and factory, so the fragment gets
        // the host's RoomVm instance. Being lazy, the lookup happens on first use, which is
        // normally in observeLiveData.
        createViewModelLazy(RoomVm::class, ActivityViewModelStore9(this),
            ActivityViewModelFactory10(this)).value
    }

    override fun initViewData() {
        // Without arguments, neither the config nor the image-pick handler is set, but the switch
        // click below is still bound.
        arguments?.let {
            val roomConfig = it.getParcelable<RoomConfig>("data")
            roomConfig?.let { rc -> binding.freePayView.setRoomConfig(rc) }
            binding.freePayView.setOnPickImage {
                val at = AlbumLauncher.create(this, GlideEngine.getInstance())
                Setting.h = FileUtil.getFileProviderPath()
                at.f()
                at.i(AlbumResultListener(this))
            }
        }
        doubleCheckClick(binding.ivLiveTypeChange, SwitchRoomTypeClickAction(this))
    }

    override fun loadData() {
    }

    override fun observeLiveData() {
        // The fragment is the lifecycle owner, so updates stop once it is destroyed.
        roomVm.getRoomTypeChangeData().observe(this, UiActionObserver(this, 8))
    }

    override fun init() {
        setDimAmount(0.6f)
        setGravity(Gravity.TOP)
        setCancel(true)
    }

    /**
     * 弹窗销毁时回调
     */
    private var dismissCallback: (() -> Unit)? = null
    /**
     * The callback runs before super on every view destruction, dismissal included; only a
     * callback set with setDialogDisFun before then is called.
     */
    override fun onDestroyView() {
        dismissCallback?.invoke()
        super.onDestroyView()
    }

    fun setDialogDisFun(urlCallback: (() -> Unit)?) {
        dismissCallback = urlCallback
    }
}
