/*
 * Base record for monitoring data, stamped with its creation time, with a pretty-printed JSON
 * toString.
 */
package com.daltavia.apm.apmtools.monitor.base

import com.google.gson.GsonBuilder
import org.json.JSONObject

open class BaseData() {
    var recordTime = System.currentTimeMillis()
    var id: Int = 0
    var exJson: JSONObject? = null

    override fun toString(): String {
        return try {
            val builder = GsonBuilder()
            builder.setPrettyPrinting()
            builder.serializeNulls()
            // Gson uses the runtime class, so subclass fields are included; failures return an
            // empty string.
            builder.create().toJson(this).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            "";
        }
    }
}
