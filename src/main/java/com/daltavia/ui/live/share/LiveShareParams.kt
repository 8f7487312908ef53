/*
 * Carries live-room share settings between Android components as a Parcelable. The secondary
 * constructor rebuilds an instance by reading the parcel in exactly the order writeToParcel writes
 * it. Each Boolean travels as a single byte. The CREATOR companion is the entry point the platform
 * calls to rebuild instances or allocate arrays of them.
 */
package com.daltavia.ui.live.share

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LiveShareParams (
    var roomId: String?,
    var scene: String?,
    var which: String?,
    var accessToken: String?,
    var channelId: String?,
    var recomBeautifulId: String?,
    var recomBeautifulUrl: String?,
    var recomBeautifulNickname: String?,
    var isAudio: Boolean = false,
    var roomName: String? = "",
    var shareFromTitle: String?,
    var memberType: String?,
    var isGuide: Boolean = false,
    var hongniang_ID: String?,
    var recom_id: String?
) : Parcelable{

    /**
     * Reads must match writeToParcel field by field, so adding or reordering a field on only one
     * side shifts every later value. Every argument is passed here, so the defaults for isAudio
     * and roomName never apply, and a null roomName comes back null. Any nonzero byte reads as
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roomId)
        parcel.writeString(scene)
        parcel.writeString(which)
        parcel.writeString(accessToken)
        parcel.writeString(channelId)
        parcel.writeString(recomBeautifulId)
        parcel.writeString(recomBeautifulUrl)
        parcel.writeString(recomBeautifulNickname)
        // Writes 1 for true and 0 for false, which the constructor's nonzero check turns back into
        // the same Boolean.
        parcel.writeByte(if (isAudio) 1 else 0)
        parcel.writeString(roomName)
        parcel.writeString(shareFromTitle)
        parcel.writeString(memberType)
        parcel.writeByte(if (isGuide) 1 else 0)
        parcel.writeString(hongniang_ID)
        parcel.writeString(recom_id)
    }

    /**
     * Returning 0 declares that the flattened contents hold no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveShareParams> {
        override fun createFromParcel(parcel: Parcel): LiveShareParams {
            return LiveShareParams(parcel)
        }

        /**
         * The platform fills the returned array, so each slot starts as null.
         */
        override fun newArray(size: Int): Array<LiveShareParams?> {
            return arrayOfNulls(size)
        }
    }

}
