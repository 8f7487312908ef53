/*
 * Round-trips LocationPoi and LocationModel through an Android Parcel. Each object is written, the
 * parcel is rewound, and a copy is read back through the class's CREATOR. The copy's toString must
 * match the original's, so every field that toString prints must survive the trip.
 */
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
        // Writing leaves the position at the end of the data, so it is moved back to zero for
        // createFromParcel to read from the start.
        parcel.setDataPosition(0);
        LocationPoi copy = LocationPoi.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(poi.toString(), copy.toString());
    }

    @Test
    public void aLocationComesBackWithItsPlacesFromAParcel() {
        LocationPoi poi = new LocationPoi();
        poi.setPoiName("Lake Park");
        LocationModel location = new LocationModel();
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        location.setProvince("Hubei");
        location.setCity("Wuhan");
        location.setStreet("Lake Road");
        // A one-element list checks that the nested places are written and read back along with
        // the location's own fields.
        location.setPoiList(java.util.Collections.singletonList(poi));

        Parcel parcel = Parcel.obtain();
        location.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LocationModel copy = LocationModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(location.toString(), copy.toString());
        assertEquals("Lake Road", copy.getStreet());
        assertEquals("Lake Park", copy.getPoiList().get(0).getPoiName());
    }
}
