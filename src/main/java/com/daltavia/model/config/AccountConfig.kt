package com.daltavia.model.config

import base.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * Minimum-version switch for the account feature.
 */
class AccountConfig : BaseBean() {
    // 最小版本号
    @field:SerializedName(value = "min_version")
    var minVersion: String? = null

    // 是否可用
    fun isEnabled(): Boolean {
        // A null or empty minVersion always means disabled.
        return if (!minVersion.isNullOrEmpty())
            // String comparison, character by character, not numeric: "daltavia-7.7.400" passes, but
            // "daltavia-7.7.5" fails because '4' < '5'.
            !minVersion.isNullOrBlank() && "daltavia-7.7.448".compareTo(minVersion.orEmpty()) >= 0
        else false
    }
}
