/*
 * Backs DelegatingRandom with the calling thread's ThreadLocalRandom, fetched on every call so
 * threads never share generator state.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import rng.DelegatingRandom

internal class ThreadLocalRandomSource: DelegatingRandom() {

    /**
     * The range includes from and excludes untilExclusive, and it must not be empty.
     */
    override fun nextInt(from: Int, untilExclusive: Int): Int = ThreadLocalRandom.current().nextInt(from, untilExclusive)
    override fun platformImpl(): Random = ThreadLocalRandom.current()
}
