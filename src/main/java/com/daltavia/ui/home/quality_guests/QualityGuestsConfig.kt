/*
 * Static lookup tables for quality-guest categories. bgConfigs maps the string codes "1" to "4" to
 * a category label, three drawable resources and an ARGB colour string. The drawables are a home
 * list icon, a personal page background and a certified list background. CertificationType pairs
 * the numeric codes 1 and 2 with certified and not-certified guests.
 */
package com.daltavia.ui.home.quality_guests

import app.serial.JsonSerializable
import cn.iyidui.R

object QualityGuestsConfig {

    /**
     * type repeats the map key as an Int; color is a "#AARRGGBB" hex string such as "#FF9C56F5",
     * with the alpha byte first.
     */
    data class QualityGuestsBgConfig(
        val type: Int,
        val des: String,
        val homeListIcon: Int,
        val personalPageBg: Int,
        val certifiedListBg: Int,
        val color: String,
    ) : JsonSerializable()

    /**
     * Lookup by type has to compare the Int field, since no helper here maps a code to a constant.
     */
    enum class CertificationType(val type: Int, private val des: String) {
        CERTIFIED(1, "已认证的优质嘉宾"),
        NOT_CERTIFIED(2, "未认证的优质嘉宾");
    }

    /**
     * Keys are strings, so a caller holding an Int code must convert it first; any key other than
     * "1" to "4" makes get return null.
     */
    val bgConfigs = mapOf(
        "1" to QualityGuestsBgConfig(
            1,
            "有车",
            R.drawable.ic_home_have_car,
            R.drawable.ic_personal_have_car_bg,
            R.drawable.ic_certified_have_car_bg,
            "#FF9C56F5"
        ),
        "2" to QualityGuestsBgConfig(
            2,
            "高学历",
            R.drawable.ic_home_have_education,
            R.drawable.ic_personal_have_education_bg,
            R.drawable.ic_certified_have_education_bg,
            "#FFEF694E"
        ),
        "3" to QualityGuestsBgConfig(
            3,
            "高收入",
            R.drawable.ic_home_have_money,
            R.drawable.ic_personal_have_money_bg,
            R.drawable.ic_certified_have_money_bg,
            "#FF3D61E4"
        ),
        "4" to QualityGuestsBgConfig(
            4,
            "有房",
            R.drawable.ic_home_have_house,
            R.drawable.ic_personal_have_house_bg,
            R.drawable.ic_certified_have_house_bg,
            "#FFEA60AF"
        )
    )
}
