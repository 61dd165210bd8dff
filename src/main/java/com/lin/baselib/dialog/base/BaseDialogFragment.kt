/*
 * Base class for full-width, centred dialogs that builds its view binding by reflection, like the
 * bottom sheet base. The setters only store window settings. onStart writes them into the window's
 * size, gravity, dim and animation, and onResume applies whether a touch outside cancels the
 * dialog. For a cached user whose isScreen is false, the window is also marked secure.
 * ImmersionBar is set up before the subclass's init runs.
 */
package com.lin.baselib.dialog.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.lin.baselib.R
import com.lin.baselib.util.UserInfoManager
import java.lang.reflect.ParameterizedType

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    @Suppress("UNCHECKED_CAST")
    fun getViewBindingForFragment(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
    ): VB {
        val vbClass =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        return vbClass.getDeclaredMethod(
            "inflate",
            LayoutInflater::class.java,
        ).invoke(null, layoutInflater) as VB
    }

    private var _binding: VB? = null
    val binding: VB get() = _binding!!


    /**
     * By default a touch outside the dialog does not dismiss it unless setCancel(true) is called.
     */
    private var canCancel = false
    var rootView: View? = null
    private var gravity = Gravity.CENTER
    private var height = WindowManager.LayoutParams.WRAP_CONTENT
    private var width = WindowManager.LayoutParams.MATCH_PARENT
    private var dimAmount = 0.5f
    @StyleRes
    private var animationId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.dialogFullScreen)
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

    override fun onResume() {
        super.onResume()
        // This only covers touches outside the dialog; the back key is not affected.
        dialog?.setCanceledOnTouchOutside(canCancel)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        val attributes = dialog?.window?.attributes
        attributes?.width = width
        attributes?.height = height
        // The attributes are reassigned so that the window applies the changed width and height.
        dialog?.window?.attributes = attributes
        dialog?.window?.setGravity(gravity)
        dialog?.window?.setDimAmount(dimAmount)
        // The window animation is left unchanged unless setAnimation was called.
        animationId?.let {
            dialog?.window?.setWindowAnimations(it)
        }
        // FLAG_SECURE blocks screenshots and display on non-secure screens. It is set only when
        // user info exists and isScreen is false, and it is never cleared here.
        UserInfoManager.getUserInfo()?.let {
            if (!it.isScreen) {
                dialog?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this)
            .init()
        init()
    }

    abstract fun init()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
    }

    fun setAnimation(@StyleRes animationId: Int) {
        this.animationId = animationId
    }

    fun setCancel(canCancel: Boolean) {
        this.canCancel = canCancel
    }

    fun setDimAmount(dimAmount: Float) {
        this.dimAmount = dimAmount
    }

    /**
     * No setter restores the wrap-content height, so once this is called the instance keeps full
     * height.
     */
    fun setFullHeight() {
        height = WindowManager.LayoutParams.MATCH_PARENT
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // The earlier commit of this instance is removed first; any exception is printed and
            // the dialog is not shown.
            manager.beginTransaction().remove(this).commit() //移除之前的
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
