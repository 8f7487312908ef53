/*
 * Converts detailed HTTP request records, with host, resolved addresses and per-phase costs, to
 * and from their stored entity. The address list is stored as a JSON array string and read back
 * into a list, and exJson is stored as JSON object text.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.mapper

import com.daltavia.apm.apmtools.dispatcher.storage.entity.OkHttpEntity2
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.OkHttpData2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object OkHttp2Mapper {

    fun mapToEntity(data: OkHttpData2) = OkHttpEntity2(
        data.id,
        data.recordTime,
        data.url,
        data.requestSize,
        data.responseSize,
        data.startTime,
        data.costTime,
        data.responseCode,
        data.method,
        data.hostName,
        toJsonArray(data.ipList),
        data.dnsCost,
        data.tcpCost,
        data.tlsCost,
        data.firstPackageCost,
        data.exJson?.toString()
    )

    @Throws(JSONException::class)
    fun mapToData(entity: OkHttpEntity2) = OkHttpData2().apply {
        id = entity.id
        recordTime = entity.recordTime
        url = entity.url
        requestSize = entity.requestSize
        responseSize = entity.responseSize
        startTime = entity.startTime
        costTime = entity.costTime
        // The response code comes back from the entity's requestCode field.
        responseCode = entity.requestCode
        method = entity.method
        hostName = entity.hostName
        ipList = toList(entity.ipList)
        dnsCost = entity.dnsCost
        tcpCost = entity.tcpCost
        tlsCost = entity.tlsCost
        firstPackageCost = entity.firstPackageCost
        exJson = entity.exJson?.let { JSONObject(it) }
    }

    /**
     * A null list is stored as [] and a list of a and b as ["a","b"], so the NOT NULL ipList
     * column always gets text.
     */
    private fun toJsonArray(list: List<String>?) = JSONArray(list ?: emptyList<String>()).toString()

    /**
     * Rebuilds the list in array order. Text that is not a JSON array throws JSONException, which
     * mapToData passes on.
     */
    private fun toList(json: String): List<String> {
        val array = JSONArray(json)
        return List(array.length()) { array.getString(it) }
    }
}
