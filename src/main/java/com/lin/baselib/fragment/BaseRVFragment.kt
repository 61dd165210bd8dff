package com.lin.baselib.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.refresh.SmartRecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader

/**
 * A page that is one list: as BaseLazyRVFragment, but its first refresh starts when its view is
 * made.
 */
abstract class BaseRVFragment<VB : ViewBinding, T> : BaseVMFragment<VB>() {
    override fun initViewData() {
        initOtherViewData()
        smartRecyclerView.recyclerView?.layoutManager = layoutManager
        smartRecyclerView.setRefreshHeader(ClassicsHeader(context))
        smartRecyclerView.setSmartRefreshUtil(adapter, 1, loadMoreNeed(), refreshNeed(), loadData)
        smartRecyclerView.startRefresh()
    }

    open fun refreshNeed() = true
    open fun loadMoreNeed() = true
    abstract val smartRecyclerView: SmartRecyclerView<T>
    abstract val layoutManager: RecyclerView.LayoutManager
    abstract val adapter: BaseQuickAdapter<T, *>

    abstract fun initOtherViewData()
    abstract val loadData: (Int) -> Unit
}
