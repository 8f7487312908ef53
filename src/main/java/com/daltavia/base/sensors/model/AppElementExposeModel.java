/*
 * Holds the properties of an element-exposure analytics event and renders them as a JSONObject.
 * Callers set values through chained Builder methods, and build() copies them into the model
 * through the private constructor. changeToJsonObject() then writes only the non-empty ones. The
 * refer page and refer event in the output come from SensorsTracker at call time, not from the
 * values stored in the model.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.SensorsTracker;

public class AppElementExposeModel {

    private String title;
    private String element_content;
    private String common_refer_page;
    private String common_refer_event;

    private AppElementExposeModel(Builder builder) {
        element_content = builder.element_content;
        common_refer_event = builder.common_refer_event;
        common_refer_page = builder.common_refer_page;
        title = builder.title;
    }

    public static class Builder {
        private String title;
        private String element_content;
        private String common_refer_page;
        private String common_refer_event;

        public Builder element_content(String elementContent) {
            this.element_content = elementContent;
            return this;
        }


        public Builder common_refer_page(String commonRefPage) {
            this.common_refer_page = commonRefPage;
            return this;
        }


        public Builder common_refer_event(String commonRefEvent) {
            this.common_refer_event = commonRefEvent;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Copies content, refer page and refer event from the given model. Title is not copied, so
         * the builder keeps whatever title it already held.
         */
        public Builder fromPrototype(AppElementExposeModel model) {
            element_content = model.element_content;
            common_refer_page = model.common_refer_page;
            common_refer_event = model.common_refer_event;
            return this;
        }

        public AppElementExposeModel build() {
            return new AppElementExposeModel(this);
        }

    }


    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        // Every key is added only for a non-null, non-empty value. A model with nothing set yields
        // {} unless the tracker has a current page or event.
        try {

            if (!TextUtils.isEmpty(element_content)) {
                // The content and title keys carry a leading $, unlike the two refer keys.
                jsonObject.put("$element_content", element_content);
            }

            // The stored common_refer_page takes no part here: the tracker's current refer page
            // decides both whether the key appears and what it holds.
            if (!TextUtils.isEmpty(SensorsTracker.INSTANCE.getCurrentReferPage())) {
                jsonObject.put("common_refer_page", SensorsTracker.INSTANCE.getCurrentReferPage());
            }

            if (!TextUtils.isEmpty(SensorsTracker.INSTANCE.getCurrentReferEvent())) {
                jsonObject.put("common_refer_event", SensorsTracker.INSTANCE.getCurrentReferEvent());
            }


            if (!TextUtils.isEmpty(title)) {
                jsonObject.put("$title", title);
            }

        } catch (JSONException e) {
            // A JSONException is only printed. The keys added before it stay in the returned
            // object.
            e.printStackTrace();
        }

        return jsonObject;

    }
}
