/*
 * Holds one moment-card operation event as a set of optional properties and turns it into a
 * JSONObject for an analytics payload. Callers fill the nested Builder through chained setters,
 * optionally starting from an existing model with fromPrototype, then call build. Build hands the
 * builder to the private constructor, which sets each field once, and the model has no setters
 * afterwards. changeToJsonObject is the only way the values leave the model. It writes a key named
 * after each field, and only for fields that hold a usable value, so unset fields are absent from
 * the JSON rather than written as null.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances can only be made through Builder.build because the sole constructor is private, and no
 * field is reassigned after construction.
 */
public class MomentCardOperationModel {
    /**
     * 参数注释 :取值为：曝光、点击
     * 参数方式 :String
     */
    private String moment_card_operation_type;
    /**
     * 参数注释 :被点击主体的用户id
     * 参数方式 :String
     */
    private String moment_card_user_id;
    /**
     * 参数注释 :交友、版主等
     * 参数方式 :String
     */
    private String moment_card_type;
    /**
     * 参数注释 :视频是否代表正在直播
     * 参数方式 :Boolean
     */
    private Boolean moment_card_is_on_live;
    /**
     * 参数注释 :视频中代表的直播类型：交友、相亲、官方等
     * 参数方式 :String
     */
    private String moment_card_room_type;
    /**
     * 参数方式 :String
     */
    private String moment_card_user_age;
    /**
     * 参数方式 :String
     */
    private String moment_card_user_gender;
    /**
     * Like the other String fields, this is left out of the JSON when it is null or empty.
     */
    private String moment_card_room_ID;
    private String moment_card_topicname;
    /**
     * 参数注释 :代表动态列表中的唯一标识
     * 参数方式 :String
     */
    private String moment_id;
    /**
     * 参数注释 :代表动态作者年龄的数字
     * 参数方式 :int
     */
    private int moment_card_user_age_int;
    /**
     * 参数注释 :推荐来源的recomId
     * 参数方式 :String
     */
    private String moment_card_recomId;
    /**
     * 参数注释 :算法AB测试的实验id，取值为：实验id:实验分组
     * 参数方式 :String
     */
    private String moment_card_expId;

    /**
     * Builds a new JSONObject on each call, so callers may change the returned object freely.
     * String fields are written only when TextUtils.isEmpty is false, so null and "" both drop the
     * key. The Boolean is written whenever it is non-null, so false is still sent. The int age is
     * written only when it is above zero. If a put throws JSONException, the stack trace is
     * printed and the keys added so far are returned instead of an error.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(moment_card_operation_type)) {
                jsonObject.put("moment_card_operation_type", moment_card_operation_type);
            }
            if (!TextUtils.isEmpty(moment_card_user_id)) {
                jsonObject.put("moment_card_user_id", moment_card_user_id);
            }
            if (!TextUtils.isEmpty(moment_card_type)) {
                jsonObject.put("moment_card_type", moment_card_type);
            }

            // There are three states here: null leaves the key out, while Boolean.TRUE and
            // Boolean.FALSE are both written, so an explicit false differs from a value that was
            // never set.
            if (moment_card_is_on_live != null) {
                jsonObject.put("moment_card_is_on_live", moment_card_is_on_live);
            }
            if (!TextUtils.isEmpty(moment_card_room_type)) {
                jsonObject.put("moment_card_room_type", moment_card_room_type);
            }

            if (!TextUtils.isEmpty(moment_card_user_age)) {
                jsonObject.put("moment_card_user_age", moment_card_user_age);
            }

            if (!TextUtils.isEmpty(moment_card_user_gender)) {
                jsonObject.put("moment_card_user_gender", moment_card_user_gender);
            }

            if (!TextUtils.isEmpty(moment_card_room_ID)) {
                jsonObject.put("moment_card_room_ID", moment_card_room_ID);
            }

            if (!TextUtils.isEmpty(moment_card_topicname)) {
                jsonObject.put("moment_card_topicname", moment_card_topicname);
            }

            if (!TextUtils.isEmpty(moment_id)) {
                jsonObject.put("moment_id", moment_id);
            }

            // An unset int is 0, so this test treats 0 and any negative value as missing. For
            // example, 25 gives "moment_card_user_age_int": 25, while 0 or -1 gives no key. The
            // String age above is checked on its own, so both age keys can appear together.
            if (moment_card_user_age_int > 0) {
                jsonObject.put("moment_card_user_age_int", moment_card_user_age_int);
            }

            if (!TextUtils.isEmpty(moment_card_recomId)) {
                jsonObject.put("moment_card_recomId", moment_card_recomId);
            }

            if (!TextUtils.isEmpty(moment_card_expId)) {
                jsonObject.put("moment_card_expId", moment_card_expId);
            }
        } catch (JSONException e) {
            // Only a message is printed; the caller still receives whatever was added before the
            // failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Mutable holder with one field per model field. Each setter stores its argument unchecked and
     * returns this so calls can chain. Nothing is validated here: empty or non-positive values are
     * only filtered later by changeToJsonObject.
     */
    public static class Builder {

