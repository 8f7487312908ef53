// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a notification's type.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    undefined(-1),
    InviteMember(0),
    KickMember(1),
    ChatRoomMemberIn(301),
    ChatRoomMemberExit(302),
    ChatRoomMemberKicked(304);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
