/*
 * Copies each entry of the client's common data map to the top level of the shared result, where a
 * key that is already present is overwritten.
 */
package com.daltavia.apm.apmtools.dispatcher.collector

import android.content.Context

import com.daltavia.apm.apmtools.api.MiApmClient

import org.json.JSONObject

class CommonCollector : ICollector {
    override fun collect(context: Context, collectData: JSONObject) {
        val commonMap = MiApmClient.getCommonDatas()
        val commonKeys = commonMap.keys
        val iterator = commonKeys.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            collectData.put(key, commonMap[key])
        }
    }
}
