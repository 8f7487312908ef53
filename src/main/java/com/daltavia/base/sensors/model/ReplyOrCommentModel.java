/*
 * Records the outcome of a reply or comment action and serialises it to a JSONObject. Values are
 * set through the chained Builder, optionally copied from an existing model with fromPrototype,
 * and fixed by build through the private constructor. In the JSON the four text fields appear only
 * when non-empty, while is_success is always present.
 */
package com.daltavia.base.sensors.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyOrCommentModel {
    private String reply_or_comment_type;
    private String reply_or_comment_page;
    private String reply_or_comment_moment_id;
    private String moment_type;
    /**
     * This is primitive, so it cannot be left out: a builder that never calls is_success produces
     * false.
     */
    private boolean is_success = false;//成功还是失败



    /**
     * Returns a new JSONObject on each call. Null or empty strings, as judged by
     * TextUtils.isEmpty, leave their keys out. If a put throws JSONException, the stack trace is
     * printed and the partial object is returned.
     */
    public JSONObject changeToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(reply_or_comment_type)) {
                jsonObject.put("reply_or_comment_type", reply_or_comment_type);
            }
            if (!TextUtils.isEmpty(reply_or_comment_page)) {
                jsonObject.put("reply_or_comment_page", reply_or_comment_page);
            }
            if (!TextUtils.isEmpty(reply_or_comment_moment_id)) {
                jsonObject.put("reply_or_comment_moment_id", reply_or_comment_moment_id);
            }
            if (!TextUtils.isEmpty(moment_type)) {
                jsonObject.put("moment_type", moment_type);
            }
            // This is unconditional, so a result always carries is_success; for example, a builder
            // with nothing set gives {"is_success": false}.
            jsonObject.put("is_success", is_success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static class Builder {

        private String reply_or_comment_type;
        private String reply_or_comment_page;
        private String reply_or_comment_moment_id;
        private String moment_type;
        private boolean is_success = false;//成功还是失败


        public Builder reply_or_comment_type(String reply_or_comment_type) {
            this.reply_or_comment_type = reply_or_comment_type;
            return this;
        }

        public Builder reply_or_comment_page(String reply_or_comment_page) {
            this.reply_or_comment_page = reply_or_comment_page;
            return this;
        }

        public Builder reply_or_comment_moment_id(String reply_or_comment_moment_id) {
            this.reply_or_comment_moment_id = reply_or_comment_moment_id;
            return this;
        }

        public Builder moment_type(String moment_type) {
            this.moment_type = moment_type;
            return this;
        }

        public Builder is_success(boolean is_success) {
            this.is_success = is_success;
            return this;
        }

        /**
         * Overwrites all five builder fields from the instance, so earlier setter calls are
         * replaced. A null instance throws NullPointerException.
         */
        public Builder fromPrototype(ReplyOrCommentModel instance) {
            this.reply_or_comment_type = instance.reply_or_comment_type;
            this.reply_or_comment_page = instance.reply_or_comment_page;
            this.reply_or_comment_moment_id = instance.reply_or_comment_moment_id;
            this.moment_type = instance.moment_type;
            this.is_success = instance.is_success;
            return this;
        }

        public ReplyOrCommentModel build() {
            return new ReplyOrCommentModel(this);
        }
    }

    /**
     * Copies the five builder fields; is_success keeps the builder's default of false unless it
     * was set.
     */
    private ReplyOrCommentModel(Builder b) {
        this.reply_or_comment_type = b.reply_or_comment_type;
        this.reply_or_comment_page = b.reply_or_comment_page;
        this.reply_or_comment_moment_id = b.reply_or_comment_moment_id;
        this.moment_type = b.moment_type;
        this.is_success = b.is_success;
    }
}
