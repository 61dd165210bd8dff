package state

import com.lin.libstate.MultiStateContainer

/** Told of the MultiStateContainer that wraps a page's content. */
interface OnStateContainerListener {
    fun onStateContainer(stateContainer: MultiStateContainer)
}
