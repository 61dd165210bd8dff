/*
 * A state event callback that does nothing with any event it receives.
 */
package app.fragment.providers

import state.StateEvent

class StateEventIgnorer : (StateEvent) -> Unit {
    override fun invoke(it: StateEvent) {}
}
