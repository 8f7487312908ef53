/*
 * Makes kotlin.random.Random draw from the current thread's ThreadLocalRandom, so each calling
 * thread uses its own generator.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : kotlin.random.Random() {

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    fun h(): Random {
        return ThreadLocalRandom.current()
    }

    override fun nextBits(bitCount: Int): Int {
        // The mask is all ones when bitCount is above zero. At zero, the JVM treats ushr(32) as no
        // shift, so the mask makes the result 0.
        return h().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }

}
