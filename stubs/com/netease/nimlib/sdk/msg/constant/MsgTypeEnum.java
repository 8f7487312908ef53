// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a message's type.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef(""), text(""), image("[图片]"), audio("[语音]"), video("[视频]"), location("[位置]"), file("[文件]"),
    notification("[通知]"), tip(""), custom("[自定义消息]");

    private final String sendMessageTip;

    MsgTypeEnum(String sendMessageTip) {
        this.sendMessageTip = sendMessageTip;
    }

    public String getSendMessageTip() {
        return sendMessageTip;
    }
}
