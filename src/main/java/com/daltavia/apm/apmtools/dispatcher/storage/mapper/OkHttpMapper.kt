/*
 * Converts simple HTTP request records to and from their stored entity. Sizes, start time, cost
 * and exJson are carried across, with exJson kept as JSON text.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.mapper

import com.daltavia.apm.apmtools.dispatcher.storage.entity.OkHttpEntity
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.OkHttpData
import org.json.JSONException
import org.json.JSONObject

object OkHttpMapper {

    fun mapToEntity(data: OkHttpData) = OkHttpEntity(
        data.id,
        data.recordTime,
        data.url,
        data.requestSize,
        data.responseSize,
        data.startTime,
        data.costTime,
        data.responseCode,
        data.exJson?.toString()
    )

    @Throws(JSONException::class)
    fun mapToData(entity: OkHttpEntity) = OkHttpData().apply {
        id = entity.id
        recordTime = entity.recordTime
        url = entity.url
        requestSize = entity.requestSize
        responseSize = entity.responseSize
        startTime = entity.startTime
        costTime = entity.costTime
        // The response code is read back from the entity's requestCode field, which backs the
        // okhttp table's requestCode column.
        responseCode = entity.requestCode
        exJson = entity.exJson?.let { JSONObject(it) }
    }
}
