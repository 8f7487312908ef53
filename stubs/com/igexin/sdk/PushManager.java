// Stand-in for the Getui push SDK (com.igexin.sdk), not served: the push client. Its push server cannot be reached here, so nothing is registered or sent.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final int NOT_CONNECTED = -1;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        return NOT_CONNECTED;
    }

    public void setGuardOptions(Context context, boolean guardEnabled, boolean wakeEnabled) {
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    private void registerPushActivity(Context context, Class<?> activityClass) {
    }

    private void registerUserService(Context context, Class<?> serviceClass) {
    }
}
