package com.lin.baselib.dialog.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.lin.libstate.MultiStateContainer

/**
 * A dialog whose content sits in a MultiStateContainer, set up in four steps: init,
 * initViewData, observeLiveData and loadData.
 */
abstract class BaseStateDialogFragment<VB : ViewBinding> : BaseDialogFragment<VB>() {

    lateinit var multiStateContainer: MultiStateContainer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        multiStateContainer = MultiStateContainer(inflater.context)
        multiStateContainer.addView(super.onCreateView(inflater, container, savedInstanceState))
        return multiStateContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewData()
        observeLiveData()
        loadData()
    }

    abstract fun initViewData()

    abstract fun observeLiveData()

    abstract fun loadData()

    companion object {
        /** The container that a state listener reports becomes the dialog's. */
        @JvmStatic
        fun handleStateContainer(fragment: BaseStateDialogFragment<*>, stateContainer: MultiStateContainer) {
            fragment.multiStateContainer = stateContainer
        }
    }
}
