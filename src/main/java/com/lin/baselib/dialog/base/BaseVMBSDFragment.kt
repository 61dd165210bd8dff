package com.lin.baselib.dialog.base

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A bottom sheet set up in three steps: init, initViewData and observeLiveData.
 */
abstract class BaseVMBSDFragment<VB : ViewBinding> : BaseBSDFragment<VB>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewData()
        observeLiveData()
    }

    abstract fun initViewData()

    abstract fun observeLiveData()
}
