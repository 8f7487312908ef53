/*
 * Serializable personality test result: a type, a name, rates, display text and icon, a progress
 * flag, and a list of matched results of the same class.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable
import com.google.gson.annotations.SerializedName

/**
 * MBTI Result
 */

class CharacterTestResult : JsonSerializable() {
    @JvmField
    var type: MbtiType? = null
    @JvmField
    var name: String? = null
    /**
     * Both rates are doubles that stay 0.0 when the payload omits them.
     */
    @JvmField
    var rate: Double = 0.0
    @JvmField
    var like_rate: Double = 0.0
    @JvmField
    var icon: String? = null
    @JvmField
    var text: Array<String>? = null
    /**
     * Each matched entry is itself a CharacterTestResult, so results can nest.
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
        @SerializedName(value = "INT")
        INT("出类拔萃的权谋家"),

        @SerializedName(value = "ENT")
        ENT("英明果断的指挥官"),

        @SerializedName(value = "INF")
        INF("德高望重的大作家"),

        @SerializedName(value = "ENF")
        ENF("德艺双馨的主持人"),

        @SerializedName(value = "ISJ")
        ISJ("恪尽职守的公务员"),

        @SerializedName(value = "ESJ")
        ESJ("披荆斩棘的大Boss"),

        @SerializedName(value = "ISP")
        ISP("独具匠心的手艺人"),

        @SerializedName(value = "ESP")
        ESP("闪闪发光的大明星");
    }
}
