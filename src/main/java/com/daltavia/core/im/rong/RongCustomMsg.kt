/*
 * Defines a Rong message type that carries a string content and the inherited extra. encode turns
 * them into UTF-8 JSON bytes, adding user and mention info when present. The byte constructor
 * reads back only content and extra. Parcel writing and the parcel constructor use the same field
 * order, and CREATOR rebuilds instances from a parcel.
 */
package com.daltavia.core.im.rong

import android.os.Parcel
import android.os.Parcelable
import app.logging.Logger2.defaultLogger as logger
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import java.io.UnsupportedEncodingException
import org.json.JSONException
import org.json.JSONObject

@MessageTag(flag = 16, value = "Rong:Custom")
class RongCustomMsg : MessageContent {

    private val TAG = RongCustomMsg::class.java.simpleName

    /**
     * Starts empty, so encode always writes a content key even if it was never set.
     */
    var content = ""

    constructor()

    /**
     * Returns null only if UTF-8 encoding fails. A JSONException is logged, and the keys put
     * before it are still encoded.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {

            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo())
            }

            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo())
            }

            jsonObj.put("content", content)
            // extra comes from MessageContent. A null value drops the key instead of storing it.
            jsonObj.put("extra", extra)
        } catch (e: JSONException) {
            logger.e(TAG, "JSONException " + e.message)
        }

        try {
            return jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            logger.e(TAG, "UnsupportedEncodingException error=" + e.message)
        }

        return null
    }

    /**
     * Writes content before extra. The parcel constructor must read them in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelUtils.writeToParcel(dest, content)
        ParcelUtils.writeToParcel(dest, extra)
    }

    constructor(par: Parcel) : this() {
        content = ParcelUtils.readFromParcel(par)
        extra = ParcelUtils.readFromParcel(par)
    }

    /**
     * Null data or failed decoding leaves content empty and extra unchanged. Malformed JSON throws
     * JSONException to the caller.
     */
    @Throws(JSONException::class)
    constructor(data: ByteArray?) : this() {

        logger.i(TAG, "init:: ")

        if (data == null) return

        var jsonStr: String? = null
        try {
            jsonStr = String(data, charset("UTF-8"))

            logger.i(TAG, "init:: jsonStr = $jsonStr")

        } catch (e: UnsupportedEncodingException) {
            logger.e(TAG, "UnsupportedEncodingException e=" + e.message)
        }

        if (jsonStr == null) {
            logger.e(TAG, "jsonStr is null ")
            return
        }

        val jsonObj = JSONObject(jsonStr)

        // The has checks keep the current values when a key is missing.
        if (jsonObj.has("content")) {
            content = jsonObj.optString("content")
        }

        if (jsonObj.has("extra")) {
            extra = jsonObj.optString("extra")
        }

        logger.i(TAG, "init:: content=$content")
        logger.i(TAG, "init:: extra=$extra")
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android's parcel code finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<RongCustomMsg> {

        override fun createFromParcel(parcel: Parcel): RongCustomMsg {
            return RongCustomMsg(parcel)
        }

        override fun newArray(size: Int): Array<RongCustomMsg?> {
            return arrayOfNulls(size)
        }
    }
}
