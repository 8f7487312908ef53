/*
 * Allows a location request only when more than locationLimitTime ms have passed since the last
 * allowed one. The time is recorded only when the request is allowed, so denied calls never move
 * the window.
 */
package location

object LocationThrottle {

    fun checkInterval(callback: (Boolean) -> Unit) {
        val now = System.currentTimeMillis()
        val lastTime = LocationManager.getLastLocationTime()
        val interval = now - lastTime
        // With a limit of 5000, a last time of 10000 and now at 14000, the interval is 4000, so
        // the check fails and 10000 stays stored.
        val isTimeValid = interval > LocationManager.config.locationLimitTime
        if (isTimeValid) {
            LocationManager.setLastLocationTime(System.currentTimeMillis())
        }
        callback.invoke(isTimeValid)
    }

    fun requestCheck(callback: (Boolean) -> Unit) {
        checkInterval(callback)
    }
}
