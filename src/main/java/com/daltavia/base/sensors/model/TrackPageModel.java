/*
 * Holds seven tracking values set through a Builder and turned into a JSONObject: an int count,
 * four strings and two booleans. build() passes the Builder to the private constructor, which
 * copies every value, and fromPrototype copies a model back into a Builder. In changeToJsonObject
 * the strings are optional, while the int and both booleans are always written.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackPageModel {
    /**
     * Written to the JSON even when never set, in which case it is 0.
     */
    private int android_loopcount;
    //android_result业务标志位
    private String android_result;
    //chatId
    private String android_chatid;
    private String android_lastid;
    private String android_from;
    /**
     * Both booleans default to false and are always written, so false cannot be told apart from
     * unset.
     */
    private boolean android_isfirst;
    private boolean android_isover;


    /**
     * Setters return this so calls chain. One Builder can build several models, each taking the
     * values set at that moment.
     */
    public static class Builder {
        private int android_loopcount;
        private String android_result;
        private String android_chatid;
        private String android_lastid;
        private String android_from;
        private boolean android_isfirst;
        private boolean android_isover;


        public Builder android_chatid(String android_chatid) {
            this.android_chatid = android_chatid;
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

        public Builder android_loopcount(int android_loopcount) {
            this.android_loopcount = android_loopcount;
            return this;
        }

        public Builder android_result(String android_result) {
            this.android_result = android_result;
            return this;
        }

        public TrackPageModel build() {
            return new TrackPageModel(this);
        }

        /**
         * Overwrites every Builder value with the prototype's, so a following setter changes just
         * that one field. A null prototype throws NullPointerException.
         */
        public Builder fromPrototype(TrackPageModel prototype) {
            android_loopcount = prototype.android_loopcount;
            android_result = prototype.android_result;
            android_chatid = prototype.android_chatid;
            android_lastid = prototype.android_lastid;
            android_from = prototype.android_from;
            android_isfirst = prototype.android_isfirst;
            android_isover = prototype.android_isover;
            return this;
        }
    }

    /**
     * Example: loop count 3, chat id "c1" and nothing else set give {"android_loopcount":3,
     * "android_chatid":"c1", "android_isfirst":false, "android_isover":false}. Null or empty
     * strings are skipped by TextUtils.isEmpty.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("android_loopcount", android_loopcount);
            if (!TextUtils.isEmpty(android_result)) {
                jsonObject.put("android_result", android_result);
            }
            if (!TextUtils.isEmpty(android_chatid)) {
                jsonObject.put("android_chatid", android_chatid);
            }
            if (!TextUtils.isEmpty(android_lastid)) {
                jsonObject.put("android_lastid", android_lastid);
            }
            if (!TextUtils.isEmpty(android_from)) {
                jsonObject.put("android_from", android_from);
            }

            jsonObject.put("android_isfirst", android_isfirst);
            jsonObject.put("android_isover", android_isover);
        } catch (JSONException e) {
            // A failed put leaves the keys added so far, and the object is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Only build() reaches this private constructor, and the copy keeps later Builder changes out
     * of this model.
     */
    private TrackPageModel(Builder builder) {
        android_loopcount = builder.android_loopcount;
        android_result = builder.android_result;
        android_chatid = builder.android_chatid;
        android_lastid = builder.android_lastid;
        android_from = builder.android_from;
        android_isfirst = builder.android_isfirst;
        android_isover = builder.android_isover;
    }
}
