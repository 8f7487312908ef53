// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a notification attachment.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

public class NotificationAttachment implements MsgAttachment {
    private NotificationType type;

    public NotificationType getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        return null;
    }
}
