/*
 * Dispatches one shared click handler by action code, casting target to the type each branch
 * needs.
 */
package ui.listener

import android.view.View
import com.chat.module_chat.fragment.BlockDialog
import com.facebook.internal.WebDialog
import com.lin.libstate.MultiStateContainer

// 合并了：点击相同时，调用不同函数
class MultiClickListener(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Codes outside 0–2, negative ones included, fall through to the MultiStateContainer
        // branch.
        when(action) {
            0 -> BlockDialog.onClick(target as BlockDialog)
            1 -> Unit // MoreFragment 的点击不做任何处理
            2 -> (target as WebDialog).cancel()
            else -> MultiStateContainer.onClick(target as MultiStateContainer)
        }
    }
}
