// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a chat room member.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import java.io.Serializable;
import java.util.Map;

/**
 * Only room, account, role and enter time can be given; nick, avatar, extension, level and mute
 * fields keep their defaults, unlike the SDK, which fills them from the server's member data.
 */
public class ChatRoomMember implements Serializable {
    private String roomId;
    private String account;
    private MemberType memberType;
    private int memberLevel;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private boolean online;
    private boolean inBlackList;
    private boolean muted;
    private boolean valid;
    private long enterTime;
    private long updateTime;
    private boolean tempMuted;
    private long tempMuteDuration;

    public ChatRoomMember(String roomId, String account, MemberType memberType, long enterTime) {
        this.roomId = roomId;
        this.account = account;
        this.memberType = memberType;
        this.enterTime = enterTime;
        this.updateTime = enterTime;
        this.online = true;
        this.valid = true;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAccount() {
        return account;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isValid() {
        return valid;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isTempMuted() {
        return tempMuted;
    }

    public long getTempMuteDuration() {
        return tempMuteDuration;
    }
}
