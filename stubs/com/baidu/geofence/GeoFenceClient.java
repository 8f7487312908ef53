// Stand-in for the Baidu geofence SDK (com.baidu.geofence), whose monitoring needs native code and its servers: the fence client. No fence can be monitored here, so a fence is never created and nothing is broadcast.
package com.baidu.geofence;

import android.content.Context;

public class GeoFenceClient {
    private GeoFenceListener listener;
    private String pendingAction;
    private int activateAction;

    public GeoFenceClient(Context context) {
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void createPendingIntent(String action) {
        pendingAction = action;
    }

    public void addGeoFence(String keyword, String customId) {
    }

    public void removeGeoFence() {
    }
}
