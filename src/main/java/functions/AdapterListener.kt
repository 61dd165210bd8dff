package functions

/** Takes a result that an adapter or a request hands on. */
interface AdapterListener {
    fun accept(result: Any)
}
