package live.room

import android.view.View

/** A room's footer as its cover holds it. */
interface FooterViewWrapper {
    fun asView(): View
}
