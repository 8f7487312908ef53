/*
 * Holds the four properties of an exposure of a specific element in a live room and turns them
 * into a JSONObject keyed by the field names. The chained Builder gathers the values, build()
 * copies them into a model, and changeToJsonObject() writes only those that are non-empty.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveSpecificElementExposeModel {

    private String Live_specific_element_expose_name;
    private String Live_element_expose_target_user_ID;
    private String Live_element_expose_room_ID;
    private String Live_element_expose_room_type;

    /**
     * Creates a new object each time; any field that is null or "" is omitted, so a model built
     * from an untouched builder gives an empty JSONObject. If a put throws, the keys added before
     * it stay and the partial object is returned.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(Live_specific_element_expose_name)) {
                jsonObject.put("Live_specific_element_expose_name", Live_specific_element_expose_name);
            }
            if (!TextUtils.isEmpty(Live_element_expose_target_user_ID)) {
                jsonObject.put("Live_element_expose_target_user_ID", Live_element_expose_target_user_ID);
            }
            if (!TextUtils.isEmpty(Live_element_expose_room_ID)) {
                jsonObject.put("Live_element_expose_room_ID", Live_element_expose_room_ID);
            }
            if (!TextUtils.isEmpty(Live_element_expose_room_type)) {
                jsonObject.put("Live_element_expose_room_type", Live_element_expose_room_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Private, so models come only from Builder.build(); all four values are copied, leaving the
     * model unaffected by later builder changes.
     */
    private LiveSpecificElementExposeModel(Builder builder) {
        Live_specific_element_expose_name = builder.Live_specific_element_expose_name;
        Live_element_expose_target_user_ID = builder.Live_element_expose_target_user_ID;
        Live_element_expose_room_ID = builder.Live_element_expose_room_ID;
        Live_element_expose_room_type = builder.Live_element_expose_room_type;
    }


    public static class Builder {
        private String Live_specific_element_expose_name;
        private String Live_element_expose_target_user_ID;
        private String Live_element_expose_room_ID;
        private String Live_element_expose_room_type;

        public Builder Live_specific_element_expose_name(String val) {
            Live_specific_element_expose_name = val;
            return this;
        }

        public Builder Live_element_expose_target_user_ID(String val) {
            Live_element_expose_target_user_ID = val;
            return this;
        }

        public Builder Live_element_expose_room_ID(String val) {
            Live_element_expose_room_ID = val;
            return this;
        }

        public Builder Live_element_expose_room_type(String val) {
            Live_element_expose_room_type = val;
            return this;
        }


        /**
         * Overwrites all four builder fields with those of the given model, letting a caller start
         * from an existing exposure and change only what differs.
         */
        public Builder fromPrototype(LiveSpecificElementExposeModel l) {
            Live_specific_element_expose_name = l.Live_specific_element_expose_name;
            Live_element_expose_target_user_ID = l.Live_element_expose_target_user_ID;
            Live_element_expose_room_ID = l.Live_element_expose_room_ID;
            Live_element_expose_room_type = l.Live_element_expose_room_type;
            return this;
        }

        /**
         * Every call returns a separate model reflecting the builder's values at that moment.
         */
        public LiveSpecificElementExposeModel build() {
            return new LiveSpecificElementExposeModel(this);
        }
    }
}
