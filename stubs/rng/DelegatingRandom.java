/*
 * Stand-in for the Kotlin runtime's internal base of its platform randoms (app.random mirrors one):
 * a kotlin.random.Random that takes its bits from the java.util.Random that platformImpl gives.
 */
package rng;

public abstract class DelegatingRandom extends kotlin.random.Random {
    public abstract java.util.Random platformImpl();

    @Override
    public int nextBits(int bitCount) {
        // The upper bitCount bits; none for 0.
        return platformImpl().nextInt() >>> (32 - bitCount) & (-bitCount >> 31);
    }
}
