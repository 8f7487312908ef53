/*
 * Holds the properties of an operation on a making-friends card and turns them into a JSONObject
 * keyed by the field names. The chained Builder collects values, build() copies them through the
 * private constructor, and changeToJsonObject() writes the non-empty strings and a positive
 * headcount. The title goes out under the key "$title".
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MakingFriendsCardOperationModel {

    private String making_friends_card_operation_type;
    private String making_friends_card_live_type;
    private String making_friends_card_cupid_id;
    /**
     * An int defaulting to 0; unlike the age fields in the other models, 0 here means the key is
     * left out.
     */
    private int making_friends_card_headcount;
    private String making_friends_card_live_id;
    private String making_friends_card_recommend_id;
    private String recom_id;
    private String common_refer_page;
    private String title;

    /**
     * A new JSONObject on each call; null or "" strings are skipped, so fields never set do not
     * appear. A JSONException ends the remaining puts, and the partially filled object is still
     * returned.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(making_friends_card_operation_type)) {
                jsonObject.put("making_friends_card_operation_type", making_friends_card_operation_type);
            }
            if (!TextUtils.isEmpty(making_friends_card_live_type)) {
                jsonObject.put("making_friends_card_live_type", making_friends_card_live_type);
            }
            if (!TextUtils.isEmpty(making_friends_card_cupid_id)) {
                jsonObject.put("making_friends_card_cupid_id", making_friends_card_cupid_id);
            }
            // Only counts above zero are written: 3 goes out as 3, while 0 or any negative value
            // leaves the key out.
            if (making_friends_card_headcount > 0) {
                jsonObject.put("making_friends_card_headcount", making_friends_card_headcount);
            }
            if (!TextUtils.isEmpty(making_friends_card_live_id)) {
                jsonObject.put("making_friends_card_live_id", making_friends_card_live_id);
            }
            if (!TextUtils.isEmpty(making_friends_card_recommend_id)) {
                jsonObject.put("making_friends_card_recommend_id", making_friends_card_recommend_id);
            }
            if (!TextUtils.isEmpty(recom_id)) {
                jsonObject.put("recom_id", recom_id);
            }
            if (!TextUtils.isEmpty(common_refer_page)) {
                jsonObject.put("common_refer_page", common_refer_page);
            }
            // Stored as title but written under "$title", and only when non-empty.
            if (!TextUtils.isEmpty(title)) {
                jsonObject.put("$title", title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Private, so only Builder.build() creates instances; all nine builder fields are copied.
     */
    private MakingFriendsCardOperationModel(Builder builder) {
        making_friends_card_operation_type = builder.making_friends_card_operation_type;
        making_friends_card_live_type = builder.making_friends_card_live_type;
        making_friends_card_cupid_id = builder.making_friends_card_cupid_id;
        making_friends_card_headcount = builder.making_friends_card_headcount;
        making_friends_card_live_id = builder.making_friends_card_live_id;
        making_friends_card_recommend_id = builder.making_friends_card_recommend_id;
        recom_id = builder.recom_id;
        common_refer_page = builder.common_refer_page;
        title = builder.title;
    }


    /**
     * Each setter stores its argument without checks and returns this for chaining; the last call
     * for a field wins.
     */
    public static class Builder {
        private String making_friends_card_operation_type;
        private String making_friends_card_live_type;
        private String making_friends_card_cupid_id;
        private int making_friends_card_headcount;
        private String making_friends_card_live_id;
        private String making_friends_card_recommend_id;
        private String recom_id;
        private String common_refer_page;
        private String title;

        public Builder making_friends_card_operation_type(String val) {
            making_friends_card_operation_type = val;
            return this;
        }

        public Builder making_friends_card_live_type(String val) {
            making_friends_card_live_type = val;
            return this;
        }

        public Builder making_friends_card_cupid_id(String val) {
            making_friends_card_cupid_id = val;
            return this;
        }

        public Builder making_friends_card_headcount(int val) {
            making_friends_card_headcount = val;
            return this;
        }

        public Builder making_friends_card_live_id(String val) {
            making_friends_card_live_id = val;
            return this;
        }

        public Builder making_friends_card_recommend_id(String val) {
            making_friends_card_recommend_id = val;
            return this;
        }

        public Builder recom_id(String val) {
            recom_id = val;
            return this;
        }

        public Builder common_refer_page(String val) {
            common_refer_page = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        /**
         * Copies six of the model's fields. recom_id, common_refer_page and title are not copied
         * and keep the builder's own values, so a caller deriving a new model must set them again
         * if needed.
         */
        public Builder fromPrototype(MakingFriendsCardOperationModel l) {
            making_friends_card_operation_type = l.making_friends_card_operation_type;
            making_friends_card_live_type = l.making_friends_card_live_type;
            making_friends_card_cupid_id = l.making_friends_card_cupid_id;
            making_friends_card_headcount = l.making_friends_card_headcount;
            making_friends_card_live_id = l.making_friends_card_live_id;
            making_friends_card_recommend_id = l.making_friends_card_recommend_id;
            return this;
        }

        /**
         * Returns a new model from the builder's current state on every call, so the builder can
         * be reused.
         */
        public MakingFriendsCardOperationModel build() {
            return new MakingFriendsCardOperationModel(this);
        }
    }
}
