/*
 * Answers location requests synchronously by calling an injected locator on the caller's thread
 * and remembering non-null results for lastLocation. With no locator, every request yields null.
 */
package location3

import androidx.lifecycle.MutableLiveData
import com.daltavia.base.location.model.LocationModel
import location.LocationLogs
import location.api.LocationOptions
import location.api.LocationProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SingleLocationProvider(private val locator: ((LocationOptions) -> LocationModel?)? = null) : LocationProvider {

    private val tag: String = SingleLocationProvider::class.java.simpleName

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private val location: MutableLiveData<LocationModel> = MutableLiveData()

    override fun getMyLocation(options: LocationOptions, callback: (LocationModel?) -> Unit) {

        val outputLocation = locator?.invoke(options)

        LocationLogs.logger.info(tag, "getSingleTimeLocation :: options = $options, location = $outputLocation")

        if (outputLocation != null) {

            // postValue works from any thread, but the update applies later on the main thread, so
            // lastLocation read straight away may still show the previous fix.
            location.postValue(outputLocation)
        }

        // Runs before the posted value lands; it receives null when there is no locator or the
        // locator finds nothing.
        callback.invoke(outputLocation)
    }

    override val lastLocation: LocationModel?
        get() = location.value
}
