// Stand-in for the Getui push SDK (com.igexin.sdk), not served: the push client. Its push server cannot be reached
// here: initialize gives this install a client id of its own, kept across starts, as the server's registration
// would; tags and feedback are not sent.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final int NOT_CONNECTED = -1;
    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "client_id";

    private volatile String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        if (clientId != null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        clientId = id;
    }

    /** The client id once initialize has registered this install, else null. */
    public String getClientid(Context context) {
        return clientId;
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
