package com.daltavia.base.location.model

/**
 * One located position: coordinates, the administrative place names and the points of interest
 * near it.
 */
class LocationModel {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var country: String? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var street: String? = null
    var poiList: List<LocationPoi>? = null

    override fun toString(): String {
        return "LocationModel(latitude=$latitude,longitude=$longitude,province=$province,city=$city,district=$district)"
    }
}
