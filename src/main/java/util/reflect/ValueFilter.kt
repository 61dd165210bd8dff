package util.reflect

/** Whether a value passes. */
fun interface ValueFilter {
    fun accept(o: Any?): Boolean
}
