// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: an attachment's transfer state.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
