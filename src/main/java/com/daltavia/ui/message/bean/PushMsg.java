/*
 * Model of one push notification. The JSON constructor passes the object to the inherited
 * initWithJson, and initParamWithJsonAndKey assigns the field that matches a single key. Most
 * fields are private with plain getters and setters, while the tracking fields are public. outDate
 * uses the parsed timestamp to decide whether the push is too old.
 */
package com.daltavia.ui.message.bean;

import com.google.gson.annotations.Expose;

import com.daltavia.model.base.BaseObject;
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean;

import app.message.SharedClientHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsg extends BaseObject {
    public PushMsg() {
    }

    private static final long serialVersionUID = 1L;

    private String action;
    private String content;
    private String image;

    private String logourl;
    private String title;
    private String type;
    private String url;
    private String intentType;
    private long timeStamp;
    private int  notify_id;
    /**
     * push_type is never filled from JSON here; it is set only through setPushType.
     */
    @Expose(deserialize = false, serialize = false)
    private String push_type;
    public  V2HttpMsgBean renew_content;
    public String desc;
    public  String push_request_id;
    public  String push_channel_type;
    public  String push_market_type;
    public  String request_id;
    public  String jump_to_the_page;
    public  String push_trigger_type;
    public  String app_type;
    public  String push_name;
    private int tag;
    public boolean  top=false;

    public PushMsg(JSONObject json) {
        initWithJson(json);
    }

    /**
     * Only the display and routing fields are printed; the tracking ids and names are left out.
     */
    @Override
    public String toString() {
        return "PushMsg{" +
                "image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", renew_content=" + renew_content +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", action='" + action + '\'' +
                ", url='" + url + '\'' +
                ", logourl='" + logourl + '\'' +
                ", intentType='" + intentType + '\'' +
                ", timeStamp=" + timeStamp +
                ", tag=" + tag +
                ", notify_id=" + notify_id +
                ", top=" + top +
                ", push_type='" + push_type + '\'' +
                '}';
    }

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getIntentType() {
        return intentType;
    }

    public String getLogourl() {
        return logourl;
    }

    public int getNotify_id() {
        return notify_id;
    }

    public String getPushType() {
        return push_type;
    }

    public int getTag() {
        return tag;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void initParamWithJsonAndKey(JSONObject json, String key) throws JSONException {
        // All three readings are made up front and only the one for the matching key is used. A
        // missing key gives "", 0 or false from the opt calls. Keys not listed below are ignored.
        String jsonString = json.optString(key);
        long jsonLong = json.optLong(key);
        boolean jsonBoolean = json.optBoolean(key);
        if ("image".equals(key)) {
            this.image = jsonString;
        } else if ("title".equals(key)) {
            this.title = jsonString;
        } else if ("content".equals(key)) {
            this.content = jsonString;
        } else if ("type".equals(key)) {
            this.type = jsonString;
        } else if ("desc".equals(key)) {
            this.desc = jsonString;
        } else if ("action".equals(key)) {
            this.action = jsonString;
        } else if ("url".equals(key)) {
            this.url = jsonString;
        } else if ("time_stamp".equals(key)) {
            //秒变成毫秒
            this.timeStamp = jsonLong * 1000;
        } else if ("logourl".equals(key)) {
            this.logourl = jsonString;
        } else if ("tag".equals(key)) {
            // A non-numeric or empty value makes Integer.valueOf throw, and tag falls back to 0;
            // "12" gives 12. notify_id is handled the same way.
            try {
                this.tag = Integer.valueOf(jsonString);
            } catch (NumberFormatException e) {
                this.tag = 0;
            }
        } else if ("notify_id".equals(key)) {
            try {
                this.notify_id = Integer.valueOf(jsonString);
            } catch (NumberFormatException e) {
                this.notify_id = 0;
            }
        } else if ("intentType".equals(key)) {
            this.intentType = jsonString;
        } else if ("top".equals(key)) {
            this.top = jsonBoolean;
        } else if ("renew_content".equals(key)) {
            // renew_content is parsed from the key's string form by the shared client into a
            // V2HttpMsgBean.
            this.renew_content=SharedClientHolder.getInstance().fromJson(jsonString, V2HttpMsgBean.class);
        } else if ("request_id".equals(key)) {
            // One incoming request_id fills both request_id and push_request_id.
            this.request_id=jsonString;
            this.push_request_id=jsonString;
        } else if ("push_channel_type".equals(key)) {
            this.push_channel_type=jsonString;
        } else if ("push_market_type".equals(key)) {
            this.push_market_type=jsonString;
        } else if ("jump_to_the_page".equals(key)) {
            this.jump_to_the_page=jsonString;
        } else if ("push_trigger_type".equals(key)) {
            this.push_trigger_type=jsonString;
        } else if ("app_type".equals(key)) {
            this.app_type=jsonString;
        } else if ("push_name".equals(key)) {
            this.push_name=jsonString;
        }

    }

    /**
     * outTime is in milliseconds. A timeStamp of 0, meaning unset or sent as 0, never expires. For
     * example, with timeStamp ten seconds ago and outTime 5,000, 10,000 > 5,000 gives true.
     */
    public boolean outDate(long outTime) {
        if (timeStamp == 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        return currentTime - timeStamp > outTime;

    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntentType(String intentType) {
        this.intentType = intentType;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setNotify_id(int notify_id) {
        this.notify_id = notify_id;
    }

    public void setPushType(String push_type) {
        this.push_type = push_type;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
