/*
 * Converts layout-inflation records to and from their stored entity, copying page name, page type,
 * cost and the first-inflate flag as they are. exJson is stored as JSON text and parsed back, so
 * bad stored text makes mapToData throw JSONException.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.mapper

import com.daltavia.apm.apmtools.dispatcher.storage.entity.InflateEntity
import com.daltavia.apm.apmtools.monitor.jobs.activity.inflate.InflateData
import org.json.JSONException
import org.json.JSONObject

object InflateMapper {

    fun mapToEntity(data: InflateData) = InflateEntity(
        data.id,
        data.recordTime,
        data.pageName,
        data.pageType,
        data.inflateCost,
        data.isFirstInflate,
        data.exJson?.toString()
    )

    @Throws(JSONException::class)
    fun mapToData(entity: InflateEntity) = InflateData().apply {
        id = entity.id
        recordTime = entity.recordTime
        pageName = entity.pageName
        pageType = entity.pageType
        inflateCost = entity.inflateCost
        isFirstInflate = entity.isFirstInflate
        exJson = entity.exJson?.let { JSONObject(it) }
    }
}
