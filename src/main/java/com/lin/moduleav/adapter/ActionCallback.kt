/*
 * Click handler that ignores the clicked view and calls the adapter's actionListener, if one is
 * set.
 */
package com.lin.moduleav.adapter

internal class ActionCallback(
    private val adapter: ChatAdapter
) : (android.view.View) -> Unit {
    override fun invoke(it: android.view.View) {
        adapter.actionListener?.invoke()
    }
}
