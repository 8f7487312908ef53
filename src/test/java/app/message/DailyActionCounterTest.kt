/*
 * Checks DailyActionCounter's per-day counts: when a limit counts as reached, that counts are kept
 * apart by key and third argument, and that clearUid forgets them.
 */
package app.message

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DailyActionCounterTest {

    /**
     * clearUid after each test, so counts from one test do not carry into the next.
     */
    @After
    fun tearDown() {
        DailyActionCounter.clearUid()
    }

    @Test
    fun aTipIsReachedOnceItWasShownTheLimitTimesToday() {
        assertFalse(DailyActionCounter.hasReached("garden_readed", 1, 0, 0))

        DailyActionCounter.increment("garden_readed", 0, 0)

        // One increment gives a count of 1. A limit of 1 is reached and a limit of 2 is not.
        assertTrue(DailyActionCounter.hasReached("garden_readed", 1, 0, 0))
        assertFalse(DailyActionCounter.hasReached("garden_readed", 2, 0, 0))
    }

    @Test
    fun countsAreKeptApartByKeyAndSubKey() {
        DailyActionCounter.increment("pre_boost_tip", 0, 0)

        assertFalse(DailyActionCounter.hasReached("garden_readed", 1, 0, 0))
        // Same key, but the third argument is 1 where the increment used 0, so that increment is
        // not counted.
        assertFalse(DailyActionCounter.hasReached("pre_boost_tip", 1, 1, 0))
    }

    @Test
    fun signingOutForgetsTheCounts() {
        DailyActionCounter.increment("pre_boost_tip", 0, 0)

        DailyActionCounter.clearUid()

        assertFalse(DailyActionCounter.hasReached("pre_boost_tip", 1, 0, 0))
    }
}
