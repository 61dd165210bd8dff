package com.lin.baselib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.lin.libstate.MultiStateContainer

/**
 * A page whose content sits in a MultiStateContainer, so that a loading state can cover it. It is
 * set up by initViewData and observeLiveData, and starts its first load itself; loadData reloads.
 */
abstract class BaseStateFragment<VB : ViewBinding> : Fragment() {

    lateinit var binding: VB
    lateinit var multiStateContainer: MultiStateContainer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(inflater, container)
        multiStateContainer = MultiStateContainer(inflater.context)
        multiStateContainer.addView(binding.root)
        return multiStateContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewData()
        observeLiveData()
    }

    abstract fun initViewData()

    abstract fun observeLiveData()

    abstract fun loadData()
}
