/*
 * Gathers the properties of an exposure of the liked-content page and turns them into a JSONObject
 * for analytics. A Builder takes page, refer page, moment type and moment id, and build() copies
 * them into the model. fromPrototype() loads all four back from an existing model.
 * changeToJsonObject() writes each non-empty value under its field name, except the refer page,
 * whose written value comes from SensorsTracker.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.SensorsTracker;

/**
 * 自己点击喜欢的内容曝光
 * 喜欢的内容页面曝光
 */
public class LikingMomentModel {

    /*
    stivie页面：stivie页，上一页
     */
    private String liking_moment_page;
    /**
     * Only its emptiness matters when the JSON is built. Its own text never reaches the output.
     */
    private String liking_moment_page_refer_page;
    private String moment_type;
    private String liking_moment_id;

    /**
     * Snapshots the four builder values. Later builder changes do not reach this model.
     */
    private LikingMomentModel(Builder builder) {
        liking_moment_id = builder.liking_moment_id;
        liking_moment_page = builder.liking_moment_page;
        liking_moment_page_refer_page = builder.liking_moment_page_refer_page;
        moment_type = builder.moment_type;
    }

    public static class Builder {
        private String liking_moment_page;
        private String liking_moment_page_refer_page;
        private String moment_type;
        private String liking_moment_id;

        /**
         * stivie页
         *
         * @param liking_moment_page
         * @return
         */
        public Builder liking_moment_page(String liking_moment_page) {
            this.liking_moment_page = liking_moment_page;
            return this;
        }

        /**
         * 上一页
         *
         * @param liking_moment_page_refer_page
         * @return
         */
        public Builder liking_moment_page_refer_page(String liking_moment_page_refer_page) {
            this.liking_moment_page_refer_page = liking_moment_page_refer_page;
            return this;
        }

        /**
         * 当前点击的卡片
         *
         * @param moment_type
         * @return
         */
        public Builder moment_type(String moment_type) {
            this.moment_type = moment_type;
            return this;
        }

        /**
         * Like the other setters, it overwrites the stored value and returns the builder for
         * chaining.
         */
        public Builder liking_moment_id(String liking_moment_id) {
            this.liking_moment_id = liking_moment_id;
            return this;
        }

        /**
         * Copies all four fields, replacing whatever the builder already held.
         */
        public Builder fromPrototype(LikingMomentModel model) {
            liking_moment_page = model.liking_moment_page;
            liking_moment_page_refer_page = model.liking_moment_page_refer_page;
            moment_type = model.moment_type;
            liking_moment_id = model.liking_moment_id;
            return this;
        }

        public LikingMomentModel build() {
            return new LikingMomentModel(this);
        }

    }

    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Page, moment type and moment id are written as stored, and only when non-null and
            // non-empty.
            if (!TextUtils.isEmpty(liking_moment_page)) {
                jsonObject.put("liking_moment_page", liking_moment_page);
            }

            if (!TextUtils.isEmpty(liking_moment_page_refer_page)) {
                // A non-empty stored refer page switches the key on, but the value written is the
                // tracker's current refer page. A null or empty stored value leaves the key out
                // even when the tracker has a page.
                jsonObject.put("liking_moment_page_refer_page", SensorsTracker.INSTANCE.getCurrentReferPage());
            }

            if (!TextUtils.isEmpty(moment_type)) {
                jsonObject.put("moment_type", moment_type);
            }
            if (!TextUtils.isEmpty(liking_moment_id)) {
                jsonObject.put("liking_moment_id", liking_moment_id);
            }

        } catch (JSONException e) {
            // A JSONException is printed and swallowed. Keys added before it are still in the
            // returned object.
            e.printStackTrace();
        }

        return jsonObject;

    }
}
