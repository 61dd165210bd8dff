/*
 * Click handler that passes the captured root layout and the holder's adapter position to
 * rootPositionListener, if set.
 */
package com.lin.moduleav.adapter

import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class RootPositionCallback(
    private val adapter: ChatAdapter,
    private val rootLayout: LinearLayoutCompat,
    private val holder: BaseViewHolder
) : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) {
        // The position is read at click time, so it reflects the row's current place; it is -1 if
        // the holder has no position.
        adapter.rootPositionListener?.invoke(rootLayout, holder.adapterPosition)
    }
}
