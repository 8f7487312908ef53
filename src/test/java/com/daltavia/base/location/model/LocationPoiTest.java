package com.daltavia.base.location.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationPoiTest {

    @Test
    public void aPoiComesBackWholeFromAParcel() {
        LocationPoi poi = new LocationPoi();
        poi.setPoiId("p1");
        poi.setPoiName("Lake Park");
        poi.setPoiRank(4.5);
        poi.setPoiTags("park");
        poi.setPoiAddress("1 Lake Road");

        Parcel parcel = Parcel.obtain();
        poi.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LocationPoi copy = LocationPoi.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(poi.toString(), copy.toString());
    }
}
