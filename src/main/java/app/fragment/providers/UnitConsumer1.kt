/*
 * Accepts a StateEvent and discards it; invoke does nothing and returns Unit.
 */
package app.fragment.providers

import state.StateEvent

class UnitConsumer1 : (StateEvent) -> Unit {
    override fun invoke(it: StateEvent): Unit {
    }
}
