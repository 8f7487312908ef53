// Stand-in for the vivo push SDK (com.vivo.push), not served: the receiver its push events arrive at; no event arrives here.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage);

    public abstract void onReceiveRegId(Context context, String regId);
}
