/*
 * Carries the properties of a following-page exposure analytics event and turns them into a
 * JSONObject. A Builder collects page, refer page and way, and build() copies them into the model.
 * fromPrototype() reloads all three from an existing model, so a variant can be rebuilt after a
 * single change. changeToJsonObject() adds a key only for a non-empty stored value.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.SensorsTracker;

/**
 * 关注页曝光
 */
public class FollowingUserModel {

    /*
    关注页面：关注页，上一页，进入此页面的方式
     */

    private String following_user_page;
    private String following_user_refer_page;
    private String following_user_way;

    /**
     * Takes a snapshot of the builder's three values. Later builder changes leave this model
     * untouched.
     */
    private FollowingUserModel(Builder builder) {
        following_user_page = builder.following_user_page;
        following_user_refer_page = builder.following_user_refer_page;
        following_user_way = builder.following_user_way;
    }

    public static class Builder {
        private String following_user_page;
        private String following_user_refer_page;
        private String following_user_way;

        /**
         * 关注页
         *
         * @param following_user_page
         * @return
         */
        public Builder following_user_page(String following_user_page) {
            this.following_user_page = following_user_page;
            return this;
        }

        /**
         * 上一页
         *
         * @param following_user_refer_page
         * @return
         */
        public Builder following_user_refer_page(String following_user_refer_page) {
            this.following_user_refer_page = following_user_refer_page;
            return this;
        }

        /**
         * Setters overwrite and return the same builder, so the last value set before build() is
         * the one that counts.
         */
        public Builder following_user_way(String following_user_way) {
            this.following_user_way = following_user_way;
            return this;
        }

        /**
         * Copies all three fields, replacing whatever the builder held.
         */
        public Builder fromPrototype(FollowingUserModel model) {
            following_user_page = model.following_user_page;
            following_user_refer_page = model.following_user_refer_page;
            following_user_way = model.following_user_way;
            return this;
        }

        public FollowingUserModel build() {
            return new FollowingUserModel(this);
        }

    }

    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Page and way are written as stored, but only when non-null and non-empty.
            if (!TextUtils.isEmpty(following_user_page)) {
                jsonObject.put("following_user_page", following_user_page);
            }

            if (!TextUtils.isEmpty(following_user_refer_page)) {
                // The stored refer page only switches the key on. The value written is the
                // tracker's current refer page, so a stored "A" with a tracker page "B" yields
                // "B". An empty stored value omits the key even when the tracker has a page.
                jsonObject.put("following_user_refer_page", SensorsTracker.INSTANCE.getCurrentReferPage());
            }

            if (!TextUtils.isEmpty(following_user_way)) {
                jsonObject.put("following_user_way", following_user_way);
            }

        } catch (JSONException e) {
            // A JSONException is printed only. The partly filled object is still returned.
            e.printStackTrace();
        }

        return jsonObject;

    }
}
