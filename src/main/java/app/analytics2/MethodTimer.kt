/*
 * Measures wall-clock milliseconds between startTiming and endTiming for a named key, using a map
 * created on first start. Starting a key that is already running keeps the first start time.
 * Ending a key logs and returns the elapsed time and removes the key. Ending a key that was never
 * started returns 0.
 */
package app.analytics2

import app.util5.logError

object MethodTimer {
    private val TAG = MethodTimer::class.java.simpleName
    private var startTimes: HashMap<String, Long>? = null

    fun startTiming(mothedName: String) {
        if (startTimes == null) {
            startTimes = HashMap()
        }
        if (startTimes!!.containsKey(mothedName)) {
            return
        }
        startTimes!!.put(mothedName, System.currentTimeMillis())
    }

    fun endTiming(mothedName: String): Int {
        if (startTimes == null) {
            return 0
        }
        if (startTimes!!.containsKey(mothedName)) {
            val startTime = startTimes!![mothedName]!!
            val runTime: Int = (System.currentTimeMillis() - startTime).toInt()
            logError(TAG, "$mothedName --- runTime --> $runTime ms")
            startTimes!!.remove(mothedName)
            return runTime
        }
        return 0
    }
}
