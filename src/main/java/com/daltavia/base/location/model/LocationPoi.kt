/*
 * Holds one point of interest (id, name, rank, tags and address, plus type, a selected value and a
 * distance) and passes it between Android components as a Parcelable. The title and address
 * accessors are aliases over poiName and poiAddress. type, selected and distance can be reached
 * only through their explicit getter and setter pairs.
 */
package com.daltavia.base.location.model

import android.os.Parcel
import android.os.Parcelable

class LocationPoi() : Parcelable {

    var poiId: String? = null
    var poiName: String? = null
    var poiRank: Double = 0.0
    var poiTags: String? = null
    var poiAddress: String? = null
    private var type: String? = null
    private var selected: String? = null
    private var distance: Double = 0.0

    /**
     * getTitle/setTitle and getAddress/setAddress read and write the same backing fields as
     * poiName and poiAddress, so a change through one is visible through the other.
     */
    fun getTitle(): String? = poiName
    fun setTitle(title: String?) { poiName = title }
    fun getAddress(): String? = poiAddress
    fun setAddress(address: String?) { poiAddress = address }
    fun getType(): String? = type
    fun setType(type: String?) { this.type = type }
    fun getSelected(): String? = selected
    fun setSelected(selected: String?) { this.selected = selected }
    fun getDistance(): Double = distance
    fun setDistance(distance: Double) { this.distance = distance }

    override fun toString(): String {
        return "LocationPoi(id=$poiId,tags=$poiTags,name=$poiName,android=$poiAddress,rank=$poiRank)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must equal the read order in createFromParcel: five public values, then
     * type, selected and distance. Adding or reordering a field means changing both methods in
     * step, or later values are read from the wrong positions.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(poiId)
        out.writeString(poiName)
        out.writeDouble(poiRank)
        out.writeString(poiTags)
        out.writeString(poiAddress)
        out.writeString(type)
        out.writeString(selected)
        out.writeDouble(distance)
    }

    companion object CREATOR : Parcelable.Creator<LocationPoi> {

        override fun createFromParcel(parcel: Parcel): LocationPoi {
            return LocationPoi().apply {
                poiId = parcel.readString()
                poiName = parcel.readString()
                poiRank = parcel.readDouble()
                poiTags = parcel.readString()
                poiAddress = parcel.readString()
                setType(parcel.readString())
                setSelected(parcel.readString())
                setDistance(parcel.readDouble())
            }
        }

        override fun newArray(size: Int): Array<LocationPoi?> {
            return arrayOfNulls(size)
        }
    }
}
