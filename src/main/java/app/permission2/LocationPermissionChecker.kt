/*
 * Decides whether more than two days have passed since the last location permission request. It
 * reads that time from CacheStore and, on first read, moves it from cache to notClearCache.
 */
package app.permission2

import cache.CacheStore
import permission2.PermissionLogs
import java.util.concurrent.TimeUnit

object LocationPermissionChecker {
    private val TAG = LocationPermissionChecker::class.java.simpleName

    fun isLocationPermissionLimited(): Boolean {

        // 将上一次申请时间从用户缓存迁移到应用缓存
        var oldLastRequestTime = CacheStore.cache.getLong("perf_permission_location_last_request_time", 0L)
        // A positive old value is copied to notClearCache and zeroed in cache, so later calls take
        // the else branch.
        val lastRequestTime = if (oldLastRequestTime > 0L) {
            PermissionLogs.logger.verbose(TAG, "isLocationPermissionLimited :: migrate pref from user to app : last timestamp = $oldLastRequestTime")
            CacheStore.notClearCache.putLong("perf_permission_location_last_request_time", oldLastRequestTime)
            CacheStore.cache.putLong("perf_permission_location_last_request_time", 0L)
            oldLastRequestTime
        } else {
            val lastTime = CacheStore.notClearCache.getLong("perf_permission_location_last_request_time", 0L)
            PermissionLogs.logger.verbose(TAG, "isLocationPermissionLimited :: no old data found : last timestamp = $lastTime")
            lastTime
        }

        val miniRemindInternal = TimeUnit.DAYS.toMillis(2)
        // Nothing here records a new request time. With no stored time lastRequestTime is 0, so
        // the result is true.
        return System.currentTimeMillis() - lastRequestTime > miniRemindInternal
    }
}
