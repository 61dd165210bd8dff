package com.lin.baselib.refresh

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader

/**
 * A list with pull to refresh and load more: scwang90's SmartRefreshLayout round a RecyclerView.
 * setSmartRefreshUtil hands it the adapter and the loader of a page; the loader's result comes
 * back through onFetchDataFinish, or onFetchDataError when it failed.
 */
class SmartRecyclerView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val smartRefreshLayout: SmartRefreshLayout? = SmartRefreshLayout(context)
    val recyclerView: RecyclerView? = RecyclerView(context)

    private var adapter: BaseQuickAdapter<T, *>? = null
    private var startPage = 1
    private var page = 1
    private var loadData: (Int) -> Unit = {}

    init {
        smartRefreshLayout!!.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(smartRefreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setRefreshHeader(header: RefreshHeader) {
        smartRefreshLayout?.setRefreshHeader(header)
    }

    /** The adapter, the first page's number, whether the list pages and refreshes, and the loader. */
    fun setSmartRefreshUtil(
        adapter: BaseQuickAdapter<T, *>,
        startPage: Int,
        loadMoreNeed: Boolean,
        refreshNeed: Boolean,
        loadData: (Int) -> Unit
    ) {
        this.adapter = adapter
        this.startPage = startPage
        this.loadData = loadData
        recyclerView?.adapter = adapter
        smartRefreshLayout?.setEnableRefresh(refreshNeed)
        smartRefreshLayout?.setEnableLoadMore(loadMoreNeed)
        smartRefreshLayout?.setOnRefreshListener { loadData(startPage) }
        smartRefreshLayout?.setOnLoadMoreListener { loadData(page + 1) }
    }

    /** Loads the first page. */
    fun startRefresh() {
        loadData(startPage)
    }

    /** A page's result: the first page replaces the list, a later one adds to it. */
    @Suppress("UNCHECKED_CAST")
    fun onFetchDataFinish(list: List<*>?, firstPage: Boolean, hasNext: Boolean = true) {
        val data = list.orEmpty() as List<T>
        if (firstPage) {
            page = startPage
            adapter?.setList(data)
        } else {
            page++
            adapter?.addData(data)
        }
        smartRefreshLayout?.finishRefresh()
        if (hasNext && data.isNotEmpty()) {
            smartRefreshLayout?.finishLoadMore()
        } else {
            smartRefreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

    fun onFetchDataError() {
        smartRefreshLayout?.finishRefresh(false)
        smartRefreshLayout?.finishLoadMore(false)
    }

    /** The whole list at once, into the adapter given; null is a failed fetch. */
    fun bindDataToRecyclerView(list: List<T>?, adapter: BaseQuickAdapter<T, *>) {
        this.adapter = adapter
        if (recyclerView?.adapter !== adapter) recyclerView?.adapter = adapter
        if (list != null) onFetchDataFinish(list, firstPage = true, hasNext = false) else onFetchDataError()
    }
}
