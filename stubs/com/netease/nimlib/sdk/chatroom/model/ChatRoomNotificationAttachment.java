// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a chat room notice.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import java.util.Map;

public class ChatRoomNotificationAttachment extends NotificationAttachment {
    private Map<String, Object> extension;

    public Map<String, Object> getExtension() {
        return extension;
    }
}
