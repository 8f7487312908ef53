/*
 * Converts method-timing records to and from their stored entity by copying id, time, class name,
 * method name and cost. No field needs conversion, so mapToData parses no JSON.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.mapper

import com.daltavia.apm.apmtools.dispatcher.storage.entity.FunctionEntity
import com.daltavia.apm.apmtools.monitor.jobs.function.FunctionData
import org.json.JSONException

object FunctionMapper {

    fun mapToEntity(data: FunctionData) = FunctionEntity(
        data.id,
        data.recordTime,
        data.clsName,
        data.funcName,
        data.cost
    )

    @Throws(JSONException::class)
    fun mapToData(entity: FunctionEntity) = FunctionData().apply {
        id = entity.id
        recordTime = entity.recordTime
        clsName = entity.clsName
        funcName = entity.funcName
        cost = entity.cost
    }
}
