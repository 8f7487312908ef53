/*
 * Chooses a route label of "rts", "lbhq" or "cdn" for an id. It takes the id's last two digits and
 * tests them against two-digit ranges read from a JSON string in the stored V3 configuration.
 * "rts" is returned for an empty config, an empty id, no matching range or any parse failure, and
 * a matching "cdn" range wins over "lbhq".
 */
package app.util5

import app.util.CommonModule.context as appContext
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import org.json.JSONObject

object AgoraRouteSelector {
    @JvmStatic
    fun selectRoute(agoraId: String?): String {
        val context = appContext
        val config: V3Configuration? = PrefUtils.getV3Configuration(context)
        val agoraLbhqOrRts = config?.agora_lbhq_or_rts
        if (StringUtils.isEmptyString(agoraLbhqOrRts)) return "rts"
        if (StringUtils.isEmptyString(agoraId)) return "rts"
        var lastTest = 0
        var cdnString = ""
        return try {
            if (agoraId != null && agoraId.length > 2) {
                // Only ids longer than two characters are read, so "ab" keeps 0. For "user47" this
                // gives 47, while a non-digit ending throws and the outer catch returns "rts".
                lastTest = agoraId.substring(agoraId.length - 2).toInt()
            }

            // optString gives an empty string when a key is missing, so that range is
            // simply skipped.
            val json = JSONObject(agoraLbhqOrRts)
            val rtsString = json.optString("rts", "") ?: ""
            val lbhqString = json.optString("lbhq", "") ?: ""
            cdnString = json.optString("cdn", "") ?: ""

            // 检查和解析 "rts" 范围字符串
            if (rtsString.length == 5) {
                val min = rtsString.substring(0, 2).toInt()
                val max = rtsString.substring(3, 5).toInt()
            }

            // 检查和解析 "lbhq" 范围字符串
            val result: String
            // A range needs exactly five characters, such as "40-59": characters 0-1 and 3-4 are
            // parsed and the middle one is ignored, so 47 yields "lbhq" and 12 yields "rts".
            if (lbhqString.length == 5) {
                val min = lbhqString.substring(0, 2).toInt()
                val max = lbhqString.substring(3, 5).toInt()
                result = if (min <= lastTest && lastTest <= max) "lbhq" else "rts"
            } else {
                result = "rts"
            }

            // 检查和解析 "cdn" 范围字符串
            try {
                if (cdnString.length == 5) {
                    val min = cdnString.substring(0, 2).toInt()
                    val max = cdnString.substring(3, 5).toInt()
                    if (min <= lastTest && lastTest <= max) return "cdn"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result
        } catch (e: Exception) {
            e.printStackTrace()
            "rts"
        }
    }
}
