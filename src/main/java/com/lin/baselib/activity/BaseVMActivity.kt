package com.lin.baselib.activity

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/** An activity whose binding its subclass inflates, read as the binding of that screen. */
abstract class BaseVMActivity(private val inflate: (LayoutInflater) -> ViewBinding) : BaseActivity<ViewBinding>() {
    override fun inflateBinding() = inflate(layoutInflater)
}
