// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a chat room member's role.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    UNKNOWN, GUEST, NORMAL, CREATOR, ADMIN, LIMITED, ANONYMOUS
}
