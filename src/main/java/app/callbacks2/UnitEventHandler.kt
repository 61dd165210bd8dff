package app.callbacks2

class UnitEventHandler : (Any?) -> Any {
    // Ignores the event.
    override fun invoke(event: Any?): Any {
        // Unit is returned for every input, null included.
        return Unit
    }
}
