/*
 * Fetches one-shot device locations through the Baidu location SDK and keeps the last known fix in
 * LiveData, persisted as JSON in a cache that is not cleared. Construction agrees to the SDK
 * privacy terms and restores the cached fix. getMyLocation checks permission, then on a background
 * task takes a single-permit semaphore so only one request runs at a time. LocationThrottle then
 * decides between a live fetch and the stored fix. A live fetch builds a fresh client, and its
 * listener saves the result and stops the client. The permit is released when a result or fallback
 * arrives, and the caller is answered on the main thread.
 */
package location3

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import cache.CacheStore
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.daltavia.base.location.model.LocationModel
import app.location2.LocationProvider.AUTO
import app.location2.LocationProvider.GPS
import app.location2.LocationProvider.NETWORK
import app.location2.LocationCache
import json.JsonUtils
import location.LocationLogs
import location.LocationThrottle
import location.api.LocationOptions
import location.api.LocationProvider
import location2.toLocationModel
import app.util5.ThreadUtils
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class BaiduLocationProvider(private val context: Context) : LocationProvider {

    private val tag: String = BaiduLocationProvider::class.java.simpleName

    /**
     * Last known fix: seeded from the cache in init, replaced by saveCache, and returned whenever
     * a live fetch is skipped, refused or fails.
     */
    private var location: MutableLiveData<LocationModel> = MutableLiveData()

    /**
     * One permit, so at most one live request is in flight; every path that acquires it releases
     * it in its result callback.
     */
    private val locationSemaphore = Semaphore(1)

    init {
        // Consent is given before any LocationClient is built in getSingleTimeAddressInternal.
        LocationClient.setAgreePrivacy(true)
        (CacheStore.notClearCache.getString(LocationCache.cachedLocationKey) ?: "").let { l ->
            if (l.isNotBlank()) {
                // A missing or blank cache entry leaves the value null, so lastLocation is null
                // until the first fix.
                location.value = JsonUtils.fromJson(l, LocationModel::class.java)
            }
        }
    }

    override val lastLocation: LocationModel?
        get() = location.value

    override fun getMyLocation(options: LocationOptions, callback: (LocationModel?) -> Unit) {

        // Without fine or coarse permission, the stored fix goes back at once on the caller's
        // thread, and the semaphore is never touched.
        if (hasLocationPermission().not()) {
            LocationLogs.logger.info(tag, "getMyLocation :: no permission, returned")
            callback.invoke(location.value)
            return
        }

        ThreadUtils.runInBackgroundTask {

            // Waits up to 10 seconds for a request already running; on timeout the stored fix is
            // returned instead.
            if (locationSemaphore.tryAcquire(10, TimeUnit.SECONDS)) {

                val needLocationPoiList = options.isNeedLocationPoiList

                // A request that needs a POI list always fetches live; otherwise the throttle's
                // answer picks between a live fetch and the stored fix.
                LocationThrottle.requestCheck { isValidTime ->

                    if (needLocationPoiList || isValidTime) {

                        // if not using cache with valid time, perform location request
                        getSingleTimeAddressInternal(options) {
                            // Released here, not after start, so the permit spans the whole
                            // asynchronous request, including the catch fallback in
                            // getSingleTimeAddressInternal.
                            locationSemaphore.release()
                            ThreadUtils.renderOnMain {
                                callback.invoke(it)
                            }
                        }

                        LocationLogs.logger.info(tag, "getMyLocation :: options = $options, perform request")

                    } else {

                        LocationLogs.logger.info(tag, "getMyLocation :: options = $options, using cache due to limitation, location = ${location.value}")

                        locationSemaphore.release()
                        ThreadUtils.renderOnMain {
                            callback.invoke(location.value)
                        }
                    }
                }

            } else {
                // The permit was never acquired on this path, so nothing is released.
                LocationLogs.logger.error(tag, "getMyLocation :: unable to acquire semaphore")

                ThreadUtils.renderOnMain {
                    callback.invoke(location.value)
                }
            }
        }
    }

    /**
     * Maps accuracy to a GPS flag: NETWORK gives Battery_Saving with GPS off, GPS gives
     * Hight_Accuracy with GPS on, and AUTO gives GPS only if a location permission is granted.
     */
    private fun buildLocationOption(options: LocationOptions): LocationClientOption {

        val connectFirst = when (options.accuracy) {
            // Check permission
            AUTO -> hasLocationPermission()
            // In the case of network, we first use network only
            NETWORK -> {
                false
            }
            // In the case of GPS, always use high accuracy with GPS
            GPS -> {
                true
            }
        }

        return LocationClientOption().apply {
            // 可选，设置定位模式，默认高精度
                // LocationMode.Hight_Accuracy：高精度；
                // LocationMode. Battery_Saving：低功耗；
                // LocationMode. Device_Sensors：仅使用设备；
            locationMode = if (connectFirst) {

                LocationClientOption.LocationMode.Hight_Accuracy
            } else {
                // In the case of network, we use battery saving with no GPS request
                LocationClientOption.LocationMode.Battery_Saving
            }

            coorType = "bd09ll"

            // 可选，设置是否需要POI结果，可以在 BDLocation.getPoiList() 中得到，默认false
            setIsNeedLocationPoiList(options.isNeedLocationPoiList)

            // 可选，默认false，设置是否使用 gps
            setOpenGps(connectFirst)

            // 可选，定位 SDK 内部是一个 Service，并放到了独立进程，设置是否在 stop 的时候杀死这个进程，默认不杀死
            setIgnoreKillProcess(false)
            SetIgnoreCacheException(false)
            setIsNeedAddress(options.isNeedAddress)
            // A zero scan interval, together with setOnceLocation below, keeps the client from
            // repeating fixes.
            scanSpan = 0
        }
    }

    /**
     * Builds a new client for every call; the caller's callback fires once, from the listener or
     * from the catch.
     */
    private fun getSingleTimeAddressInternal(options: LocationOptions, callback: ((LocationModel?) -> Unit)?) {

        LocationLogs.logger.info(tag, "getSingleTimeAddressInternal :: options = $options")

        val mLocationClient = try {
            LocationClient(context).apply {
                registerLocationListener(object : BDAbstractLocationListener() {
                    override fun onReceiveLocation(bdLocation: BDLocation?) {

                        // Only a non-null SDK result is converted and saved, so a failed fix never
                        // overwrites the stored one.
                        val outputLocation = bdLocation?.let { it.toLocationModel() }.apply {
                            if (this != null) {
                                saveCache(this)
                            }
                        }
                        // Next, the callback gets an empty LocationModel rather than null when the
                        // SDK delivers nothing, and the client is stopped to end this one-shot
                        // request.
                        LocationLogs.logger.debug(tag, "getSingleTimeAddressInternal :: onReceiveLocation : location = $outputLocation, result = ${bdLocation?.locType}")

                        // 获取到定位结果
                        callback?.invoke(outputLocation ?: LocationModel())

                        // 关闭定位服务并释放所有资源
                        stop()
                    }

                    override fun onLocDiagnosticMessage(p0: Int, p1: Int, p2: String?) {
                        super.onLocDiagnosticMessage(p0, p1, p2)
                        LocationLogs.logger.debug(tag, "getSingleTimeAddressInternal :: onLocDiagnosticMessage : p0 = $p0, p1 = $p1, p2 = $p2")
                    }

                    override fun onReceiveLocString(p0: String?) {
                        super.onReceiveLocString(p0)
                        LocationLogs.logger.debug(tag, "getSingleTimeAddressInternal :: onReceiveLocString : p0 = $p0")
                    }
                })
            }

        } catch (err: Exception) {
            // Constructor failure still invokes the callback with the stored fix, so getMyLocation
            // releases its permit.
            LocationLogs.logger.error(tag, "getSingleTimeAddressInternal:: LocationClient error=${err.message}")
            callback?.invoke(location.value)
            return
        }

        val option = buildLocationOption(options).apply {
            // 设置单次定位，一次有效
            setOnceLocation(true)
        }

        mLocationClient.apply {
            setLocOption(option)
            // Options must be set before start; the result arrives later in onReceiveLocation.
            start()
        }
    }

    private fun hasLocationPermission(): Boolean {
        // Below API 23, permissions are granted at install time, so this is true; otherwise either
        // fine or coarse permission is enough.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(
            ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * save update location
     */
    fun saveCache(it: LocationModel?) {

        LocationLogs.logger.info(tag, "saveCache :: location = $it")

        // A null argument clears the in-memory fix but leaves the persisted JSON, so a new
        // instance restores the older entry.
        location.value = it

        if (it != null) {
            CacheStore.notClearCache.putString(LocationCache.cachedLocationKey, JsonUtils.toJson(it))
        }
    }
}
