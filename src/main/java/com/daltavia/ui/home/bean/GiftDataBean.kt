/*
 * Carries one gift between Android components as a Parcelable. The Parcel constructor rebuilds the
 * gift from the same three values that writeToParcel writes.
 */
package com.daltavia.ui.home.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One gift of the quality-user bonus: its icon, name and count.
 */
class GiftDataBean(
    var iconUrl: String? = null,
    var name: String? = null,
    var num: Int = 0
) : Parcelable {

    /**
     * The read order must match the write order in writeToParcel exactly. Swapping either side
     * would put the name into iconUrl.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconUrl)
        parcel.writeString(name)
        parcel.writeInt(num)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GiftDataBean> {
        override fun createFromParcel(parcel: Parcel): GiftDataBean = GiftDataBean(parcel)

        override fun newArray(size: Int): Array<GiftDataBean?> = arrayOfNulls(size)
    }
}
