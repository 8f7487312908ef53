/*
 * Carries the properties of one card operation in the message module and serialises them into a
 * JSONObject, adding the current page name from SensorsTracker under "$title". Values go in
 * through the chained Builder, optionally seeded with fromPrototype. Build passes the builder to
 * the private constructor, which copies every field, and the model itself offers no setters.
 * changeToJsonObject reads the shared tracker singleton at call time, so "$title" reflects the
 * page that is current when the JSON is made, not when the model was built. String fields are
 * omitted when empty, while the two int fields are kept from zero upward.
 */
package com.daltavia.base.sensors.model;

import com.daltavia.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.SensorsTracker;

public class MsgModuleCardOperationModel {

    private String like_me_card_operation_type;
    private String msg_module_card_user_id;
    /**
     * This age is sent whenever it is 0 or more, so a builder that never sets it still reports 0.
     */
    private int msg_module_card_user_age;
    private String msg_module_card_user_location;
    private String msg_module_card_recommend_id;
    private String msg_module_card_exp_id;
    private String like_me_push_type;
    private String msg_module_card_mic_status;
    private int multi_views;
    private String recommend_user_card_current_state;

    /**
     * Returns a new JSONObject on each call. StringUtils.isEmptyString decides whether each string
     * is empty, and a field that passes is written under a key equal to its name. If a put throws
     * JSONException, the stack trace is printed and the object filled so far is returned.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The page title comes from the shared tracker singleton rather than from the builder.
            // It is therefore not copied by fromPrototype and cannot be set per event.
            SensorsTracker sensorsTracker = SensorsTracker.INSTANCE;
            if (!StringUtils.isEmptyString(sensorsTracker.getCurrentPageName())) {
                jsonObject.put("$title", sensorsTracker.getCurrentPageName());
            }

            if (!StringUtils.isEmptyString(like_me_card_operation_type)) {
                jsonObject.put("like_me_card_operation_type", like_me_card_operation_type);
            }

            if (!StringUtils.isEmptyString(msg_module_card_user_id)) {
                jsonObject.put("msg_module_card_user_id", msg_module_card_user_id);
            }

            // The test is >= 0, not > 0. An int field left unset is 0 and is still sent: for
            // example, age 0 gives "msg_module_card_user_age": 0. Only negative values such as -1
            // drop the key.
            if (msg_module_card_user_age >= 0) {
                jsonObject.put("msg_module_card_user_age", msg_module_card_user_age);
            }

            if (!StringUtils.isEmptyString(msg_module_card_user_location)) {
                jsonObject.put("msg_module_card_user_location", msg_module_card_user_location);
            }

            if (!StringUtils.isEmptyString(msg_module_card_recommend_id)) {
                jsonObject.put("msg_module_card_recommend_id", msg_module_card_recommend_id);
            }

            if (!StringUtils.isEmptyString(msg_module_card_exp_id)) {
                jsonObject.put("msg_module_card_exp_id", msg_module_card_exp_id);
            }

            if (!StringUtils.isEmptyString(like_me_push_type)) {
                jsonObject.put("like_me_push_type", like_me_push_type);
            }

            if (!StringUtils.isEmptyString(msg_module_card_mic_status)) {
                jsonObject.put("msg_module_card_mic_status", msg_module_card_mic_status);
            }
            // Same rule as the age: 0 is written, and only a negative count leaves the key out.
            if (multi_views >= 0) {
                jsonObject.put("multi_views", multi_views);
            }
            if (!StringUtils.isEmptyString(recommend_user_card_current_state)) {
                jsonObject.put("recommend_user_card_current_state", recommend_user_card_current_state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Has one field per model field; each setter stores its argument as given and returns this for
     * chaining. The int fields default to 0, so they appear in the JSON unless a caller passes a
     * negative value.
     */
    public static class Builder {

