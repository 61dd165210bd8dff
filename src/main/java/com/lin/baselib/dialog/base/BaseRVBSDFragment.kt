/*
 * Bottom sheet base for paged lists. initViewData attaches the subclass's SmartRecyclerView to its
 * layout manager, a refresh header, the adapter and the loadData callback, then starts a refresh
 * unless isRefreshAtOnStart returns false. The abstract members must be ready by the time
 * initViewData runs.
 */
package com.lin.baselib.dialog.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.refresh.SmartRecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader

abstract class BaseRVBSDFragment<VB : ViewBinding, T> : BaseVMBSDFragment<VB>() {

    private val preLoadPage = 1
    override fun initViewData() {
        // The subclass's own setup runs before any of the list wiring.
        initOtherViewData()
        smartRecyclerView.recyclerView?.layoutManager = layoutManager
        smartRecyclerView.setRefreshHeader(refreshHeader)
        smartRecyclerView.setSmartRefreshUtil(adapter, preLoadPage,loadMoreNeed(),refreshNeed(),loadData)
        if(isRefreshAtOnStart()){
            smartRecyclerView.startRefresh()

        }
    }

    open fun isRefreshAtOnStart() = true
    open fun refreshNeed() = true
    open fun loadMoreNeed() = true
    /**
     * Each read creates a new header and needs a context, so it is only read while the fragment is
     * attached.
     */
    val refreshHeader: RefreshHeader get() = ClassicsHeader(context)
    abstract val smartRecyclerView: SmartRecyclerView<T>
    abstract val layoutManager: RecyclerView.LayoutManager
    abstract val adapter:  BaseQuickAdapter<T, *>

    abstract fun initOtherViewData()
    abstract val loadData: (Int) -> Unit
}
