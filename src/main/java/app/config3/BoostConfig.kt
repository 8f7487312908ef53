/*
 * Parses the boost_setting JSON string from the stored V3 module config into a BoostSetting.
 */
package app.config3

import app.InviteDialogGuard
import app.util5.PrefUtils
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.ui.live.video.bean.BoostSetting
import json.JsonUtils

object BoostConfig {
    @JvmStatic
    fun getBoostSetting(): BoostSetting? {
        val boostSettingStr: V3ModuleConfig? =
            PrefUtils.getV3ModuleConfig(InviteDialogGuard.getAppContext())
        val boostSetting = boostSettingStr?.boost_setting
        // If parsing throws, the exception is printed and null is returned instead of being
        // propagated.
        return try {
            JsonUtils.fromJson(boostSetting, BoostSetting::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


}
