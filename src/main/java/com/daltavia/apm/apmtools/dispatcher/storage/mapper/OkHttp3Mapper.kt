/*
 * Converts timeline-style HTTP request records to and from their stored entity. Each phase of a
 * call (DNS, TCP, TLS, first response bytes) is kept as a start and an end timestamp rather than
 * as a cost. The address list is stored as a JSON array string and exJson as JSON object text;
 * every other field is copied as is.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.mapper

import com.daltavia.apm.apmtools.dispatcher.storage.entity.OkHttpEntity3
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.OkHttpData3
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object OkHttp3Mapper {

    fun mapToEntity(data: OkHttpData3) = OkHttpEntity3(
        data.id,
        data.recordTime,
        data.url,
        data.method,
        data.requestSize,
        data.responseSize,
        data.responseCode,
        data.hostName,
        toJsonArray(data.ipList),
        data.startAt,
        data.dnsStartAt,
        data.dnsEndAt,
        data.tcpStartAt,
        data.tcpEndAt,
        data.tlsStartAt,
        data.tlsEndAt,
        data.firstPackageStartAt,
        data.firstPackageEndAt,
        data.endAt,
        data.exJson?.toString()
    )

    @Throws(JSONException::class)
    fun mapToData(entity: OkHttpEntity3) = OkHttpData3().apply {
        id = entity.id
        recordTime = entity.recordTime
        url = entity.url
        method = entity.method
        requestSize = entity.requestSize
        responseSize = entity.responseSize
        // The response code is read from the entity's requestCode field, which is backed by the
        // okhttp3 table's requestCode column.
        responseCode = entity.requestCode
        hostName = entity.hostName
        ipList = toList(entity.ipList)
        startAt = entity.startAt
        dnsStartAt = entity.dnsStartAt
        dnsEndAt = entity.dnsEndAt
        tcpStartAt = entity.tcpStartAt
        tcpEndAt = entity.tcpEndAt
        tlsStartAt = entity.tlsStartAt
        tlsEndAt = entity.tlsEndAt
        firstPackageStartAt = entity.firstPackageStartAt
        firstPackageEndAt = entity.firstPackageEndAt
        endAt = entity.endAt
        exJson = entity.exJson?.let { JSONObject(it) }
    }

    /**
     * Null becomes the empty array text [], so the NOT NULL ipList column is always filled.
     */
    private fun toJsonArray(list: List<String>?) = JSONArray(list ?: emptyList<String>()).toString()

    /**
     * Inverse of toJsonArray: the text [] gives an empty list.
     */
    private fun toList(json: String): List<String> {
        val array = JSONArray(json)
        return List(array.length()) { array.getString(it) }
    }
}
