/*
 * Converts detailed startup records to and from their stored entity. The phase timestamps and the
 * first shown page are copied as they are. The map of per-class timing info is stored as Gson
 * JSON, and exJson as JSON object text.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.mapper

import com.daltavia.apm.apmtools.dispatcher.storage.entity.StartupEntity2
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup2.StartupData2
import com.daltavia.apm.apmtools.monitor.jobs.function.ClassInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

object Startup2Mapper {

    /**
     * A null function map is stored as null, not as the text null.
     */
    fun mapToEntity(data: StartupData2) = StartupEntity2(
        data.id,
        data.recordTime,
        data.startType,
        data.functionMap?.let { Gson().toJson(it) },
        data.firstShownActivity,
        data.applicationStartAt,
        data.applicationOnCreateStartAt,
        data.applicationOnCreateEndAt,
        data.applicationEndAt,
        data.launchActivityStartAt,
        data.launchActivityRenderStartAt,
        data.firstScreenAt,
        data.exJson?.toString()
    )

    @Throws(JSONException::class)
    fun mapToData(entity: StartupEntity2) = StartupData2().apply {
        id = entity.id
        recordTime = entity.recordTime
        startType = entity.startType
        // The TypeToken subclass keeps the full generic type, so the map values come back as
        // ClassInfo objects. Gson reports malformed text with its own exception rather than with
        // JSONException.
        functionMap = entity.functionMap?.let { Gson().fromJson<LinkedHashMap<String, ClassInfo>>(it, object : TypeToken<LinkedHashMap<String, ClassInfo>>() {}.type) }
        firstShownActivity = entity.firstShownActivity
        applicationStartAt = entity.applicationStartAt
        applicationOnCreateStartAt = entity.applicationOnCreateStartAt
        applicationOnCreateEndAt = entity.applicationOnCreateEndAt
        applicationEndAt = entity.applicationEndAt
        launchActivityStartAt = entity.launchActivityStartAt
        launchActivityRenderStartAt = entity.launchActivityRenderStartAt
        firstScreenAt = entity.firstScreenAt
        exJson = entity.exJson?.let { JSONObject(it) }
    }
}