        private String moment_card_operation_type;
        private String moment_card_user_id;
        private String moment_card_type;
        private Boolean moment_card_is_on_live;
        private String moment_card_room_type;
        private String moment_card_user_age;
        private String moment_card_user_gender;
        private String moment_card_room_ID;
        private String moment_card_topicname;
        private String moment_id;
        private int moment_card_user_age_int;
        private String moment_card_recomId;
        private String moment_card_expId;

        public Builder moment_card_operation_type(String moment_card_operation_type) {
            this.moment_card_operation_type = moment_card_operation_type;
            return this;
        }

        public Builder moment_card_user_id(String moment_card_user_id) {
            this.moment_card_user_id = moment_card_user_id;
            return this;
        }

        public Builder moment_card_type(String moment_card_type) {
            this.moment_card_type = moment_card_type;
            return this;
        }

        public Builder moment_card_is_on_live(Boolean moment_card_is_on_live) {
            this.moment_card_is_on_live = moment_card_is_on_live;
            return this;
        }

        public Builder moment_card_room_type(String moment_card_room_type) {
            this.moment_card_room_type = moment_card_room_type;
            return this;
        }

        public Builder moment_card_user_age(String moment_card_user_age) {
            this.moment_card_user_age = moment_card_user_age;
            return this;
        }

        public Builder moment_card_user_gender(String moment_card_user_gender) {
            this.moment_card_user_gender = moment_card_user_gender;
            return this;
        }

        public Builder moment_card_room_ID(String moment_card_room_ID) {
            this.moment_card_room_ID = moment_card_room_ID;
            return this;
        }

        public Builder moment_card_topicname(String moment_card_topicname) {
            this.moment_card_topicname = moment_card_topicname;
            return this;
        }

        public Builder moment_id(String moment_id) {
            this.moment_id = moment_id;
            return this;
        }

        public Builder moment_card_user_age_int(int moment_card_user_age_int) {
            this.moment_card_user_age_int = moment_card_user_age_int;
            return this;
        }

        public Builder moment_card_recomId(String moment_card_recomId) {
            this.moment_card_recomId = moment_card_recomId;
            return this;
        }

        public Builder moment_card_expId(String moment_card_expId) {
            this.moment_card_expId = moment_card_expId;
            return this;
        }

        /**
         * Overwrites all thirteen builder fields with the instance's values, nulls included, so
         * any setter call made before this is lost. Call setters afterwards to change a copy. A
         * null instance throws NullPointerException. The Strings and the Boolean are immutable, so
         * sharing the references lets neither object change the other.
         */
        public Builder fromPrototype(MomentCardOperationModel instance) {
            this.moment_card_operation_type = instance.moment_card_operation_type;
            this.moment_card_user_id = instance.moment_card_user_id;
            this.moment_card_type = instance.moment_card_type;
            this.moment_card_is_on_live = instance.moment_card_is_on_live;
            this.moment_card_room_type = instance.moment_card_room_type;
            this.moment_card_user_age = instance.moment_card_user_age;
            this.moment_card_user_gender = instance.moment_card_user_gender;
            this.moment_card_room_ID = instance.moment_card_room_ID;
            this.moment_card_topicname = instance.moment_card_topicname;
            this.moment_id = instance.moment_id;
            this.moment_card_user_age_int = instance.moment_card_user_age_int;
            this.moment_card_recomId = instance.moment_card_recomId;
            this.moment_card_expId = instance.moment_card_expId;
            return this;
        }

        /**
         * Each call creates a new model from the builder's current values. One builder can
         * therefore produce several models, and later setter calls do not affect models already
         * built.
         */
        public MomentCardOperationModel build() {
            return new MomentCardOperationModel(this);
        }
    }

    /**
     * Copies the builder's fields one to one; the model keeps no reference to the builder.
     */
    private MomentCardOperationModel(Builder b) {
        this.moment_card_operation_type = b.moment_card_operation_type;
        this.moment_card_user_id = b.moment_card_user_id;
        this.moment_card_type = b.moment_card_type;
        this.moment_card_is_on_live = b.moment_card_is_on_live;
        this.moment_card_room_type = b.moment_card_room_type;
        this.moment_card_user_age = b.moment_card_user_age;
        this.moment_card_user_gender = b.moment_card_user_gender;
        this.moment_card_room_ID = b.moment_card_room_ID;
        this.moment_card_topicname = b.moment_card_topicname;
        this.moment_id = b.moment_id;
        this.moment_card_user_age_int = b.moment_card_user_age_int;
        this.moment_card_recomId = b.moment_card_recomId;
        this.moment_card_expId = b.moment_card_expId;
    }
}
