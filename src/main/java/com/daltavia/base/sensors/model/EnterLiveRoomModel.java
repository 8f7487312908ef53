package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入直播间
 * 点击后进入直播间事件属性
 */
public class EnterLiveRoomModel {

    private String enter_live_room_type;
    private String enter_live_room_id;
    private String enter_live_room_refer_page;
    private String enter_live_room_refer_event;
    private String enter_live_room_is_pupup;
    /**
     * Public, unlike the other fields, so a built model's user status can be read or replaced
     * without going through the builder.
     */
    public String user_status;
    private String exp_id;
    private String recom_id;

    /**
     * Copies each builder field into the new model. Later setter calls on the builder do not
     * affect a model that is already built.
     */
    private EnterLiveRoomModel(Builder builder) {
        this.enter_live_room_type = builder.enter_live_room_type;
        this.enter_live_room_id = builder.enter_live_room_id;
        this.enter_live_room_refer_page = builder.enter_live_room_refer_page;
        this.enter_live_room_refer_event = builder.enter_live_room_refer_event;
        this.enter_live_room_is_pupup = builder.enter_live_room_is_pupup;
        this.user_status = builder.user_status;
        this.exp_id = builder.exp_id;
        this.recom_id = builder.recom_id;
    }

    public static class Builder {

        private String enter_live_room_type;
        private String enter_live_room_id;
        private String enter_live_room_refer_page;
        private String enter_live_room_refer_event;
        private String enter_live_room_is_pupup;
        /**
         * Mirrors the model's field and is also public, so it can be set directly as well as
         * through user_status().
         */
        public String user_status;
        private String exp_id;
        private String recom_id;

        /**
         * Every field starts null. Unset properties are simply left out of the JSON later.
         */
        public Builder() {
        }

        /**
         * 直播间类型
         *
         * @param enter_live_room_type 直播间类型
         * @return
         */
        public Builder enter_live_room_type(String enter_live_room_type) {
            // Each setter overwrites the previous value and returns the same builder, so calls
            // chain and the last call wins.
            this.enter_live_room_type = enter_live_room_type;
            return this;
        }

        /**
         * 直播间号，房间号id
         *
         * @param enter_live_room_id 直播间号，房间号id
         * @return
         */
        public Builder enter_live_room_id(String enter_live_room_id) {
            this.enter_live_room_id = enter_live_room_id;
            return this;
        }

        /**
         * 进入直播间来源页面
         *
         * @param enter_live_room_refer_page 进入直播间来源页面
         * @return
         */
        public Builder enter_live_room_refer_page(String enter_live_room_refer_page) {
            this.enter_live_room_refer_page = enter_live_room_refer_page;
            return this;
        }

        /**
         * 来源直播间的位置
         *
         * @param enter_live_room_refer_event 来源直播间的位置
         * @return
         */
        public Builder enter_live_room_refer_event(String enter_live_room_refer_event) {
            this.enter_live_room_refer_event = enter_live_room_refer_event;
            return this;
        }

        /**
         * 是否为弹窗直播
         *
         * @param enter_live_room_is_pupup 是否为弹窗直播
         * @return
         */
        public Builder enter_live_room_is_pupup(String enter_live_room_is_pupup) {
            this.enter_live_room_is_pupup = enter_live_room_is_pupup;
            return this;
        }


        /*用户类型*/
        public Builder user_status(String user_status) {
            this.user_status = user_status;
            return this;
        }

        public Builder exp_id(String exp_id) {
            this.exp_id = exp_id;
            return this;
        }

        public Builder recom_id(String recom_id) {
            this.recom_id = recom_id;
            return this;
        }

        /**
         * Can be called repeatedly. Each call produces a new model holding the builder's current
         * values.
         */
        public EnterLiveRoomModel build() {
            return new EnterLiveRoomModel(this);
        }

        /**
         * Copies seven of the eight fields and leaves out user_status. The builder keeps its own
         * user_status, which is null on a fresh builder.
         */
        public Builder fromPrototype(EnterLiveRoomModel model) {
            this.enter_live_room_type = model.enter_live_room_type;
            this.enter_live_room_id = model.enter_live_room_id;
            this.enter_live_room_refer_page = model.enter_live_room_refer_page;
            this.enter_live_room_refer_event = model.enter_live_room_refer_event;
            this.enter_live_room_is_pupup = model.enter_live_room_is_pupup;
            this.exp_id = model.exp_id;
            this.recom_id = model.recom_id;
            return this;
        }
    }

    /**
     * Creates a new JSONObject on every call, using the field names as keys.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The room text fields are added only when non-null and non-empty. For example, a type
            // of "" produces no enter_live_room_type key.
            if (!TextUtils.isEmpty(enter_live_room_type)) {
                jsonObject.put("enter_live_room_type", this.enter_live_room_type);
            }


            if (!TextUtils.isEmpty(enter_live_room_id)) {
                jsonObject.put("enter_live_room_id", this.enter_live_room_id);
            }

            if (!TextUtils.isEmpty(enter_live_room_refer_page)) {
                jsonObject.put("enter_live_room_refer_page", this.enter_live_room_refer_page);
            }

            if (!TextUtils.isEmpty(enter_live_room_refer_event)) {
                jsonObject.put("enter_live_room_refer_event", this.enter_live_room_refer_event);
            }

            if (!TextUtils.isEmpty(enter_live_room_is_pupup)) {
                jsonObject.put("enter_live_room_is_pupup", this.enter_live_room_is_pupup);
            }

            // exp_id and recom_id are tested only for null, so an empty string is still sent.
            // exp_id "" produces "exp_id":"", while null omits the key.
            if (exp_id != null) {
                jsonObject.put("exp_id", this.exp_id);
            }
            if (recom_id != null) {
                jsonObject.put("recom_id", this.recom_id);
            }

            // user_status goes through the stricter emptiness test, unlike exp_id and recom_id
            // just above.
            if (!TextUtils.isEmpty(user_status)) {
                jsonObject.put("user_status", this.user_status);
            }

        } catch (JSONException e) {
            // A failed put is printed and swallowed. The keys written before it are still
            // returned.
            e.printStackTrace();
        }

        return jsonObject;

    }

}
