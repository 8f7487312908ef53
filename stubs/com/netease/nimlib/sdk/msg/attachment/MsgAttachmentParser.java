// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: the parser of custom attachments.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
