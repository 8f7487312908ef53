// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a session's type.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team, ChatRoom
}
