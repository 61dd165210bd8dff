package com.lin.baselib.refresh

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A list whose pages come from a loader: setSmartRefreshUtil hands it the adapter and the loader,
 * whose result comes back through onFetchDataFinish. The part that the chat's lists use.
 */
class SmartRecyclerView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val recyclerView: RecyclerView? = RecyclerView(context).also { addView(it) }
    private var adapter: BaseQuickAdapter<T, *>? = null
    private var startPage = 1
    private var loadData: (Int) -> Unit = {}

    /** The adapter, the first page's number and the loader (the chat's lists neither page nor pull). */
    fun setSmartRefreshUtil(adapter: BaseQuickAdapter<T, *>, startPage: Int, loadMoreNeed: Boolean, refreshNeed: Boolean, loadData: (Int) -> Unit) {
        this.adapter = adapter
        this.startPage = startPage
        this.loadData = loadData
        recyclerView?.adapter = adapter
    }

    /** Loads the first page. */
    fun startRefresh() = loadData(startPage)

    /** A page: the first replaces the list, a later one goes after it. */
    @Suppress("UNCHECKED_CAST")
    fun onFetchDataFinish(list: List<*>?, firstPage: Boolean) {
        val data = list.orEmpty() as List<T>
        if (firstPage) adapter?.setList(data) else adapter?.addData(data)
    }
}
