/*
 * Describes one recommended-user card operation and converts it to a JSONObject, adding the
 * current page name taken from SensorsTracker under "$title". Callers chain Builder setters,
 * optionally starting from fromPrototype. Build hands the builder to the private constructor,
 * which copies all twelve fields into a model with no setters. changeToJsonObject holds the
 * inclusion rules: empty strings are left out, the age is kept from zero upward, and the VIP flag
 * is always written. Each call reads the tracker afresh, so the title belongs to the moment of
 * serialisation.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.SensorsTracker;

public class RecommendUserCardOperationModel {

    private String recommend_user_card_operation_type;
    private String recommend_user_card_user_id;
    private String recommend_user_card_current_state;
    private String recommend_user_card_current_location;
    private String recommend_user_card_live_type;
    private String recommend_user_card_live_id;
    private int recommend_user_card_user_age;
    /**
     * This is a primitive boolean, so it cannot be unset. It defaults to false and, unlike the
     * other fields, is always sent.
     */
    private boolean card_user_vip;
    private String recommend_user_card_recommend_id;
    private String recommend_user_card_distance;
    private String recommend_user_card_noncestr;
    private String recommend_user_card_exp_id;

    /**
     * Produces a new JSONObject on each call. String fields use TextUtils.isEmpty, so null and ""
     * both leave their key out. Keys are string literals matching the field names, so renaming a
     * field leaves the JSON unchanged, but editing a key string changes it. On JSONException the
     * stack trace is printed and the keys added so far are returned.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The title comes from the tracker singleton, not from the builder. fromPrototype
            // never carries it, and two equal models serialised while different pages are current
            // report different titles.
            SensorsTracker sensorsTracker = SensorsTracker.INSTANCE;
            if (!TextUtils.isEmpty(sensorsTracker.getCurrentPageName())) {
                jsonObject.put("$title", sensorsTracker.getCurrentPageName());
            }
            if (!TextUtils.isEmpty(recommend_user_card_operation_type)) {
                jsonObject.put("recommend_user_card_operation_type", recommend_user_card_operation_type);
            }

            if (!TextUtils.isEmpty(recommend_user_card_user_id)) {
                jsonObject.put("recommend_user_card_user_id", recommend_user_card_user_id);
            }

            if (!TextUtils.isEmpty(recommend_user_card_current_state)) {
                jsonObject.put("recommend_user_card_current_state", recommend_user_card_current_state);
            }

            if (!TextUtils.isEmpty(recommend_user_card_current_location)) {
                jsonObject.put("recommend_user_card_current_location", recommend_user_card_current_location);
            }

            if (!TextUtils.isEmpty(recommend_user_card_live_type)) {
                jsonObject.put("recommend_user_card_live_type", recommend_user_card_live_type);
            }

            if (!TextUtils.isEmpty(recommend_user_card_live_id)) {
                jsonObject.put("recommend_user_card_live_id", recommend_user_card_live_id);
            }

            // The test is >= 0, so the default 0 is sent. A builder that never sets the age yields
            // "recommend_user_card_user_age": 0, and only a negative value such as -1 omits the
            // key.
            if (recommend_user_card_user_age >= 0) {
                jsonObject.put("recommend_user_card_user_age", recommend_user_card_user_age);
            }

            // This is written with no condition, so the JSON always has card_user_vip. A card
            // whose builder never called card_user_vip reports false.
            jsonObject.put("card_user_vip", card_user_vip);

            if (!TextUtils.isEmpty(recommend_user_card_recommend_id)) {
                jsonObject.put("recommend_user_card_recommend_id", recommend_user_card_recommend_id);
            }

            // Distance is held as a String and passed through as given; like the other text
            // fields, it is dropped when null or empty.
            if (!TextUtils.isEmpty(recommend_user_card_distance)) {
                jsonObject.put("recommend_user_card_distance", recommend_user_card_distance);
            }

            if (!TextUtils.isEmpty(recommend_user_card_noncestr)) {
                jsonObject.put("recommend_user_card_noncestr", recommend_user_card_noncestr);
            }

            if (!TextUtils.isEmpty(recommend_user_card_exp_id)) {
                jsonObject.put("recommend_user_card_exp_id", recommend_user_card_exp_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Holds the pending values. Each setter stores its argument unchecked and returns this.
     * Defaults are null for strings, 0 for the age and false for the VIP flag, and
     * changeToJsonObject decides later which of them reach the JSON.
     */
    public static class Builder {

        private String recommend_user_card_operation_type;
        private String recommend_user_card_user_id;
        private String recommend_user_card_current_state;
        private String recommend_user_card_current_location;
        private String recommend_user_card_live_type;
        private String recommend_user_card_live_id;
        private int recommend_user_card_user_age;
        private boolean card_user_vip;
        private String recommend_user_card_recommend_id;
        private String recommend_user_card_distance;
        private String recommend_user_card_noncestr;
        private String recommend_user_card_exp_id;

        public Builder recommend_user_card_operation_type(String recommend_user_card_operation_type) {
            this.recommend_user_card_operation_type = recommend_user_card_operation_type;
            return this;
        }

        public Builder recommend_user_card_user_id(String recommend_user_card_user_id) {
            this.recommend_user_card_user_id = recommend_user_card_user_id;
            return this;
        }

        public Builder recommend_user_card_current_state(String recommend_user_card_current_state) {
            this.recommend_user_card_current_state = recommend_user_card_current_state;
            return this;
        }

        public Builder recommend_user_card_current_location(String recommend_user_card_current_location) {
            this.recommend_user_card_current_location = recommend_user_card_current_location;
            return this;
        }

        public Builder recommend_user_card_live_type(String recommend_user_card_live_type) {
            this.recommend_user_card_live_type = recommend_user_card_live_type;
            return this;
        }

        public Builder recommend_user_card_live_id(String recommend_user_card_live_id) {
            this.recommend_user_card_live_id = recommend_user_card_live_id;
            return this;
        }

        public Builder recommend_user_card_user_age(int recommend_user_card_user_age) {
            this.recommend_user_card_user_age = recommend_user_card_user_age;
            return this;
        }

        public Builder card_user_vip(boolean card_user_vip) {
            this.card_user_vip = card_user_vip;
            return this;
        }

        public Builder recommend_user_card_recommend_id(String recommend_user_card_recommend_id) {
            this.recommend_user_card_recommend_id = recommend_user_card_recommend_id;
            return this;
        }

        public Builder recommend_user_card_distance(String recommend_user_card_distance) {
            this.recommend_user_card_distance = recommend_user_card_distance;
            return this;
        }

        public Builder recommend_user_card_noncestr(String recommend_user_card_noncestr) {
            this.recommend_user_card_noncestr = recommend_user_card_noncestr;
            return this;
        }

        public Builder recommend_user_card_exp_id(String recommend_user_card_exp_id) {
            this.recommend_user_card_exp_id = recommend_user_card_exp_id;
            return this;
        }

        /**
         * Replaces all twelve builder fields with the instance's values, nulls included, so
         * setters called earlier are overwritten. To adjust a copy, call setters after this. A
         * null instance throws NullPointerException.
         */
        public Builder fromPrototype(RecommendUserCardOperationModel instance) {
            this.recommend_user_card_operation_type = instance.recommend_user_card_operation_type;
            this.recommend_user_card_user_id = instance.recommend_user_card_user_id;
            this.recommend_user_card_current_state = instance.recommend_user_card_current_state;
            this.recommend_user_card_current_location = instance.recommend_user_card_current_location;
            this.recommend_user_card_live_type = instance.recommend_user_card_live_type;
            this.recommend_user_card_live_id = instance.recommend_user_card_live_id;
            this.recommend_user_card_user_age = instance.recommend_user_card_user_age;
            this.card_user_vip = instance.card_user_vip;
            this.recommend_user_card_recommend_id = instance.recommend_user_card_recommend_id;
            this.recommend_user_card_distance = instance.recommend_user_card_distance;
            this.recommend_user_card_noncestr = instance.recommend_user_card_noncestr;
            this.recommend_user_card_exp_id = instance.recommend_user_card_exp_id;
            return this;
        }

        /**
         * Each call returns a new model from the current builder state, so the builder can be
         * reused for further models.
         */
        public RecommendUserCardOperationModel build() {
            return new RecommendUserCardOperationModel(this);
        }
    }

    /**
     * Copies the twelve builder fields one to one; nothing from the builder is retained.
     */
    private RecommendUserCardOperationModel(Builder b) {
        this.recommend_user_card_operation_type = b.recommend_user_card_operation_type;
        this.recommend_user_card_user_id = b.recommend_user_card_user_id;
        this.recommend_user_card_current_state = b.recommend_user_card_current_state;
        this.recommend_user_card_current_location = b.recommend_user_card_current_location;
        this.recommend_user_card_live_type = b.recommend_user_card_live_type;
        this.recommend_user_card_live_id = b.recommend_user_card_live_id;
        this.recommend_user_card_user_age = b.recommend_user_card_user_age;
        this.card_user_vip = b.card_user_vip;
        this.recommend_user_card_recommend_id = b.recommend_user_card_recommend_id;
        this.recommend_user_card_distance = b.recommend_user_card_distance;
        this.recommend_user_card_noncestr = b.recommend_user_card_noncestr;
        this.recommend_user_card_exp_id = b.recommend_user_card_exp_id;
    }
}
