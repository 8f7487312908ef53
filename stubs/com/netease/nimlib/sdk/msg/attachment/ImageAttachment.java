// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: an image attachment.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
