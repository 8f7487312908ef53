// Stand-in for the Baidu geofence SDK (com.baidu.geofence), whose monitoring needs native code and its servers: the listener of fence creation.
package com.baidu.geofence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
