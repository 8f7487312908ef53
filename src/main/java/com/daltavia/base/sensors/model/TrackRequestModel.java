/*
 * Holds seven tracking values set through a Builder and turned into a JSONObject: an int count, a
 * long, three strings and two booleans. The private constructor copies every Builder value, so
 * only build() creates models, and fromPrototype copies a model back into a Builder. The JSON
 * always has the two numbers and the two booleans, and has each string only when it is non-empty.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackRequestModel {
    private int android_pagecount;
    /**
     * Stored as given, with no range check, so a negative or zero value is written as it is.
     */
    private long android_duration;

    private String android_chatid;
    private String android_lastid;
    private String android_from;

    private boolean android_isfirst;
    private boolean android_isover;


    /**
     * Values start at 0, null or false. Setters return this for chaining, and the Builder can be
     * reused for further models.
     */
    public static class Builder {
        private int android_pagecount;
        private long android_duration;
        private String android_chatid;
        private String android_lastid;
        private String android_from;
        private boolean android_isfirst;
        private boolean android_isover;

        public Builder android_chatid(String android_chatid) {
            this.android_chatid = android_chatid;
            return this;
        }

        public Builder android_duration(long android_duration) {
            this.android_duration = android_duration;
            return this;
        }

        public Builder android_from(String android_from) {
            this.android_from = android_from;
            return this;
        }

        public Builder android_isfirst(boolean android_isfirst) {
            this.android_isfirst = android_isfirst;
            return this;
        }

        public Builder android_isover(boolean android_isover) {
            this.android_isover = android_isover;
            return this;
        }

        public Builder android_lastid(String android_lastid) {
            this.android_lastid = android_lastid;
            return this;
        }

        public Builder android_pagecount(int android_pagecount) {
            this.android_pagecount = android_pagecount;
            return this;
        }

        public TrackRequestModel build() {
            return new TrackRequestModel(this);
        }

        /**
         * Copies all seven values over whatever the Builder held. A null prototype throws
         * NullPointerException.
         */
        public Builder fromPrototype(TrackRequestModel prototype) {
            android_pagecount = prototype.android_pagecount;
            android_duration = prototype.android_duration;
            android_chatid = prototype.android_chatid;
            android_lastid = prototype.android_lastid;
            android_from = prototype.android_from;
            android_isfirst = prototype.android_isfirst;
            android_isover = prototype.android_isover;
            return this;
        }
    }

    /**
     * Example: page count 2, duration 1500, from "" and nothing else set give
     * {"android_pagecount":2, "android_duration":1500, "android_isfirst":false,
     * "android_isover":false}. "android_from" is dropped because its string is empty.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("android_pagecount", android_pagecount);
            jsonObject.put("android_duration", android_duration);
            if (!TextUtils.isEmpty(android_chatid)) jsonObject.put("android_chatid", android_chatid);
            if (!TextUtils.isEmpty(android_lastid)) jsonObject.put("android_lastid", android_lastid);
            if (!TextUtils.isEmpty(android_from)) jsonObject.put("android_from", android_from);
            jsonObject.put("android_isfirst", android_isfirst);
            jsonObject.put("android_isover", android_isover);
        } catch (JSONException e) {
            // The partly filled object is still returned after a failed put.
            e.printStackTrace();
        }
        return jsonObject;
    }

    private TrackRequestModel(Builder builder) {
        android_pagecount = builder.android_pagecount;
        android_duration = builder.android_duration;
        android_chatid = builder.android_chatid;
        android_lastid = builder.android_lastid;
        android_from = builder.android_from;
        android_isfirst = builder.android_isfirst;
        android_isover = builder.android_isover;
    }
}
