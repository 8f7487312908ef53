/*
 * Holds the properties of an operation on a may-like card and turns them into a JSONObject keyed
 * by the field names. The chained Builder gathers the values, build() copies them into a model,
 * and changeToJsonObject() writes them together with a "$title" taken from the tracker at the
 * moment of the call. Empty strings and negative ages are left out.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.SensorsTracker;

public class MayLikeCardOperationModel {

    private String may_like_card_operation_type;
    private String may_like_card_user_id;
    /**
     * An int defaulting to 0, which passes the non-negative check, so an unset age is written as
     * 0.
     */
    private int may_like_card_user_age;
    private String may_like_card_user_location;
    private String may_like_card_user_marriage_status;

    /**
     * Unlike the other fields, the "$title" entry is not stored in the model: it is read from
     * SensorsTracker.INSTANCE.getCurrentPageName() each time this runs, so two calls on the same
     * model can give different titles. On a JSONException the keys already added are kept.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(SensorsTracker.INSTANCE.getCurrentPageName())) {
                jsonObject.put("$title", SensorsTracker.INSTANCE.getCurrentPageName());
            }
            if (!TextUtils.isEmpty(may_like_card_operation_type)) {
                jsonObject.put("may_like_card_operation_type", may_like_card_operation_type);
            }
            if (!TextUtils.isEmpty(may_like_card_user_id)) {
                jsonObject.put("may_like_card_user_id", may_like_card_user_id);
            }
            // Writes the age for 0 and above: 25 goes out as 25, -1 leaves the key out.
            if (may_like_card_user_age >= 0) {
                jsonObject.put("may_like_card_user_age", may_like_card_user_age);
            }
            if (!TextUtils.isEmpty(may_like_card_user_location)) {
                jsonObject.put("may_like_card_user_location", may_like_card_user_location);
            }
            if (!TextUtils.isEmpty(may_like_card_user_marriage_status)) {
                jsonObject.put("may_like_card_user_marriage_status", may_like_card_user_marriage_status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Private, so only Builder.build() creates models; all five builder fields are copied.
     */
    private MayLikeCardOperationModel(Builder builder) {
        may_like_card_operation_type = builder.may_like_card_operation_type;
        may_like_card_user_id = builder.may_like_card_user_id;
        may_like_card_user_age = builder.may_like_card_user_age;
        may_like_card_user_location = builder.may_like_card_user_location;
        may_like_card_user_marriage_status = builder.may_like_card_user_marriage_status;
    }


    public static class Builder {
        private String may_like_card_operation_type;
        private String may_like_card_user_id;
        private int may_like_card_user_age;
        private String may_like_card_user_location;
        private String may_like_card_user_marriage_status;

        public Builder may_like_card_operation_type(String val) {
            may_like_card_operation_type = val;
            return this;
        }

        public Builder may_like_card_user_id(String val) {
            may_like_card_user_id = val;
            return this;
        }

        public Builder may_like_card_user_age(int val) {
            may_like_card_user_age = val;
            return this;
        }

        public Builder may_like_card_user_location(String val) {
            may_like_card_user_location = val;
            return this;
        }

        public Builder may_like_card_user_marriage_status(String val) {
            may_like_card_user_marriage_status = val;
            return this;
        }


        /**
         * Copies all five fields of the given model into this builder, replacing any values set
         * before.
         */
        public Builder fromPrototype(MayLikeCardOperationModel l) {
            may_like_card_operation_type = l.may_like_card_operation_type;
            may_like_card_user_id = l.may_like_card_user_id;
            may_like_card_user_age = l.may_like_card_user_age;
            may_like_card_user_location = l.may_like_card_user_location;
            may_like_card_user_marriage_status = l.may_like_card_user_marriage_status;
            return this;
        }

        /**
         * A new model on each call, built from the builder's values at that time.
         */
        public MayLikeCardOperationModel build() {
            return new MayLikeCardOperationModel(this);
        }
    }
}
