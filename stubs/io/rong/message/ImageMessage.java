// Stand-in for the RongCloud IM SDK (io.rong), not served: an image message.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private final Uri mediaUrl;

    public ImageMessage(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    /**
     * Returns null here, where the SDK's ImageMessage encodes its fields as JSON bytes.
     */
    @Override
    public byte[] encode() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, mediaUrl == null ? null : mediaUrl.toString());
    }
}
