package com.daltavia.apm.apmtools.monitor.base

import d.o.b.g_2
import org.json.JSONObject

open class BaseData() {
    var recordTime = System.currentTimeMillis()
    var id: Int = 0
    var exJson: JSONObject? = null

    override fun toString(): String {
        return try {
            // Serialisation goes through the configured builder; any exception yields an empty
            // string instead of propagating from toString.
            val builder = g_2()
            builder.f()
            builder.c()
            builder.b().s(this).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            "";
        }
    }
}
