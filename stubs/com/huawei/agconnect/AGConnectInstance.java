// Stand-in for Huawei AppGallery Connect (com.huawei.agconnect), not served: the instance set up at start; it keeps the application context.
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance {
    private static AGConnectInstance instance;
    private final Context context;

    private AGConnectInstance(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AGConnectInstance(context.getApplicationContext());
        }
    }
}