        private String like_me_card_operation_type;
        private String msg_module_card_user_id;
        private int msg_module_card_user_age;
        private String msg_module_card_user_location;
        private String msg_module_card_recommend_id;
        private String msg_module_card_exp_id;
        private String like_me_push_type;
        private String msg_module_card_mic_status;
        private int multi_views;
        private String recommend_user_card_current_state;

        public Builder like_me_card_operation_type(String like_me_card_operation_type) {
            this.like_me_card_operation_type = like_me_card_operation_type;
            return this;
        }

        public Builder msg_module_card_user_id(String msg_module_card_user_id) {
            this.msg_module_card_user_id = msg_module_card_user_id;
            return this;
        }

        public Builder msg_module_card_user_age(int msg_module_card_user_age) {
            this.msg_module_card_user_age = msg_module_card_user_age;
            return this;
        }

        public Builder msg_module_card_user_location(String msg_module_card_user_location) {
            this.msg_module_card_user_location = msg_module_card_user_location;
            return this;
        }

        public Builder msg_module_card_recommend_id(String msg_module_card_recommend_id) {
            this.msg_module_card_recommend_id = msg_module_card_recommend_id;
            return this;
        }

        public Builder msg_module_card_exp_id(String msg_module_card_exp_id) {
            this.msg_module_card_exp_id = msg_module_card_exp_id;
            return this;
        }

        public Builder like_me_push_type(String type) {
            this.like_me_push_type = type;
            return this;
        }

        public Builder msg_module_card_mic_status(String status) {
            this.msg_module_card_mic_status = status;
            return this;
        }

        public Builder multi_views(int views) {
            this.multi_views = views;
            return this;
        }

        public Builder recommend_user_card_current_state(String msg_module_card_user_state) {
            this.recommend_user_card_current_state = msg_module_card_user_state;
            return this;
        }

        /**
         * Overwrites all ten builder fields from the instance, nulls included, so earlier setter
         * calls are replaced. The "$title" value is not part of the model, so it is not copied.
         * Passing null throws NullPointerException.
         */
        public Builder fromPrototype(MsgModuleCardOperationModel instance) {
            this.like_me_card_operation_type = instance.like_me_card_operation_type;
            this.msg_module_card_user_id = instance.msg_module_card_user_id;
            this.msg_module_card_user_age = instance.msg_module_card_user_age;
            this.msg_module_card_user_location = instance.msg_module_card_user_location;
            this.msg_module_card_recommend_id = instance.msg_module_card_recommend_id;
            this.msg_module_card_exp_id = instance.msg_module_card_exp_id;
            this.like_me_push_type = instance.like_me_push_type;
            this.msg_module_card_mic_status = instance.msg_module_card_mic_status;
            this.multi_views = instance.multi_views;
            this.recommend_user_card_current_state = instance.recommend_user_card_current_state;
            return this;
        }

        /**
         * Every call returns a new model holding the builder's present values, so later setter
         * calls leave models already built unchanged.
         */
        public MsgModuleCardOperationModel build() {
            return new MsgModuleCardOperationModel(this);
        }
    }

    /**
     * Copies each of the ten builder fields; the model keeps no link to the builder.
     */
    private MsgModuleCardOperationModel(Builder b) {
        this.like_me_card_operation_type = b.like_me_card_operation_type;
        this.msg_module_card_user_id = b.msg_module_card_user_id;
        this.msg_module_card_user_age = b.msg_module_card_user_age;
        this.msg_module_card_user_location = b.msg_module_card_user_location;
        this.msg_module_card_recommend_id = b.msg_module_card_recommend_id;
        this.msg_module_card_exp_id = b.msg_module_card_exp_id;
        this.msg_module_card_mic_status = b.msg_module_card_mic_status;
        this.like_me_push_type = b.like_me_push_type;
        this.multi_views = b.multi_views;
        this.recommend_user_card_current_state = b.recommend_user_card_current_state;
    }
}
