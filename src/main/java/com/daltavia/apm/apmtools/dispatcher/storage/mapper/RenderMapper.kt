/*
 * Converts page-render records to and from their stored entity, copying page name, load cost,
 * render cost and the first-render flag unchanged. exJson is stored as JSON text and parsed back
 * into a JSONObject, with null staying null.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.mapper

import com.daltavia.apm.apmtools.dispatcher.storage.entity.RenderEntity
import com.daltavia.apm.apmtools.monitor.jobs.activity.render.RenderData
import org.json.JSONException
import org.json.JSONObject

object RenderMapper {

    fun mapToEntity(data: RenderData) = RenderEntity(
        data.id,
        data.recordTime,
        data.activityName,
        data.loadCost,
        data.renderCost,
        data.isFirstRender,
        data.exJson?.toString()
    )

    @Throws(JSONException::class)
    fun mapToData(entity: RenderEntity) = RenderData().apply {
        id = entity.id
        recordTime = entity.recordTime
        activityName = entity.activityName
        loadCost = entity.loadCost
        renderCost = entity.renderCost
        isFirstRender = entity.isFirstRender
        exJson = entity.exJson?.let { JSONObject(it) }
    }
}
