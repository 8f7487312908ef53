package com.daltavia.core.configuration.bean.modular

import com.google.gson.annotations.SerializedName

import base.BaseBean

open class BaseModuleConfig : BaseBean() {
    @SerializedName("min_version")
    var minVersion: String? = null

    /**
     * Blank or absent minVersion means disabled; otherwise the fixed version string is compared to
     * it as plain strings, character by character.
     */
    open fun isEnabled(): Boolean {
        val enabledMinVersion = minVersion != null && !minVersion!!.isBlank()
        return enabledMinVersion && "daltavia-7.7.448" >= minVersion!!
    }
}
