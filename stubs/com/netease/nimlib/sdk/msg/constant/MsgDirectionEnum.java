// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a message's direction.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
