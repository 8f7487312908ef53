/*
 * Collects up to four string values for a live click event through a Builder and turns them into a
 * JSONObject for tracking. The Builder setters store values. build() passes the Builder to the
 * private constructor, which copies them. fromPrototype copies an existing model back into a
 * Builder so a variant can be made. changeToJsonObject adds the current page name from the
 * SensorsTracker singleton as "$title", then adds each non-empty field under a key equal to its
 * field name.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.SensorsTracker;

//小队-直播-用户点击业务操作
public class SyriVelLiveClickOperationModel {

    /**
     * Null until its Builder setter is called. Null and "" are left out of the JSON, the same as
     * for the fields below.
     */
    private String small_team_situation_type;
    //直播房间id
    private String small_team_room_ID;
    //点击的直播流程组件的元素
    private String small_team_click_element_type;
    //点击来源的直播页面
    private String small_team_live_click_refer_page;


    /**
     * All values start as null. Each setter returns this so calls chain, and one Builder can build
     * several models, each taking the values set at that moment.
     */
    public static class Builder {
        private String small_team_situation_type;
        private String small_team_room_ID;
        private String small_team_click_element_type;
        private String small_team_live_click_refer_page;

        public SyriVelLiveClickOperationModel build() {
            return new SyriVelLiveClickOperationModel(this);
        }

        /**
         * Copies all four values, so a following setter call changes only one of them. A null
         * prototype throws NullPointerException.
         */
        public Builder fromPrototype(SyriVelLiveClickOperationModel prototype) {
            small_team_situation_type = prototype.small_team_situation_type;
            small_team_room_ID = prototype.small_team_room_ID;
            small_team_click_element_type = prototype.small_team_click_element_type;
            small_team_live_click_refer_page = prototype.small_team_live_click_refer_page;
            return this;
        }


        public Builder small_team_click_element_type(String small_team_click_element_type) {
            this.small_team_click_element_type = small_team_click_element_type;
            return this;
        }

        public Builder small_team_live_click_refer_page(String small_team_live_click_refer_page) {
            this.small_team_live_click_refer_page = small_team_live_click_refer_page;
            return this;
        }

        public Builder small_team_room_ID(String small_team_room_ID) {
            this.small_team_room_ID = small_team_room_ID;
            return this;
        }

        public Builder small_team_situation_type(String small_team_situation_type) {
            this.small_team_situation_type = small_team_situation_type;
            return this;
        }
    }

    /**
     * Builds a new object on each call, and "$title" is read at call time, not when the model was
     * built. Example: element type "btn" and room ID "" give {"$title": page,
     * "small_team_click_element_type": "btn"}. There is no "$title" at all when the page name is
     * empty.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // SensorsTracker.instance must be set before this runs, because only JSONException is
            // caught below.
            SensorsTracker sensorsTracker = SensorsTracker.instance;
            if (!TextUtils.isEmpty(sensorsTracker.getCurrentPageName())) {
                jsonObject.put("$title", sensorsTracker.getCurrentPageName());
            }

            if (!TextUtils.isEmpty(small_team_situation_type)) {
                jsonObject.put("small_team_situation_type", small_team_situation_type);
            }
            if (!TextUtils.isEmpty(small_team_room_ID)) {
                jsonObject.put("small_team_room_ID", small_team_room_ID);
            }
            if (!TextUtils.isEmpty(small_team_click_element_type)) {
                jsonObject.put("small_team_click_element_type", small_team_click_element_type);
            }
            if (!TextUtils.isEmpty(small_team_live_click_refer_page)) {
                jsonObject.put("small_team_live_click_refer_page", small_team_live_click_refer_page);
            }
        } catch (JSONException e) {
            // Keys put before the failure stay, and the partial object is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Only Builder.build calls this. Because the values are copied, later setter calls on the same
     * Builder do not change this model.
     */
    private SyriVelLiveClickOperationModel(Builder builder) {
        small_team_situation_type = builder.small_team_situation_type;
        small_team_room_ID = builder.small_team_room_ID;
        small_team_click_element_type = builder.small_team_click_element_type;
        small_team_live_click_refer_page = builder.small_team_live_click_refer_page;

    }
}
