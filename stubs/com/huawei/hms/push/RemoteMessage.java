// Stand-in for Huawei Mobile Services (com.huawei.hms), not served: a received push message.
package com.huawei.hms.push;

public class RemoteMessage {
    private String data;
    private String messageId;

    public String getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }
}
