package com.lin.baselib.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A page with its view binding (the first type argument of the class that names it), set up by
 * initViewData and observeLiveData when its view is made; loadData runs on its first resume, so a
 * pager that resumes only its current page loads the others when they are shown.
 */
abstract class BaseLazyFragment<VB : ViewBinding> : Fragment() {

    lateinit var binding: VB
    var mActivity: FragmentActivity? = null
    private var loaded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewData()
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadData()
        }
    }

    abstract fun initViewData()

    abstract fun observeLiveData()

    abstract fun loadData()
}

/** The binding of the first type argument of the fragment's generic base, inflated. */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> Fragment.inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB {
    var type = javaClass.genericSuperclass
    while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
    val vbClass = type.actualTypeArguments[0] as Class<VB>
    return vbClass.getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
        .invoke(null, inflater, container, false) as VB
}
