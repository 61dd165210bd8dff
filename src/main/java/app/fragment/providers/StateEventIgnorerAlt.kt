/*
 * Accepts a state event and discards it without any effect.
 */
package app.fragment.providers

import state.StateEvent

class StateEventIgnorerAlt : (StateEvent) -> Unit {
    override fun invoke(it: StateEvent) {}
}
