package location

import android.content.Context
import com.daltavia.base.location.model.LocationModel
import location.api.LocationCallback
import location.api.LocationOptions
import location.api.LocationProvider
import location3.BaiduLocationProvider
import location3.SingleLocationProvider

interface LocationService {

    val lastLocation: LocationModel?

    fun requestLocation(options: LocationOptions = LocationOptions.DEFAULT, callback: LocationCallback)
}

/**
 * Locates through the Baidu SDK; without the location permission it answers the cached fix.
 */
class RealLocationService(context: Context) : LocationService {

    private val provider: LocationProvider = BaiduLocationProvider(context.applicationContext ?: context)

    override val lastLocation: LocationModel?
        get() = provider.lastLocation

    override fun requestLocation(options: LocationOptions, callback: LocationCallback) {
        provider.getMyLocation(options) { callback.onLocation(it) }
    }
}

/**
 * Used while config.enableFakeLocation is on: it has no locator, so every request answers null.
 */
class FakeLocationService : LocationService {

    private val provider: LocationProvider = SingleLocationProvider()

    override val lastLocation: LocationModel?
        get() = provider.lastLocation

    override fun requestLocation(options: LocationOptions, callback: LocationCallback) {
        provider.getMyLocation(options) { callback.onLocation(it) }
    }
}
