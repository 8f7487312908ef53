/*
 * Models an entry-card operation in the friend footage room and serialises it into a JSONObject of
 * analytics properties. Values enter through chained Builder setters, build() copies all thirteen
 * of them into the model, and changeToJsonObject() writes each one under a key equal to its field
 * name. String fields are left out when null or empty, while the int age is written whenever it is
 * zero or above. fromPrototype() copies every field of a model back into a builder, so a related
 * event can be built from an earlier one by overriding only what differs.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友片场------进场卡片操作
 */
public class FriendFootageCardOperationModel {


    //    进场卡片操作行为类型
    private String friend_footage_card_operation_type;
    //    进场用户ID
    private String friend_footage_card_user_id;
    // 进场用户年龄
    private int friend_footage_card_user_age;
    //        进场用户地区
    private String friend_footage_card_user_location;
    //    进场用户直播间类型
    private String friend_footage_card_room_type;
    //    进场用户直播间状态
    private String friend_footage_card_room_status;
    //    进场用户直播间ID
    private String friend_footage_card_room_ID;
    //        进场卡片操作原因
    private String friend_footage_card_reason;
    //    丘比特ID
    private String friend_footage_card_cupid_id;
    //    嘉宾ID
    private String friend_footage_card_guest_id;
    //    推荐ID
    private String friend_footage_card_recomid;
    //    实验ID
    private String friend_footage_card_exp_id;

    /**
     * Sent under the plain key user_status, without the friend_footage_card_ prefix that every
     * other key carries.
     */
    private String user_status;

    /**
     * Copies all thirteen builder fields. A builder that is changed or reused afterwards does not
     * alter this model.
     */
    private FriendFootageCardOperationModel(Builder builder) {
        friend_footage_card_operation_type = builder.friend_footage_card_operation_type;
        friend_footage_card_user_id = builder.friend_footage_card_user_id;
        friend_footage_card_user_age = builder.friend_footage_card_user_age;
        friend_footage_card_user_location = builder.friend_footage_card_user_location;
        friend_footage_card_room_type = builder.friend_footage_card_room_type;
        friend_footage_card_room_status = builder.friend_footage_card_room_status;
        friend_footage_card_room_ID = builder.friend_footage_card_room_ID;
        friend_footage_card_reason = builder.friend_footage_card_reason;
        friend_footage_card_cupid_id = builder.friend_footage_card_cupid_id;
        friend_footage_card_guest_id = builder.friend_footage_card_guest_id;
        friend_footage_card_recomid = builder.friend_footage_card_recomid;
        friend_footage_card_exp_id = builder.friend_footage_card_exp_id;
        user_status = builder.user_status;
    }

    public static class Builder {

        private String friend_footage_card_operation_type;
        private String friend_footage_card_user_id;
        /**
         * Defaults to 0 when its setter is never called. Because the JSON test accepts 0, an unset
         * age is still reported as 0.
         */
        private int friend_footage_card_user_age;
        private String friend_footage_card_user_location;
        private String friend_footage_card_room_type;
        private String friend_footage_card_room_status;
        private String friend_footage_card_room_ID;
        private String friend_footage_card_reason;
        private String friend_footage_card_cupid_id;
        private String friend_footage_card_guest_id;
        private String friend_footage_card_recomid;
        private String friend_footage_card_exp_id;
        private String user_status;

        /**
         * No value is required. A builder with nothing set builds a model whose JSON contains only
         * the age key, holding 0.
         */
        public Builder() {
        }

        /**
         * 进场卡片操作行为类型
         *
         * @param friend_footage_card_operation_type 进场卡片操作行为类型
         * @return
         */
        public Builder friend_footage_card_operation_type(String friend_footage_card_operation_type) {
            // Each setter stores its argument as given, with no trimming or validation, and
            // returns the same builder for chaining. The last call wins.
            this.friend_footage_card_operation_type = friend_footage_card_operation_type;
            return this;
        }

        /**
         * 进场用户ID
         *
         * @param friend_footage_card_user_id 进场用户ID
         * @return
         */
        public Builder friend_footage_card_user_id(String friend_footage_card_user_id) {
            this.friend_footage_card_user_id = friend_footage_card_user_id;
            return this;
        }

        /**
         * 进场用户年龄
         *
         * @param friend_footage_card_user_age 进场用户年龄
         * @return
         */
        public Builder friend_footage_card_user_age(int friend_footage_card_user_age) {
            // Any int is accepted. A negative value such as -1 later keeps the age key out of the
            // JSON, while 0 is written.
            this.friend_footage_card_user_age = friend_footage_card_user_age;
            return this;
        }


        /*进场用户地区*/
        public Builder friend_footage_card_user_location(String friend_footage_card_user_location) {
            this.friend_footage_card_user_location = friend_footage_card_user_location;
            return this;
        }

        /*进场用户直播间类型*/
        public Builder friend_footage_card_room_type(String friend_footage_card_room_type) {
            this.friend_footage_card_room_type = friend_footage_card_room_type;
            return this;
        }

        /*进场用户直播间状态*/
        public Builder friend_footage_card_room_status(String friend_footage_card_room_status) {
            this.friend_footage_card_room_status = friend_footage_card_room_status;
            return this;
        }

        /*进场用户直播间ID*/
        public Builder friend_footage_card_room_ID(String friend_footage_card_room_ID) {
            this.friend_footage_card_room_ID = friend_footage_card_room_ID;
            return this;
        }

