package com.lin.baselib.dialog.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.lin.baselib.R
import com.lin.libstate.MultiStateContainer
import java.lang.reflect.ParameterizedType

/**
 * A dialog whose content sits in a MultiStateContainer, set up in four steps: init,
 * initViewData, observeLiveData and loadData.
 */
abstract class BaseStateDialogFragment<VB : ViewBinding> : DialogFragment() {

    private var _binding: VB? = null
    val binding: VB get() = _binding!!

    lateinit var multiStateContainer: MultiStateContainer

    /** Whether a touch outside closes the dialog. */
    var cancel = false
    var gravity = Gravity.CENTER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogFullScreen)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vbClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        _binding = vbClass.getDeclaredMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB
        multiStateContainer = MultiStateContainer(inflater.context)
        multiStateContainer.addView(binding.root)
        return multiStateContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initViewData()
        observeLiveData()
        loadData()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(cancel)
        dialog?.window?.let {
            val attributes = it.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
            it.setGravity(gravity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    abstract fun init()

    abstract fun initViewData()

    abstract fun observeLiveData()

    abstract fun loadData()

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
