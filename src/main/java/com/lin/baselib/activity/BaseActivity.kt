package com.lin.baselib.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * An activity with its view binding, inflated from the binding class that the subclass names as
 * its first type argument; then initOtherViewData and observeLiveData. Where the tool bar is
 * enabled, a bar with the title and a back button stands over the content.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(if (isToolBarEnable()) withToolBar(binding.root) else binding.root)
        initViewData()
        observeLiveData()
    }

    @Suppress("UNCHECKED_CAST")
    open fun inflateBinding(): VB {
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
        val vbClass = type.actualTypeArguments[0] as Class<VB>
        return vbClass.getDeclaredMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
    }

    open fun initViewData() {
        initOtherViewData()
    }

    open fun initOtherViewData() {}

    open fun observeLiveData() {}

    open fun isToolBarEnable() = false

    open fun getToolBarTitle() = ""

    open fun getToolBarTitleColor() = android.R.color.black

    private fun withToolBar(content: View) = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        addView(Toolbar(context).apply {
            title = getToolBarTitle()
            setTitleTextColor(getColor(getToolBarTitleColor()))
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { finish() }
        })
        addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    companion object {
        /** The press of a clicked view: it shrinks a little and comes back. */
        @JvmStatic
        fun setPressAnimation(activity: BaseActivity<*>, v: View) {
            v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100)
                .withEndAction { v.animate().scaleX(1f).scaleY(1f).setDuration(100) }
        }
    }
}
