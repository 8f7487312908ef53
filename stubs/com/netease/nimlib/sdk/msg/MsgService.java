// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: the message service.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgService {
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void clearMsgDatabase(boolean clearRecent);

    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);
}
