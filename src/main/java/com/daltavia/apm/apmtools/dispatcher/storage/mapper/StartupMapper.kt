/*
 * Converts startup records to and from their stored entity. The nested map of named timings is
 * stored as Gson JSON, and exJson as JSON object text.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.mapper

import com.daltavia.apm.apmtools.dispatcher.storage.entity.StartupEntity
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.StartupData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

object StartupMapper {

    fun mapToEntity(data: StartupData) = StartupEntity(
        data.id,
        data.recordTime,
        data.startAt,
        data.costTime,
        data.startType,
        Gson().toJson(data.entryMap),
        data.exJson?.toString()
    )

    @Throws(JSONException::class)
    fun mapToData(entity: StartupEntity) = StartupData().apply {
        id = entity.id
        recordTime = entity.recordTime
        startAt = entity.startAt
        costTime = entity.costTime
        startType = entity.startType
        // The map is always written, so a null map is stored as the text null. Gson reads that
        // text back as null, and the elvis turns it into an empty map, as it does for a null
        // column.
        entryMap = entity.entryMap?.let { Gson().fromJson<LinkedHashMap<String, LinkedHashMap<String, Long>>>(it, object : TypeToken<LinkedHashMap<String, LinkedHashMap<String, Long>>>() {}.type) } ?: LinkedHashMap()
        exJson = entity.exJson?.let { JSONObject(it) }
    }
}
