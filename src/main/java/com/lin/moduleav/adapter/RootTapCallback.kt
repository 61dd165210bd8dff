/*
 * Click handler that passes the captured root layout and the holder's adapter position to
 * rootTapListener, if set.
 */
package com.lin.moduleav.adapter

import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class RootTapCallback(
    private val adapter: ChatAdapter,
    private val rootLayout: LinearLayoutCompat,
    private val holder: BaseViewHolder
) : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) {
        // The position is read when clicked, so it tracks moves made after binding.
        adapter.rootTapListener?.invoke(rootLayout, holder.adapterPosition)
    }
}
