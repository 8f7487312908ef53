/*
 * Converts frame-rate records to and from their stored entity. fps, duration, stack text and page
 * names are copied as they are, while exJson is written as JSON text and rebuilt as a JSONObject
 * on read, with null kept as null.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.mapper

import com.daltavia.apm.apmtools.dispatcher.storage.entity.FpsEntity
import com.daltavia.apm.apmtools.monitor.jobs.fps.FpsData
import org.json.JSONException
import org.json.JSONObject

object FpsMapper {

    fun mapToEntity(data: FpsData) = FpsEntity(
        data.id,
        data.recordTime,
        data.fps,
        data.duration,
        data.stackInfo,
        data.currentActivityName,
        data.currentFragmentName,
        data.exJson?.toString()
    )

    @Throws(JSONException::class)
    fun mapToData(entity: FpsEntity) = FpsData().apply {
        id = entity.id
        recordTime = entity.recordTime
        fps = entity.fps
        duration = entity.duration
        stackInfo = entity.stackInfo
        currentActivityName = entity.currentActivityName
        currentFragmentName = entity.currentFragmentName
        exJson = entity.exJson?.let { JSONObject(it) }
    }
}
