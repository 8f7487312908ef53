/*
 * Holds the four properties of a click on a specific element in a live room and turns them into a
 * JSONObject keyed by the field names. Values go in through the chained Builder, build() copies
 * them into a model, and changeToJsonObject() writes out only the ones that are non-empty.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveSpecificElementClickModel {

    private String Live_specific_element_click_name;
    private String Live_element_click_target_user_ID;
    private String Live_element_click_room_ID;
    private String Live_element_click_room_type;

    /**
     * Returns a fresh object per call; a null or "" field leaves its key out, so with nothing set
     * the result is an empty JSONObject. On a JSONException the keys already added are kept and
     * the object is still returned.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(Live_specific_element_click_name)) {
                jsonObject.put("Live_specific_element_click_name", Live_specific_element_click_name);
            }
            if (!TextUtils.isEmpty(Live_element_click_target_user_ID)) {
                jsonObject.put("Live_element_click_target_user_ID", Live_element_click_target_user_ID);
            }
            if (!TextUtils.isEmpty(Live_element_click_room_ID)) {
                jsonObject.put("Live_element_click_room_ID", Live_element_click_room_ID);
            }
            if (!TextUtils.isEmpty(Live_element_click_room_type)) {
                jsonObject.put("Live_element_click_room_type", Live_element_click_room_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reachable only through Builder.build(); copies all four builder fields, so later builder
     * changes do not reach this model.
     */
    private LiveSpecificElementClickModel(Builder builder) {
        Live_specific_element_click_name = builder.Live_specific_element_click_name;
        Live_element_click_target_user_ID = builder.Live_element_click_target_user_ID;
        Live_element_click_room_ID = builder.Live_element_click_room_ID;
        Live_element_click_room_type = builder.Live_element_click_room_type;
    }


    public static class Builder {
        private String Live_specific_element_click_name;
        private String Live_element_click_target_user_ID;
        private String Live_element_click_room_ID;
        private String Live_element_click_room_type;

        public Builder Live_specific_element_click_name(String val) {
            Live_specific_element_click_name = val;
            return this;
        }

        public Builder Live_element_click_target_user_ID(String val) {
            Live_element_click_target_user_ID = val;
            return this;
        }

        public Builder Live_element_click_room_ID(String val) {
            Live_element_click_room_ID = val;
            return this;
        }

        public Builder Live_element_click_room_type(String val) {
            Live_element_click_room_type = val;
            return this;
        }


        /**
         * Copies all four fields of an existing model into this builder, overwriting anything set
         * before, so a variant can be built by changing one value afterwards.
         */
        public Builder fromPrototype(LiveSpecificElementClickModel l) {
            Live_specific_element_click_name = l.Live_specific_element_click_name;
            Live_element_click_target_user_ID = l.Live_element_click_target_user_ID;
            Live_element_click_room_ID = l.Live_element_click_room_ID;
            Live_element_click_room_type = l.Live_element_click_room_type;
            return this;
        }

        /**
         * Returns a new model on every call, built from the builder's current values.
         */
        public LiveSpecificElementClickModel build() {
            return new LiveSpecificElementClickModel(this);
        }
    }
}
