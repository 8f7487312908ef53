package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Draws from the calling thread's ThreadLocalRandom, so threads never share one generator.
 */
class ThreadLocalRandomSource : c20.a_2() {

    /**
     * The upper bound is exclusive; from must be less than until or ThreadLocalRandom throws.
     */
    override fun e(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun g(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    override fun h(): Random {
        return ThreadLocalRandom.current()
    }

}
