package com.lin.baselib.dialog.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.refresh.SmartRecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader

/** A dialog that is one list: as BaseRVBSDFragment, in a dialog. */
abstract class BaseRVDialogFragment<VB : ViewBinding, T> : BaseVMDialogFragment<VB>() {

    private val preLoadPage = 1
    override fun initViewData() {
        initOtherViewData()
        smartRecyclerView.recyclerView?.layoutManager = layoutManager
        smartRecyclerView.setRefreshHeader(refreshHeader)
        smartRecyclerView.setSmartRefreshUtil(adapter, preLoadPage, loadMoreNeed(), refreshNeed(), loadData)
        if (isRefreshAtOnStart()) {
            smartRecyclerView.startRefresh()
        }
    }

    open fun isRefreshAtOnStart() = true
    open fun refreshNeed() = true
    open fun loadMoreNeed() = true

    /**
     * Each read builds a new header.
     */
    val refreshHeader: RefreshHeader get() = ClassicsHeader(context)
    abstract val smartRecyclerView: SmartRecyclerView<T>
    abstract val layoutManager: RecyclerView.LayoutManager
    abstract val adapter: BaseQuickAdapter<T, *>

    abstract fun initOtherViewData()
    abstract val loadData: (Int) -> Unit
}
