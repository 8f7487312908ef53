// Stand-in for the Baidu location SDK (com.baidu.location), whose positioning needs native code and its servers: a location fix.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    /**
     * This stub has no setters, unlike the SDK's class, so nothing fills these fields and every
     * getter returns 0 or null.
     */
    private int locType;
    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
