package com.lin.baselib.rvpage

import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Lets a PagerGridLayoutManager's grid come to rest on a page: a page's first item comes to the
 * list's start, and a fling moves one page.
 */
class PagerGridSnapHelper : PagerSnapHelper() {
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val distance = startOffset(layoutManager, targetView)
        return if (layoutManager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    /** The first item of the page whose start is nearest the list's start. */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val pageSize = (layoutManager as PagerGridLayoutManager).pageSize
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }
            .filter { layoutManager.getPosition(it) % pageSize == 0 }
            .minByOrNull { abs(startOffset(layoutManager, it)) }
    }

    /** A fling forward goes to the next page's start; one back to this page's start, or the one before. */
    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val pageSize = (layoutManager as PagerGridLayoutManager).pageSize
        val view = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val offset = startOffset(layoutManager, view)
        val position = layoutManager.getPosition(view)
        val forward = if (layoutManager.canScrollHorizontally()) velocityX > 0 else velocityY > 0
        val target = if (forward) {
            if (offset <= 0) position + pageSize else position
        } else {
            if (offset >= 0) position - pageSize else position
        }
        return target.coerceIn(0, layoutManager.itemCount - 1)
    }

    private fun startOffset(layoutManager: RecyclerView.LayoutManager, view: View) =
        if (layoutManager.canScrollHorizontally()) layoutManager.getDecoratedLeft(view) - layoutManager.paddingLeft
        else layoutManager.getDecoratedTop(view) - layoutManager.paddingTop
}
