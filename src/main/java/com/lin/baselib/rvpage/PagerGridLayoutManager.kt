package com.lin.baselib.rvpage

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid in pages of rows x columns, one under another (orientation 1, VERTICAL) or side by side:
 * it tells its listener how many pages there are and which one shows.
 */
class PagerGridLayoutManager(private val rows: Int, private val columns: Int, orientation: Int) :
    GridLayoutManager(null, if (orientation == HORIZONTAL) rows else columns, orientation, false) {

    /** What a page listener hears. */
    interface PageListener {
        fun onPageSizeChanged(pageSize: Int)

        fun onPageSelect(pageIndex: Int)
    }

    /** The items of a page. */
    val pageSize get() = rows * columns

    private var pageListener: PageListener? = null
    private var pageCount = -1
    private var page = 0

    fun setPageListener(listener: PageListener) {
        pageListener = listener
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val count = (itemCount + rows * columns - 1) / (rows * columns)
        if (count != pageCount) {
            pageCount = count
            pageListener?.onPageSizeChanged(count)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val first = findFirstCompletelyVisibleItemPosition().coerceAtLeast(0)
        val now = first / (rows * columns)
        if (now != page) {
            page = now
            pageListener?.onPageSelect(now)
        }
    }
}
