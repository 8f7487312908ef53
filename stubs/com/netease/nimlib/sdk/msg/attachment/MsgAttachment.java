// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a message attachment.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
