// Stand-in for the Getui push SDK (com.igexin.sdk), not served: the guard component manager.
package com.igexin.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

public class GTServiceManager {
    private static final GTServiceManager INSTANCE = new GTServiceManager();

    private GTServiceManager() {
    }

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onServiceCreate(Service service, Intent intent) {
    }
}
