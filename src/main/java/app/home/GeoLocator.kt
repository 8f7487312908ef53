package app.home

import com.daltavia.base.location.model.LocationModel
import com.daltavia.ui.me.bean.V2Member

/**
 * Locates the user for the main screen and uploads the position found.
 */
interface GeoLocator {
    fun checkLocation(member: V2Member?)

    fun resumeRequestLocation()

    fun cancelRequestLocation()

    fun uploadLocation(model: LocationModel?, scene: String?)
}
