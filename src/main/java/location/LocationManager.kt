/*
 * Chooses between a real and a fake LocationService using a mutable Config, and keeps the time of
 * the last allowed location request both in memory and in CacheStore.notClearCache. initialize
 * must run before locationService is read while fake location is off, because mLocationService is
 * lateinit and throws until it is assigned.
 */
package location

import android.content.Context
import app.location2.LocationCache
import cache.CacheStore
import app.logging.Logger2

object LocationManager {
    val TAG = LocationManager::class.java.simpleName
    val logger = Logger2.newLogger("base:location")
    /**
     * Config fields are vars that are read on every use, so changes made in onInitialize or later
     * take effect on the next locationService read or throttle check.
     */
    var config = Config()
    lateinit var mLocationService: LocationService
    private val fakeLocationService = FakeLocationService()

    @JvmStatic
    val locationService: LocationService
        get() = if (config.enableFakeLocation == true) fakeLocationService else mLocationService

    @JvmStatic
    fun initialize(context: Context, onInitialize: ((Config) -> Unit)?) {
        mLocationService = RealLocationService(context)
        // The callback gets the shared config, so callers can set locationLimitTime or
        // enableFakeLocation before the log line records the result.
        onInitialize?.invoke(config)
        logger.info(TAG, "initialize :: config = $config")
    }

    /**
     * 0 marks the value as not yet loaded from the cache.
     */
    private var _lastLocationTime: Long = 0

    fun setLastLocationTime(value: Long) {
        _lastLocationTime = value
        // The value is also written to the cache, so getLastLocationTime can reload it when the
        // in-memory copy is 0.
        CacheStore.notClearCache.putLong(LocationCache.lastLocateTimeKey, value)
    }

    fun getLastLocationTime(): Long {
        // A stored 0 looks the same as "not loaded", so the cache is read again on each call until
        // a nonzero time is set.
        if (_lastLocationTime == 0L) {
            _lastLocationTime =
                CacheStore.notClearCache.getLong(LocationCache.lastLocateTimeKey, 0L)
        }
        return _lastLocationTime
    }

    data class Config(
        // 单次定位请求的间隔频率，避免频繁重复发送定位相关请求
        var locationLimitTime: Long = 0,
        // 是否启用假的定位服务
        var enableFakeLocation: Boolean = false
    ) {
        override fun toString(): String {
            return "Config(locationLimitTime=$locationLimitTime, enableFakeLocation=$enableFakeLocation)"
        }
    }
}
