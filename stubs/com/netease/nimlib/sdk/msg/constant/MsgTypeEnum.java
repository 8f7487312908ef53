// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a message's type.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, video, location, file, notification, tip, custom
}
