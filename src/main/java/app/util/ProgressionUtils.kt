package app.util

/**
 * Calculates the final element of a bounded arithmetic progression.
 */
@PublishedApi
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // An empty progression (start >= end) yields end. Example: 1, 10, step 3 gives 10 (1, 4, 7,
    // 10); with end 9 it gives 9 - 2 = 7.
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw kotlin.IllegalArgumentException("Step is zero.")
}

// Non-negative remainder of a divided by b
private fun mod(a: Int, b: Int): Int {
    val mod = a % b
    // Kotlin's % keeps the dividend's sign, so -1 % 3 is -1, corrected here to 2.
    return if (mod >= 0) mod else mod + b
}

private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    // Gives (a - b) mod c without computing a - b, which could overflow Int.
    return mod(mod(a, c) - mod(b, c), c)
}
