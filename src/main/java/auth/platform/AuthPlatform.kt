/*
 * Ties each auth platform to one wire string, which serves as both its value and its Gson
 * serialized name.
 */
package auth.platform

import com.google.gson.annotations.SerializedName

enum class AuthPlatform(val value: String) {

    @SerializedName("webank")
    WE_BANK("webank"),

    @SerializedName("aliauth")
    ALI_AUTH("aliauth");

    companion object {

        /**
         * Exact, case-sensitive match only; null or any other string gives null.
         */
        fun fromValue(value: String?): AuthPlatform? =
            when (value) {
                "webank" -> WE_BANK
                "aliauth" -> ALI_AUTH
                else -> null
            }
    }
}
