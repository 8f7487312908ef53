/*
 * Holds the properties of one operation on a live card and turns them into a flat JSONObject whose
 * keys match the field names. Callers set values on the nested Builder, call build() to get a
 * model, then call changeToJsonObject() to get the properties. The private constructor copies
 * every builder field, so each model holds a snapshot of its builder at the time build() ran. Most
 * fields are written only when non-empty, the age only when non-negative, and three fields are
 * written regardless of their value.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCardOperationModel {

    /**
     * Written under the key "$title" rather than "title", and only when non-empty.
     */
    private String title;
    /**
     * 直播-移动的派对-点击卡片位置操作
     */
    private String live_card_operation_type;
    private String live_card_user_id;
    private String live_card_cupid_id;
    private String live_card_city;
    private String live_card_live_type;
    private String card_user_live_id;
    /**
     * An int, so a model built without setting it holds 0 and still passes the non-negative check
     * in changeToJsonObject().
     */
    private int live_card_user_age;
    private String live_card_noncestr;
    private String live_card_recomid;
    private boolean is_with_distiance;
    private String common_refer_event;
    private String common_refer_page;
    private String lable_type;//卡片标签
    private String live_type;//直播派对类型
    private String recommend_type;
    private String live_card_status;
    private String live_card_exp_id;

    /**
     * Builds a new JSONObject on every call from the current field values and does not change the
     * model. String fields pass through TextUtils.isEmpty, so both null and "" leave the key out
     * entirely; the result never carries an empty string for them.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(live_card_operation_type)) {
                jsonObject.put("live_card_operation_type", live_card_operation_type);
            }
            if (!TextUtils.isEmpty(live_card_user_id)) {
                jsonObject.put("live_card_user_id", live_card_user_id);
            }
            if (!TextUtils.isEmpty(live_card_cupid_id)) {
                jsonObject.put("live_card_cupid_id", live_card_cupid_id);
            }
            if (!TextUtils.isEmpty(live_card_city)) {
                jsonObject.put("live_card_city", live_card_city);
            }
            if (!TextUtils.isEmpty(live_card_live_type)) {
                jsonObject.put("live_card_live_type", live_card_live_type);
            }
            if (!TextUtils.isEmpty(card_user_live_id)) {
                jsonObject.put("card_user_live_id", card_user_live_id);
            }
            // The age is written whenever it is 0 or more: an unset age goes out as 0, while -1
            // leaves the key out.
            if (live_card_user_age >= 0) {
                jsonObject.put("live_card_user_age", live_card_user_age);
            }
            if (!TextUtils.isEmpty(live_card_noncestr)) {
                jsonObject.put("live_card_noncestr", live_card_noncestr);
            }
            if (!TextUtils.isEmpty(live_card_recomid)) {
                jsonObject.put("live_card_recomid", live_card_recomid);
            }
            if (!TextUtils.isEmpty(common_refer_event)) {
                jsonObject.put("common_refer_event", common_refer_event);
            }
            if (!TextUtils.isEmpty(common_refer_page)) {
                jsonObject.put("common_refer_page", common_refer_page);
            }
            if (!TextUtils.isEmpty(live_card_exp_id)) {
                jsonObject.put("live_card_exp_id", live_card_exp_id);
            }
            // Written unconditionally, so the key is always present, as false when never set on
            // the builder.
            jsonObject.put("is_with_distiance", is_with_distiance);
            // No emptiness check here: org.json drops the key when the value is null, but an empty
            // string is written as "" for lable_type and live_type, unlike the checked fields.
            jsonObject.put("lable_type", lable_type);
            jsonObject.put("live_type", live_type);
            if (!TextUtils.isEmpty(recommend_type)) {
                jsonObject.put("recommend_type", recommend_type);
            }
            if (!TextUtils.isEmpty(live_card_status)) {
                jsonObject.put("live_card_status", live_card_status);
            }
            if (!TextUtils.isEmpty(title)) {
                jsonObject.put("$title", title);
            }
        } catch (JSONException e) {
            // A JSONException stops the remaining puts; the object is still returned with whatever
            // keys were added before the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Private, so the Builder's build() is the only way to create an instance; every one of the
     * builder's eighteen fields is copied across.
     */
    private LiveCardOperationModel(Builder builder) {
        live_card_operation_type = builder.live_card_operation_type;
        live_card_user_id = builder.live_card_user_id;
        live_card_cupid_id = builder.live_card_cupid_id;
        live_card_city = builder.live_card_city;
        live_card_live_type = builder.live_card_live_type;
        card_user_live_id = builder.card_user_live_id;
        live_card_user_age = builder.live_card_user_age;
        live_card_noncestr = builder.live_card_noncestr;
        live_card_recomid = builder.live_card_recomid;
        live_card_exp_id = builder.live_card_exp_id;
        is_with_distiance = builder.is_with_distiance;
        common_refer_event = builder.common_refer_event;
        common_refer_page = builder.common_refer_page;
        lable_type = builder.lable_type;
        live_type = builder.live_type;
        recommend_type = builder.recommend_type;
        live_card_status = builder.live_card_status;
        title = builder.title;
    }


    /**
     * Collects values through chained setters, each storing its argument unchecked and returning
     * this; calling a setter twice keeps the last value.
     */
    public static class Builder {
        private String live_card_operation_type;
        private String live_card_user_id;
        private String live_card_cupid_id;
        private String live_card_city;
        private String live_card_live_type;
        private String card_user_live_id;
        private int live_card_user_age;
        private String live_card_noncestr;
        private String live_card_recomid;
        private String live_card_exp_id;
        private boolean is_with_distiance;
        private String common_refer_event;
        private String common_refer_page;
        private String lable_type;//卡片标签
        private String live_type;//直播派对类型
        private String recommend_type;
        private String live_card_status;
        private String title;

        public Builder live_card_operation_type(String val) {
            live_card_operation_type = val;
            return this;
        }

        public Builder live_card_user_id(String val) {
            live_card_user_id = val;
            return this;
        }

        public Builder live_card_cupid_id(String val) {
            live_card_cupid_id = val;
            return this;
        }

        public Builder live_card_city(String val) {
            live_card_city = val;
            return this;
        }

        public Builder live_card_live_type(String val) {
            live_card_live_type = val;
            return this;
        }

        public Builder card_user_live_id(String val) {
            card_user_live_id = val;
            return this;
        }

        public Builder live_card_user_age(int val) {
            live_card_user_age = val;
            return this;
        }

        public Builder live_card_noncestr(String val) {
            live_card_noncestr = val;
            return this;
        }

        public Builder live_card_recomid(String val) {
            live_card_recomid = val;
            return this;
        }

        public Builder is_with_distiance(boolean val) {
            is_with_distiance = val;
            return this;
        }

        public Builder common_refer_event(String val) {
            common_refer_event = val;
            return this;
        }

        public Builder common_refer_page(String val) {
            common_refer_page = val;
            return this;
        }

        public Builder lable_type(String val) {
            lable_type = val;
            return this;
        }

        public Builder live_type(String val) {
            live_type = val;
            return this;
        }

        public Builder recommend_type(String val) {
            recommend_type = val;
            return this;
        }

        public Builder live_card_status(String val) {
            live_card_status = val;
            return this;
        }

        public Builder live_card_exp_id(String val) {
            live_card_exp_id = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        /**
         * Copies fourteen of the model's fields into this builder. is_with_distiance, lable_type,
         * live_type and live_card_status are not copied and keep whatever this builder already
         * held, so set them separately when deriving a new model from an old one.
         */
        public Builder fromPrototype(LiveCardOperationModel l) {
            live_card_operation_type = l.live_card_operation_type;
            live_card_user_id = l.live_card_user_id;
            live_card_cupid_id = l.live_card_cupid_id;
            live_card_city = l.live_card_city;
            live_card_live_type = l.live_card_live_type;
            card_user_live_id = l.card_user_live_id;
            live_card_user_age = l.live_card_user_age;
            live_card_noncestr = l.live_card_noncestr;
            live_card_recomid = l.live_card_recomid;
            live_card_exp_id = l.live_card_exp_id;
            common_refer_event = l.common_refer_event;
            common_refer_page = l.common_refer_page;
            recommend_type = l.recommend_type;
            title = l.title;
            return this;
        }

        /**
         * Each call makes a new, independent model from the builder's current state, so one
         * builder can be changed and built again.
         */
        public LiveCardOperationModel build() {
            return new LiveCardOperationModel(this);
        }
    }
}
