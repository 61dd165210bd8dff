package state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lin.libstate.MultiStateContainer

/**
 * One state of a MultiStateContainer (loading, empty, error...): the view it shows.
 */
abstract class StateEvent {
    abstract fun onCreateView(context: Context, inflater: LayoutInflater, container: MultiStateContainer): View

    open fun onViewCreated(view: View) {}
}
