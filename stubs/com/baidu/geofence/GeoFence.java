// Stand-in for the Baidu geofence SDK (com.baidu.geofence), whose monitoring needs native code and its servers: a fence and the fix that crossed it.
package com.baidu.geofence;

import android.os.Parcel;
import android.os.Parcelable;
import com.baidu.location.BDLocation;

public class GeoFence implements Parcelable {
    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel source) {
            GeoFence fence = new GeoFence();
            fence.customId = source.readString();
            fence.status = source.readInt();
            return fence;
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };

    private static final int STATUS_IN = 1;
    private static final int STATUS_OUT = 2;

    private String customId;
    private int status;
    private BDLocation currentLocation;

    public String getCustomId() {
        return customId;
    }

    public boolean isIn() {
        return status == STATUS_IN;
    }

    public boolean isOut() {
        return status == STATUS_OUT;
    }

    /**
     * Nothing here sets currentLocation, so this stub always gives null, where the Baidu SDK gives
     * the fix that triggered the fence.
     */
    public BDLocation getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customId);
        dest.writeInt(status);
    }
}
