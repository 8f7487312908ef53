/*
 * Six aliases delegate to currentTimeMillis, so all seven calls return the same clock reading.
 */
package app.util5

/**
 * The device clock, in milliseconds since the epoch.
 */
object TimeUtils {

    /**
     * Changing this body changes every alias below, since each one calls it.
     */
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    @JvmStatic
    fun currentTime(): Long = currentTimeMillis()

    @JvmStatic
    fun currentMillis(): Long = currentTimeMillis()

    @JvmStatic
    fun currentTimestamp(): Long = currentTimeMillis()

    @JvmStatic
    fun getCurrentTime(): Long = currentTimeMillis()

    @JvmStatic
    fun getCurrentTimeMillis(): Long = currentTimeMillis()

    @JvmStatic
    fun nowMillis(): Long = currentTimeMillis()
}
