/*
 * Base for message attachments filled from JSON. initWithJson keeps the raw text and hands each
 * key to the subclass, and toJson writes the object back out with Gson.
 */
package com.daltavia.model.base;

import com.google.gson.Gson;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseObject implements MsgAttachment, Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Included in Gson output, since it is a plain instance field.
     */
    public String json;

    public abstract void initParamWithJsonAndKey(JSONObject json, String key) throws JSONException;

    public void initWithJson(JSONObject json) {
        if (json == null) {
            return;
        }
        this.json = json.toString();
        for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            // A failure on one key is logged and the loop moves on to the next key.
            try {
                initParamWithJsonAndKey(json, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toJson(boolean interalFormat) {
        // Stays empty when Gson fails, so toString then returns an empty string.
        String jsonStr = "";
        try {
            jsonStr = new Gson().toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    public String toString() {
        return this.toJson(false);
    }

}
