/*
 * Decides whether the current member belongs to the experiment group for the moment-tab position.
 * It uses the stored module config's switch, province list and sex list, plus the young-person age
 * range.
 */
package com.daltavia.ab

import app.AppDelegate
import app.util5.PrefUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.CurrentMember
import json.JsonUtils
import app.logging.Logger2

object ABTabMomentUtil {

    private const val TAG = "ABTabMomentUtil"

    @JvmStatic
    fun getPosMoment(member: CurrentMember?): Boolean {
        Logger2.debug(
            TAG, "setPosMoment:: province=${member?.current_location?.province} " +
                    "sex=${member?.sex}, age=${member?.age}"
        )
        val province = member?.current_location?.province
        val age = member?.age ?: 0
        val sex = member?.sex ?: 0
        var result = false
        // A missing province or a non-positive age returns false without reading the config, and
        // so does a null member.
        if (!StringUtils.isEmptyString(province) && age > 0) {
            val config = PrefUtils.getV3ModuleConfig(AppDelegate.requireApplication())?.ab_config_tab_pos_moment
            val youngPerson = PrefUtils.getV3ModuleConfig(AppDelegate.requireApplication())?.young_person_config

            config?.run {
                Logger2.debug(TAG, "config= ${JsonUtils.toJson(this)}")
                Logger2.debug(TAG, "young_person_config= ${youngPerson?.let { JsonUtils.toJson(it) }}")

                if (switch == 1) {
                    if (!StringUtils.isEmptyString(config.province)) {
                        // Every 省 and 市 is removed from the member's province before the substring
                        // check, so a province of X省 matches config text containing X. Sex is
                        // likewise matched as a substring of the config value's string form.
                        if (province != null &&
                            config.province?.contains(("省|市").toRegex().replace(province, "")) == true &&
                            config.sex?.toString()?.contains(sex.toString()) == true &&
                            youngPerson?.age?.let {
                                // The range is inclusive and needs two entries: [18, 30] accepts
                                // 18 and 30 but rejects 31.
                                it.size > 1 && (age >= it[0] && age <= it[1])
                            } == true
                        ) {
                            result = true
                        }
                    }

                } else {
                    Logger2.debug(TAG, "关闭配置")
                }
            }

            Logger2.debug(TAG, "setPosMoment:: 是否是试验组 $result")
        }
        return result
    }

}
