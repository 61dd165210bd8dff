package com.lin.baselib.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * An activity with its view binding, inflated from the binding class that the subclass names as
 * its first type argument; then initOtherViewData and observeLiveData.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
        val vbClass = type.actualTypeArguments[0] as Class<VB>
        binding = vbClass.getDeclaredMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        setContentView(binding.root)
        initOtherViewData()
        observeLiveData()
    }

    open fun initOtherViewData() {}

    open fun observeLiveData() {}
}
