/*
 * Gets one location fix per request. Each request builds its own Baidu client and asks for the
 * address, for POIs only when the request wants them, and for a single fix. The first fix stops
 * the client and reaches the callback as a location model. If the client cannot be built, the
 * callback gets null at once and nothing is started.
 */
package lib.shared.base.location

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.daltavia.base.location.model.LocationModel
import app.util.CommonModule
import lib.shared.base.location.request.LocationRequest
import location2.toLocationModel

/**
 * One-shot location fixes from the Baidu location client; a client that cannot start answers null.
 */
class LocationRepository private constructor() {

    fun request(request: LocationRequest, callback: (LocationModel?) -> Unit) {
        val client = try {
            LocationClient(CommonModule.getContext())
        } catch (e: Exception) {
            callback(null)
            return
        }
        client.setLocOption(LocationClientOption().apply {
            setIsNeedAddress(true)
            setIsNeedLocationPoiList(request.includePoi)
            setOnceLocation(true)
        })
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                // The client is stopped before the callback runs, so a throwing callback cannot
                // leave it running.
                client.stop()
                callback(location.toLocationModel())
            }
        })
        client.start()
    }

    companion object {
        private val instance = LocationRepository()

        @JvmStatic
        fun get(): LocationRepository = instance
    }
}
