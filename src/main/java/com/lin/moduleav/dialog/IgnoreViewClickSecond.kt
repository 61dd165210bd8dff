/*
 * Click handler that does nothing; invoking it has no side effects.
 */
package com.lin.moduleav.dialog

import android.view.View

internal object IgnoreViewClickSecond : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
