/*
 * Click handler that does nothing; being an object, one shared instance serves every caller.
 */
package com.lin.moduleav.adapter

internal object NoOpClickListener : (android.view.View) -> Unit {
    override fun invoke(p1: android.view.View) = Unit
}
