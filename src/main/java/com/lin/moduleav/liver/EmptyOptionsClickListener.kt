/*
 * An options listener that overrides only the confirm click, giving it no effect.
 */
package com.lin.moduleav.liver

import com.lin.baselib.listener.OptionsClickListener

class EmptyOptionsClickListener : OptionsClickListener {
    override fun sureClick(content: String) {
        // Intentionally does nothing.
    }
}
