/*
 * Writes the APM library's version, its code tag and the fixed platform name android as top-level
 * fields.
 */
package com.daltavia.apm.apmtools.dispatcher.collector

import android.content.Context

import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.dispatcher.collector.ICollector.LIB_DATA.LIB_VERSION
import com.daltavia.apm.apmtools.dispatcher.collector.ICollector.LIB_DATA.LIB_VERSION_NAME
import com.daltavia.apm.apmtools.dispatcher.collector.ICollector.LIB_DATA.PLATFORM

import org.json.JSONObject

class LibCollector : ICollector {

    override fun collect(context: Context, collectData: JSONObject) {
        // This is the same value GitCollector stores as commit_id under git_data.
        collectData.put(LIB_VERSION, MiApmClient.getApmVersion())
        collectData.put(LIB_VERSION_NAME, MiApmClient.getApmCodeTag())
        collectData.put(PLATFORM, "android")
    }

}
