/*
 * Reads the current member's quick match settings from the stored configuration. The
 * quick_match_settings string is parsed as a JSON object. The entry keyed by the last character of
 * the member id is then mapped by Gson onto a QuickMatchModel carrying a type, title and message.
 */
package com.daltavia.ui.live.video.bean

import android.content.Context
import base.BaseBean as BaseModel
import app.common.utils.SpUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.google.gson.Gson
import org.json.JSONObject

class QuickMatchModel : BaseModel() {
    var type = 0
    var title: String? = ""
    var msg: String? = ""

    companion object {
        /**
         * Type codes that anyone can read but only this class can reassign.
         */
        var ENTER_VIDEO_ROOM = 1
            private set
        var CONNECT_MIC = 2
            private set

        /**
         * Returns null when the settings string is empty or any step throws; for example, an empty
         * member id makes get(lastIndex) read index -1 and throw. Member id 10087 looks up key 7.
         */
        @JvmStatic
        fun getQuickMatchSetting(context: Context?): QuickMatchModel? {
            val configuration = SpUtils.getConfiguration(context)
            if (!StringUtils.isEmpty(configuration?.quick_match_settings)) {
                try {
                    val `object` = JSONObject(configuration?.quick_match_settings)
                    val memberId = ExtCurrentMember.mine(context).member_id
                    // Settings are keyed by the last character of the member id
                    val str: Char? = memberId?.get(memberId.lastIndex)
                    // A missing key makes optString return an empty string, for which Gson returns
                    // null rather than throwing.
                    return Gson().fromJson(`object`.optString(str?.toString()), QuickMatchModel::class.java)
                } catch (e: Exception) {
                    return null
                }
            }
            return null
        }
    }
}
