// Stand-in for the Baidu location SDK (com.baidu.location), whose positioning needs native code and its servers: the location client. No positioning can run here, so a started request never yields a fix.
package com.baidu.location;

import android.content.Context;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static boolean agreePrivacy;

    private final CopyOnWriteArrayList<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("The user has not agreed to the privacy policy of the location SDK");
        }
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