        /*进场卡片操作原因*/
        public Builder friend_footage_card_reason(String friend_footage_card_reason) {
            this.friend_footage_card_reason = friend_footage_card_reason;
            return this;
        }

        /*丘比特ID*/
        public Builder friend_footage_card_cupid_id(String friend_footage_card_cupid_id) {
            this.friend_footage_card_cupid_id = friend_footage_card_cupid_id;
            return this;
        }

        /*嘉宾ID*/
        public Builder friend_footage_card_guest_id(String friend_footage_card_guest_id) {
            this.friend_footage_card_guest_id = friend_footage_card_guest_id;
            return this;
        }

        /*推荐ID*/
        public Builder friend_footage_card_recomid(String friend_footage_card_recomid) {
            this.friend_footage_card_recomid = friend_footage_card_recomid;
            return this;
        }

        /*实验ID*/
        public Builder friend_footage_card_exp_id(String friend_footage_card_exp_id) {
            this.friend_footage_card_exp_id = friend_footage_card_exp_id;
            return this;
        }

        /*用户类型*/
        public Builder user_status(String user_status) {
            this.user_status = user_status;
            return this;
        }

        /**
         * Copies all thirteen fields, age and user_status included, overwriting everything this
         * builder held. Setters called afterwards then replace single values.
         */
        public Builder fromPrototype(FriendFootageCardOperationModel model) {
            friend_footage_card_operation_type = model.friend_footage_card_operation_type;
            friend_footage_card_user_id = model.friend_footage_card_user_id;
            friend_footage_card_user_age = model.friend_footage_card_user_age;
            friend_footage_card_user_location = model.friend_footage_card_user_location;
            friend_footage_card_room_type = model.friend_footage_card_room_type;
            friend_footage_card_room_status = model.friend_footage_card_room_status;
            friend_footage_card_room_ID = model.friend_footage_card_room_ID;
            friend_footage_card_reason = model.friend_footage_card_reason;
            friend_footage_card_cupid_id = model.friend_footage_card_cupid_id;
            friend_footage_card_guest_id = model.friend_footage_card_guest_id;
            friend_footage_card_recomid = model.friend_footage_card_recomid;
            friend_footage_card_exp_id = model.friend_footage_card_exp_id;
            user_status = model.user_status;
            return this;
        }

        /**
         * Each call returns a new model holding the builder's current values, so one builder can
         * produce several events.
         */
        public FriendFootageCardOperationModel build() {
            return new FriendFootageCardOperationModel(this);
        }
    }

    /**
     * Builds a fresh JSONObject on each call from the fields fixed at construction.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {

            // Every string property passes the same non-null, non-empty test before its put. For
            // example, a reason of "" is omitted.
            if (!TextUtils.isEmpty(friend_footage_card_operation_type)) {
                jsonObject.put("friend_footage_card_operation_type", this.friend_footage_card_operation_type);
            }

            if (!TextUtils.isEmpty(friend_footage_card_user_id)) {
                jsonObject.put("friend_footage_card_user_id", this.friend_footage_card_user_id);
            }

            // Age uses a range test instead of an emptiness test: 0 and 25 are written, -1 is
            // omitted.
            if (friend_footage_card_user_age >= 0) {
                jsonObject.put("friend_footage_card_user_age", this.friend_footage_card_user_age);
            }

            if (!TextUtils.isEmpty(friend_footage_card_user_location)) {
                jsonObject.put("friend_footage_card_user_location", this.friend_footage_card_user_location);
            }

            if (!TextUtils.isEmpty(friend_footage_card_room_type)) {
                jsonObject.put("friend_footage_card_room_type", this.friend_footage_card_room_type);
            }

            if (!TextUtils.isEmpty(friend_footage_card_room_status)) {
                jsonObject.put("friend_footage_card_room_status", this.friend_footage_card_room_status);
            }

            if (!TextUtils.isEmpty(friend_footage_card_room_ID)) {
                // The key keeps the upper-case ID suffix of the field name exactly, unlike the
                // lower-case id keys below.
                jsonObject.put("friend_footage_card_room_ID", this.friend_footage_card_room_ID);
            }

            if (!TextUtils.isEmpty(friend_footage_card_reason)) {
                jsonObject.put("friend_footage_card_reason", this.friend_footage_card_reason);
            }

            if (!TextUtils.isEmpty(friend_footage_card_cupid_id)) {
                jsonObject.put("friend_footage_card_cupid_id", this.friend_footage_card_cupid_id);
            }

            if (!TextUtils.isEmpty(friend_footage_card_guest_id)) {
                jsonObject.put("friend_footage_card_guest_id", this.friend_footage_card_guest_id);
            }

            if (!TextUtils.isEmpty(friend_footage_card_recomid)) {
                // The key is spelled recomid without an underscore, whereas exp_id on the next
                // property keeps one.
                jsonObject.put("friend_footage_card_recomid", this.friend_footage_card_recomid);
            }

            if (!TextUtils.isEmpty(friend_footage_card_exp_id)) {
                jsonObject.put("friend_footage_card_exp_id", this.friend_footage_card_exp_id);
            }

            if (!TextUtils.isEmpty(user_status)) {
                // user_status follows the same emptiness rule as the card fields but uses the
                // unprefixed key.
                jsonObject.put("user_status", this.user_status);
            }

        } catch (JSONException e) {
            // A JSONException is only printed. The properties put before the failure remain in the
            // returned object.
            e.printStackTrace();
        }

        return jsonObject;

    }
}
