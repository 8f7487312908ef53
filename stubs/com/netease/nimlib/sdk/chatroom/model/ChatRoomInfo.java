// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a chat room's info.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Only room id, creator and online count can be given here, so name, announcement, broadcast URL,
 * extension, mute and queue level keep their defaults, whereas the SDK fills them from the
 * server's room data.
 */
public class ChatRoomInfo implements Serializable {
    private String roomId;
    private String name;
    private String announcement;
    private String broadcastUrl;
    private String creator;
    private boolean valid;
    private int onlineUserCount;
    private boolean mute;
    private Map<String, Object> extension;
    private int queueLevel;

    public ChatRoomInfo(String roomId, String creator, int onlineUserCount) {
        this.roomId = roomId;
        this.creator = creator;
        this.onlineUserCount = onlineUserCount;
        this.valid = true;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getBroadcastUrl() {
        return broadcastUrl;
    }

    public String getCreator() {
        return creator;
    }

    public boolean isValid() {
        return valid;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public boolean isMute() {
        return mute;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public int getQueueLevel() {
        return queueLevel;
    }
}
