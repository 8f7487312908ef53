// Stand-in for the Getui push SDK (com.igexin.sdk), not served: the relay of Huawei push events into Getui; nothing is relayed here.
package com.igexin.sdk;

import com.huawei.hms.push.RemoteMessage;

public class HmsPushMessageService {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
