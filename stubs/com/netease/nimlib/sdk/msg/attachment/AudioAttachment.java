// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: an audio attachment.
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
    private long duration;

    public long getDuration() {
        return duration;
    }
}
