/*
 * Clears the stored request-permission time by writing zero under its cache key.
 */
package app.home

import cache.CacheStore

object AppTimeStatusUtils {
    private const val KEY_REQUEST_PERMISSION_TIME = "request_permission_time"

    fun resetRequestPermissionTime() {
        CacheStore.cache.putLong(KEY_REQUEST_PERMISSION_TIME, 0L)
    }
}
