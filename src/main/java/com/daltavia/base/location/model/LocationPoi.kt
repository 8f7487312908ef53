package com.daltavia.base.location.model

import android.os.Parcel
import android.os.Parcelable

class LocationPoi() : Parcelable {

    var poiId: String? = null
    var poiName: String? = null
    var poiRank: Double = 0.0
    var poiTags: String? = null
    var poiAddress: String? = null

    override fun toString(): String {
        return "LocationPoi(id=$poiId,tags=$poiTags,name=$poiName,android=$poiAddress,rank=$poiRank)"
    }

    override fun describeContents(): Int {
        return 0
    }

    // 只写入一个占位标记，属性不参与序列化
    override fun writeToParcel(out: Parcel, flags: Int) {
        // No field is written, so a copy read back has null strings and rank 0.0.
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<LocationPoi> {

        override fun createFromParcel(parcel: Parcel): LocationPoi {
            // The marker is read so the parcel position stays in step with writeToParcel. A fresh
            // default instance is returned.
            parcel.readInt()
            return LocationPoi()
        }

        override fun newArray(size: Int): Array<LocationPoi?> {
            return arrayOfNulls(size)
        }
    }
}
