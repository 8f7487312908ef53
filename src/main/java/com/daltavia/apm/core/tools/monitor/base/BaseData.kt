package com.daltavia.apm.core.tools.monitor.base

import com.google.gson.Gson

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
            // Serializes this object with Gson; any exception is printed and yields an empty string
            // instead of propagating.
            return (Gson().toJson(this)).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
