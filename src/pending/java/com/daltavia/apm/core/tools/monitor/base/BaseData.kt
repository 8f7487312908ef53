package com.daltavia.apm.core.tools.monitor.base

import b5.f_2

import org.json.JSONObject

open class BaseData {

    @Transient
    var exJson: JSONObject? = null

    @Transient
    var id: Int = 0

    @Transient
    var recordTime: Long = System.currentTimeMillis()

    override fun toString(): String {
        return try {
            // Serializes this object with f_2; any exception is printed and yields an empty string
            // instead of propagating.
            return (f_2().s(this)).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
