package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable
import c5.c

/**
 * MBTI Result
 */

class CharacterTestResult : JsonSerializable() {
    @JvmField
    var type: MbtiType? = null
    @JvmField
    var name: String? = null
    @JvmField
    var rate: Double = 0.0
    @JvmField
    var like_rate: Double = 0.0
    @JvmField
    var icon: String? = null
    @JvmField
    var text: Array<String>? = null
    /**
     * Entries reuse this same type, so results can nest.
     */
    @JvmField
    var matched: List<CharacterTestResult>? = null
    @JvmField
    var finished: Int = 0
    @JvmField
    var like_you: Int = 0
    @JvmField
    var view_url: String? = null

    enum class MbtiType(private val value: String) {
        @c(value = "INT")
        INT("出类拔萃的权谋家"),

        @c(value = "ENT")
        ENT("英明果断的指挥官"),

        @c(value = "INF")
        INF("德高望重的大作家"),

        @c(value = "ENF")
        ENF("德艺双馨的主持人"),

        @c(value = "ISJ")
        ISJ("恪尽职守的公务员"),

        @c(value = "ESJ")
        ESJ("披荆斩棘的大Boss"),

        @c(value = "ISP")
        ISP("独具匠心的手艺人"),

        @c(value = "ESP")
        ESP("闪闪发光的大明星");
    }
}
