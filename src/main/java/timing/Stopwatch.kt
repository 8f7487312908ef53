package timing

import android.os.SystemClock
import app.analytics3.AnalyticsSdk
import java.util.concurrent.atomic.AtomicLong

/**
 * @param unitMillis the unit of measurement.
 */
open class Stopwatch(
        private val unitMillis: Long
) {

    private val TAG: String = Stopwatch::class.java.simpleName

    private var startMillis = AtomicLong(0L)

    /**
     * Returns the elapsed units since the last start
     */

    fun getElapsedUnits() = getElapsedMillis() / unitMillis

    /**
     * Return the elapsed time of the stopwatch as milliseconds.
     * [start] should be called before call this method,
     * otherwise it will always return `0`.
     *
     * @return The result as a duration in milliseconds.
     */

    fun getElapsedMillis(): Long {

        val startTime = startMillis.get()

        // A start time of 0 means start was never called, so the elapsed time reads as 0 instead
        // of the whole uptime.
        return if (startTime > 0) {

            now() - startTime

        } else {

            AnalyticsSdk.logger.warn(TAG, "currentMillis :: " +
                    "you are using a clock without call start, " +
                    "if will always return 0")
            0L
        }
    }


    /**
     * Uses elapsedRealtime, which keeps counting during deep sleep and is not moved by wall-clock
     * changes.
     */
    fun now(): Long = SystemClock.elapsedRealtime()


    /**
     * Start the stopwatch
     */

    fun start() {

        startMillis.set(now())
    }
}
