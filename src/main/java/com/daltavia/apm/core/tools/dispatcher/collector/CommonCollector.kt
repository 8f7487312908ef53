/*
 * Copies every entry of ApmSdk.getTags() into the given object as a top-level key, replacing any
 * field of the same name.
 */
package com.daltavia.apm.core.tools.dispatcher.collector

import android.content.Context
import app.apm.ApmSdk
import org.json.JSONException
import org.json.JSONObject

class CommonCollector : ICollector {
    @Throws(JSONException::class)
    override fun collect(context: Context, collectData: JSONObject) {
        val tags = ApmSdk.getTags()
        tags.keys.forEach {
            collectData.put(it, tags[it])
        }
    }
}
