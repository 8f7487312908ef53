/*
 * Parcelable location record that writes its fields in a fixed order and reads them back in the
 * same order.
 */
package com.daltavia.base.location.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One located position: coordinates, the administrative place names and the points of interest
 * near it.
 */
class LocationModel : Parcelable {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var country: String? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var street: String? = null
    var poiList: List<LocationPoi>? = null

    /**
     * Leaves out country, street and the POI list.
     */
    override fun toString(): String {
        return "LocationModel(latitude=$latitude,longitude=$longitude,province=$province,city=$city,district=$district)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match createFromParcel exactly: two doubles, then five strings, then
     * the typed POI list. A new field must be added at the same position in both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeString(country)
        out.writeString(province)
        out.writeString(city)
        out.writeString(district)
        out.writeString(street)
        // A null list is written as a marker, so it can come back as null.
        out.writeTypedList(poiList)
    }

    companion object CREATOR : Parcelable.Creator<LocationModel> {

        override fun createFromParcel(parcel: Parcel): LocationModel {
            return LocationModel().apply {
                latitude = parcel.readDouble()
                longitude = parcel.readDouble()
                country = parcel.readString()
                province = parcel.readString()
                city = parcel.readString()
                district = parcel.readString()
                street = parcel.readString()
                // createTypedArrayList returns null where a null list was written, so a null
                // poiList survives the round trip.
                poiList = parcel.createTypedArrayList(LocationPoi.CREATOR)
            }
        }

        override fun newArray(size: Int): Array<LocationModel?> {
            return arrayOfNulls(size)
        }
    }
}
