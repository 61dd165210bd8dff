/*
 * Base class for bottom sheet dialogs that builds its view binding by reflection. When the sheet
 * starts, it applies the dim amount, initial state and peek height stored by the setters. The
 * setters only store values, which are read in onStart, so they must be called before the sheet is
 * shown or started again. The binding exists from onCreateView until onDestroyView, and init runs
 * in between, once the view is created. show removes any earlier commit of the same instance
 * before showing it again.
 */
package com.lin.baselib.dialog.base

import android.graphics.Color
import android.os.Bundle
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lin.baselib.R
import java.lang.reflect.ParameterizedType

abstract class BaseBSDFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    @Suppress("UNCHECKED_CAST")
    fun getViewBindingForFragment(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
    ): VB {
        // The binding class is the first type argument of the runtime class's direct superclass,
        // so that argument must be a concrete binding class.
        val vbClass =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        // inflate is static on generated bindings, so it is invoked with a null receiver. The
        // one-argument overload is used, so container is not passed and the root is inflated
        // without a parent.
        return vbClass.getDeclaredMethod(
            "inflate",
            LayoutInflater::class.java,
        ).invoke(null, layoutInflater) as VB
    }

    private var _binding: VB? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws, because the backing field is
     * null then.
     */
    val binding: VB get() = _binding!!

    var rootView: View? = null
    private var dimAmount = 0f//设置dialog 的 背景
    /**
     * BottomSheetBehavior takes the peek height in pixels, so the default of 400 is 400 px, not
     * dp.
     */
    private var peekHeight = 400//设置dialog 的 最小化显示高度
    private var initState = BottomSheetBehavior.STATE_COLLAPSED//设置dialog 的 初始状态
    private var isToolbarVisible = false//设置dialog 的 是否显示了toolbar  来确定dialog 的高度

    /**
     * @param isVisible Toolbar显示，可折叠高度变小
     */
    fun isToolBarVisible(isVisible: Boolean) {
        isToolbarVisible = isVisible
    }

    fun setDimAmount(dimAmount: Float) {
        this.dimAmount = dimAmount
    }

    fun setPeekHeight(peekHeight: Int) {
        this.peekHeight = peekHeight
    }

    fun setState(initState: Int) {
        this.initState = initState
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = getViewBindingForFragment(inflater, container)
        return binding.root
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        dialog?.window?.setDimAmount(dimAmount)
        val bottomSheet = dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // The sheet container is made transparent so that only the content's own background shows.
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        bottomSheet?.let {
            // The state and the peek height are set on the behavior of the design_bottom_sheet
            // container. Nothing is set if the dialog or that view is missing.
            BottomSheetBehavior.from(it).setState(initState)
        }

        bottomSheet?.let {
            BottomSheetBehavior.from(it).setPeekHeight(peekHeight)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    abstract fun init()

    private fun dip2px(dipValue: Float): Int {
        // This uses the system display density, not the activity's resources.
        val scale: Float = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 45 dp at density 2.75 gives
        // 123.75 + 0.5 = 124.25, which becomes 124.
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * With a toolbar, 45 dp is taken off the screen height, so a 2400 px screen at density 3 gives
     * 2265. The value is 0 while the fragment has no activity.
     */
    val expandHeight get() = if (isToolbarVisible) { //有toolbar 的高度要做一点处理
        activity?.resources?.displayMetrics?.heightPixels?.minus(dip2px(45f))
    } else {//没有toolbar 的高度不做处理
        activity?.resources?.displayMetrics?.heightPixels
    } ?: 0

    override fun onStop() {
        super.onStop()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // An exception, such as committing after the state is saved, is printed and the sheet
            // is simply not shown.
            manager.beginTransaction().remove(this).commit() //移除之前的
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
