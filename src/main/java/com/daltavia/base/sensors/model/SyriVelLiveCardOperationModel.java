/*
 * Holds the properties of one small-team live card event in fields that only the nested Builder
 * can fill, since the constructor is private and takes the builder. A caller chains Builder
 * setters, calls build() to copy those values into a new model, then calls changeToJsonObject.
 * That method writes each non-empty String under a key equal to its field name and writes the age
 * unconditionally. The model has no setters or getters, so its values are fixed once built.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Property set for a small-team live card operation event; built only through Builder and turned
 * into a JSONObject by changeToJsonObject.
 */
public class SyriVelLiveCardOperationModel {

    private String small_team_live_card_operation_type;
    private String user_role_in_small_team_live;
    private String small_team_live_card_user_id;
    private String small_team_live_card_headcount;
    private String small_team_live_card_city;
    private String small_team_card_user_live_id;
    private int small_team_live_card_user_age;
    private String small_team_live_card_recommend_id;
    private String small_team_attribute;

    /**
     * Builds a fresh JSONObject on every call; a String field is put only when TextUtils.isEmpty
     * is false, so null and "" both leave its key out. With only operation type "click" and age 25
     * set, the result has exactly two keys, small_team_live_card_operation_type and
     * small_team_live_card_user_age.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(small_team_live_card_operation_type)) {
                jsonObject.put("small_team_live_card_operation_type", small_team_live_card_operation_type);
            }
            if (!TextUtils.isEmpty(user_role_in_small_team_live)) {
                jsonObject.put("user_role_in_small_team_live", user_role_in_small_team_live);
            }
            if (!TextUtils.isEmpty(small_team_live_card_user_id)) {
                jsonObject.put("small_team_live_card_user_id", small_team_live_card_user_id);
            }
            if (!TextUtils.isEmpty(small_team_live_card_headcount)) {
                jsonObject.put("small_team_live_card_headcount", small_team_live_card_headcount);
            }
            if (!TextUtils.isEmpty(small_team_live_card_city)) {
                jsonObject.put("small_team_live_card_city", small_team_live_card_city);
            }
            if (!TextUtils.isEmpty(small_team_card_user_live_id)) {
                jsonObject.put("small_team_card_user_live_id", small_team_card_user_live_id);
            }
            // The age is an int with no empty state, so it is written every time; a builder that
            // never set it produces 0 here.
            jsonObject.put("small_team_live_card_user_age", small_team_live_card_user_age);
            if (!TextUtils.isEmpty(small_team_live_card_recommend_id)) {
                jsonObject.put("small_team_live_card_recommend_id", small_team_live_card_recommend_id);
            }
            if (!TextUtils.isEmpty(small_team_attribute)) {
                jsonObject.put("small_team_attribute", small_team_attribute);
            }
        } catch (JSONException e) {
            // A JSONException is printed rather than thrown, and the object returned below then
            // holds only the keys put before the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Copies each builder field once, so changing or reusing the builder after build() does not
     * alter a model already built.
     */
    private SyriVelLiveCardOperationModel(Builder builder) {
        small_team_live_card_operation_type = builder.small_team_live_card_operation_type;
        user_role_in_small_team_live = builder.user_role_in_small_team_live;
        small_team_live_card_user_id = builder.small_team_live_card_user_id;
        small_team_live_card_headcount = builder.small_team_live_card_headcount;
        small_team_live_card_city = builder.small_team_live_card_city;
        small_team_card_user_live_id = builder.small_team_card_user_live_id;
        small_team_live_card_user_age = builder.small_team_live_card_user_age;
        small_team_live_card_recommend_id = builder.small_team_live_card_recommend_id;
        small_team_attribute = builder.small_team_attribute;
    }

    /**
     * Collects values before construction; each setter overwrites its field and returns the same
     * builder, and fields left unset stay null, or 0 for the age.
     */
    public static class Builder {
        private String small_team_live_card_operation_type;
        private String user_role_in_small_team_live;
        private String small_team_live_card_user_id;
        private String small_team_live_card_headcount;
        private String small_team_live_card_city;
        private String small_team_card_user_live_id;
        private int small_team_live_card_user_age;
        private String small_team_live_card_recommend_id;
        private String small_team_attribute;

        public Builder small_team_live_card_operation_type(String val) {
            small_team_live_card_operation_type = val;
            return this;
        }

        public Builder user_role_in_small_team_live(String val) {
            user_role_in_small_team_live = val;
            return this;
        }

        public Builder small_team_live_card_user_id(String val) {
            small_team_live_card_user_id = val;
            return this;
        }

        public Builder small_team_live_card_headcount(String val) {
            small_team_live_card_headcount = val;
            return this;
        }

        public Builder small_team_live_card_city(String val) {
            small_team_live_card_city = val;
            return this;
        }

        public Builder small_team_card_user_live_id(String val) {
            small_team_card_user_live_id = val;
            return this;
        }

        /**
         * Accepts any int, 0 and negatives included; nothing bounds the age before it reaches the
         * JSON.
         */
        public Builder small_team_live_card_user_age(int val) {
            small_team_live_card_user_age = val;
            return this;
        }

        public Builder small_team_live_card_recommend_id(String val) {
            small_team_live_card_recommend_id = val;
            return this;
        }

        public Builder small_team_attribute(String val) {
            small_team_attribute = val;
            return this;
        }

        /**
         * Each call creates a new model from the builder's current values, so one builder can
         * yield several models, each a separate snapshot.
         */
        public SyriVelLiveCardOperationModel build() {
            return new SyriVelLiveCardOperationModel(this);
        }
    }
}
