package com.lin.baselib.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.refresh.SmartRecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader

/**
 * A lazy page that is one list: its SmartRecyclerView gets the layout manager, header, adapter and
 * loader when the view is made, and the first refresh starts on the page's first resume.
 */
abstract class BaseLazyRVFragment<VB : ViewBinding, T> : BaseLazyFragment<VB>() {

    private val preLoadPage = 1
    override fun initViewData() {
        initOtherViewData()
        smartRecyclerView.recyclerView?.layoutManager = layoutManager
        smartRecyclerView.setRefreshHeader(refreshHeader)
        smartRecyclerView.setSmartRefreshUtil(adapter, preLoadPage, loadMoreNeed(), refreshNeed(), loadData)
    }

    override fun loadData() {
        if (isRefreshAtOnStart()) {
            smartRecyclerView.startRefresh()
        }
    }

    /** A whole list's result: shown with no further page, or null as a failed fetch. */
    fun uiChange(list: List<T>?) {
        if (list != null) {
            smartRecyclerView.onFetchDataFinish(list, true, false)
        } else {
            smartRecyclerView.onFetchDataError()
        }
    }

    fun smartRefreshLayoutStateChange(list: List<T>?) = uiChange(list)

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
