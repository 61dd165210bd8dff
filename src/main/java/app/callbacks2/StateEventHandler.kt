package app.callbacks2

import state.StateEvent

/**
 * Fits anywhere a StateEvent callback is required but no reaction is wanted.
 */
class StateEventHandler : (StateEvent) -> Unit {
    // Accepts the event and does nothing with it.
    override fun invoke(event: StateEvent) {
    }
}
