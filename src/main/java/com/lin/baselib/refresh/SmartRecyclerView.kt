package com.lin.baselib.refresh

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A list whose pages arrive from requests: each page goes to the list's adapter. The smallest
 * part that the chat's lists use.
 */
class SmartRecyclerView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val recyclerView: RecyclerView? = RecyclerView(context).also { addView(it) }

    /** A page: the first replaces the list, a later one goes after it. */
    @Suppress("UNCHECKED_CAST")
    fun onFetchDataFinish(data: List<Any?>?, firstPage: Boolean) {
        val adapter = recyclerView?.adapter as? BaseQuickAdapter<Any?, *> ?: return
        if (firstPage) adapter.setList(data.orEmpty()) else adapter.addData(data.orEmpty())
    }
}
