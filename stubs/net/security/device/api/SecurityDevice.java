// Stand-in for the device security SDK (net.security.device.api), not served: the device token service. Its server cannot be reached here, so initialization never finishes and the session
// holds no token.
package net.security.device.api;

import android.content.Context;

public class SecurityDevice {
    private static final SecurityDevice INSTANCE = new SecurityDevice();
    private static final int NOT_INITIALIZED = -1;

    private SecurityDevice() {
    }

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
    }

    public SecuritySession getSession() {
        return new SecuritySession(NOT_INITIALIZED, null);
    }
}
