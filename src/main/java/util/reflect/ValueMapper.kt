package util.reflect

/** A value in, the value that stands for it out (null for none). */
fun interface ValueMapper {
    fun filter(o: Any?): Any?
}
