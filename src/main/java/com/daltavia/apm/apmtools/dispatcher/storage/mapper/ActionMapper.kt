/*
 * Converts user-action records to and from their stored entity, field by field. actionValue and
 * exJson travel as text: they are written with toString and parsed back with JSONObject, and null
 * stays null in both directions.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.mapper

import com.daltavia.apm.apmtools.dispatcher.storage.entity.ActionEntity
import com.daltavia.apm.apmtools.monitor.jobs.useraction.ActionData
import org.json.JSONException
import org.json.JSONObject

object ActionMapper {

    fun mapToEntity(data: ActionData) = ActionEntity(
        data.id,
        data.recordTime,
        data.actionType,
        data.actionName,
        data.actionValue?.toString(),
        data.exJson?.toString()
    )

    @Throws(JSONException::class)
    fun mapToData(entity: ActionEntity) = ActionData().apply {
        id = entity.id
        recordTime = entity.recordTime
        actionType = entity.actionType
        actionName = entity.actionName
        actionValue = entity.actionValue?.let { JSONObject(it) }
        exJson = entity.exJson?.let { JSONObject(it) }
    }
}
