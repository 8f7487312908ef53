// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: an attachment that carries a file.
package com.netease.nimlib.sdk.msg.attachment;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String url;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        return null;
    }
}
