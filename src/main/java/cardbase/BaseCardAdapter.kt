package cardbase

import android.view.View

/** The cards of a SwipeCardsView: one layout, bound per card. */
abstract class BaseCardAdapter {
    abstract fun getLayoutId(): Int

    /** Binds the card view of the item at position. */
    abstract fun convert(position: Int, view: View, obj: Any?)

    abstract fun getItems(): List<*>
}
