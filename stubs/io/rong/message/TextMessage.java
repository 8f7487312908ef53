// Stand-in for the RongCloud IM SDK (io.rong), not served: a text message.
package io.rong.message;

import android.os.Parcel;
import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;
import java.nio.charset.StandardCharsets;

public class TextMessage extends MessageContent {
    private final String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Gives the bare UTF-8 text, where the SDK's TextMessage encodes a JSON object holding the
     * content.
     */
    @Override
    public byte[] encode() {
        return content == null ? null : content.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }
}
