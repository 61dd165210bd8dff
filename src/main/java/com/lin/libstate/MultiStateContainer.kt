package com.lin.libstate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import state.StateEvent

/**
 * Shows one state view at a time over its content.
 */
class MultiStateContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    inline fun <reified T : StateEvent> show(noinline notify: (T) -> Unit = {}) {
        show(T::class.java, notify)
    }

    fun <T : StateEvent> show(clazz: Class<T>, notify: (T) -> Unit) {
        val state = clazz.getDeclaredConstructor().newInstance()
        val view = state.onCreateView(context, LayoutInflater.from(context), this)
        // Child 0 is the content; a state view replaces the one shown before it.
        while (childCount > 1) removeViewAt(childCount - 1)
        addView(view)
        state.onViewCreated(view)
        notify(state)
    }

    /** What a click on a state's view runs (a retry); none unless its screen sets one. */
    var onRetry: (() -> Unit)? = null

    /** The notify of a shown state, as a named function. */
    class StateNotifier(private val notify: (StateEvent) -> Unit) : (StateEvent) -> Unit {
        override fun invoke(state: StateEvent) = notify(state)
    }

    companion object {
        @JvmStatic
        fun onClick(container: MultiStateContainer) {
            container.onRetry?.invoke()
        }

        @JvmStatic
        fun execFunc(container: MultiStateContainer) = onClick(container)
    }
}
