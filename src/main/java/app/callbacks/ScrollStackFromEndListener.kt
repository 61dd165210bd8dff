/*
 * Runs on every global layout pass of the RecyclerView. It sets stackFromEnd on the
 * NoticeActivity's LinearLayoutManager to true only while the content is taller than the visible
 * area.
 */
package app.callbacks

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.module_chat.activity.NoticeActivity

/**
 * 根据 RecyclerView 的内容是否超出可见范围，切换布局管理器的 stackFromEnd。
 */
class ScrollStackFromEndListener(
    private val recyclerView: RecyclerView,
    private val noticeActivity: NoticeActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // For example, a scroll range of 1200 against an extent of 800 gives true, while 600
        // against 800 gives false.
        val isOverFlowing = recyclerView.computeVerticalScrollRange() >
                recyclerView.computeVerticalScrollExtent()

        with(noticeActivity) {
            val layoutManager = (noticeActivity.layoutManager as LinearLayoutManager)
            // The flag is written only when it differs from the wanted state, so a pass that finds
            // it already correct changes nothing.
            if (isOverFlowing && !layoutManager.stackFromEnd) {
                layoutManager.stackFromEnd = true
            } else if (!isOverFlowing && layoutManager.stackFromEnd) {
                layoutManager.stackFromEnd = false
            }
        }
    }
}
