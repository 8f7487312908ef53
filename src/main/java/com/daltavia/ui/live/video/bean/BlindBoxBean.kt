/*
 * Extracts blind box display settings from a gift's JSON ext string. getGiftExt parses the string
 * into a map and returns null on empty or malformed input. getGiftBlindBox reads the map's
 * blind_box entry and copies only the fields that have the expected types into a new BlindBoxBean.
 */
package com.daltavia.ui.live.video.bean

import com.google.gson.Gson
import app.util5.logVerbose
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.daltavia.common.utils.StringUtils
import base.BaseBean

class BlindBoxBean : BaseBean() {

    var scene_type: String? = null
    var font_color: String? = null
    var bg_color: String? = null
    var scene_id: String? = null

    companion object {
        const val TAG = "BlindBoxBean"
        private fun getGiftExt(ext: String?): HashMap<String, Any>? {
            logVerbose(TAG, "getGiftExt::ext=$ext")
            if (StringUtils.isEmptyString(ext)) return null
            try {
                // With Any as the value type, Gson turns nested objects into LinkedTreeMap and
                // every number into Double, which the reads below rely on.
                return Gson().fromJson<HashMap<String, Any>>(ext, object : TypeToken<HashMap<String, Any>>() {
                }.type)
            } catch (e: JsonSyntaxException) {
                logVerbose(TAG, "getGiftExt:: JsonSyntaxException ext = $ext")
            } catch (e: JsonParseException) {
                logVerbose(TAG, "getGiftExt:: JsonParseException ext = $ext")
            } catch (e: IllegalStateException) {
                logVerbose(TAG, "getGiftExt:: JsonParseException ext = $ext")
            }
            return null
        }

        fun getGiftBlindBox(ext: String?): BlindBoxBean? {
            logVerbose(TAG, "getGiftBlindBox::ext = $ext")
            var blindBoxBean: BlindBoxBean? = null
            val extMaps = getGiftExt(ext)
            logVerbose(TAG, "extMaps=$extMaps")
            if (extMaps != null) {
                val box = extMaps["blind_box"]
                // A missing blind_box entry, or one that is not a JSON object, leaves the result
                // null.
                if (box is LinkedTreeMap<*, *>) {
                    blindBoxBean = BlindBoxBean().apply {
                        font_color = (box["font_color"] as? String)
                        bg_color = (box["bg_color"] as? String)
                        // A numeric scene_id of 12 arrives as 12.0 and is stored as "12.0"; a
                        // scene_id sent as a string is dropped.
                        val s = (box["scene_id"] as? Double)
                        if (s != null) {
                            scene_id = s.toString()
                        }
                        scene_type = box["scene_type"] as? String
                    }
                }
            }
            logVerbose(TAG, "blindBoxBean=$blindBoxBean")
            return blindBoxBean
        }


    }


}
