/*
 * Click handler that does nothing; invoking it has no side effects.
 */
package com.lin.moduleav.dialog

import android.view.View

internal object IgnoreViewClickFirst : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
