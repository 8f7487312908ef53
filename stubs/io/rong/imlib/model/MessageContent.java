// Stand-in for the RongCloud IM SDK (io.rong), not served: the content of a message.
package io.rong.imlib.model;

import android.os.Parcelable;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public JSONObject getJSONUserInfo() {
        return null;
    }

    public JSONObject getJsonMentionInfo() {
        return null;
    }

    public abstract byte[] encode();
}
