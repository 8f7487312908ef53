package com.daltavia.core.configuration.bean.modular

import com.google.gson.annotations.SerializedName

import base.BaseBean

open class BaseModuleConfig : BaseBean() {
    @SerializedName("min_version")
    var minVersion: String? = null

    /**
     * Blank or absent minVersion means disabled; otherwise the fixed version string is compared to
     * it part by part as numbers, so "daltavia-7.7.448" is below "daltavia-7.10.0".
     */
    open fun isEnabled(): Boolean {
        val enabledMinVersion = minVersion != null && !minVersion!!.isBlank()
        return enabledMinVersion && compareVersion("daltavia-7.7.448", minVersion!!) >= 0
    }

    protected fun compareVersion(a: String, b: String): Int {
        val x = a.substringAfterLast('-').split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.substringAfterLast('-').split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (d != 0) return d
        }
        return 0
    }
}
