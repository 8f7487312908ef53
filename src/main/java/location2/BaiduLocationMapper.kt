/*
 * Converts a Baidu BDLocation into the app's LocationModel, copying the address fields and each
 * POI.
 */
package location2

import com.baidu.location.BDLocation
import com.baidu.location.Poi
import com.daltavia.base.location.model.LocationModel
import com.daltavia.base.location.model.LocationPoi

/**
 * BDLocation -> LocationModel 映射
 */
fun BDLocation.toLocationModel(): LocationModel {
    val location = this
    return LocationModel().apply {
        province = location.province
        // Any coordinate below 0.000001 is stored as 0.0, e.g. 0.0000005 becomes 0.0.
        latitude = if (location.latitude < 0.000001) 0.0 else location.latitude
        longitude = if (location.longitude < 0.000001) 0.0 else location.longitude
        country = location.country
        city = location.city
        district = location.district
        street = location.street
        // A null poiList stays null instead of becoming an empty list.
        poiList = location.poiList?.map { poi: Poi ->
            LocationPoi().apply {
                poiId = poi.id
                poiTags = poi.tags
                poiName = poi.name
                poiAddress = poi.addr
                poiRank = poi.rank
            }
        }
    }
}
