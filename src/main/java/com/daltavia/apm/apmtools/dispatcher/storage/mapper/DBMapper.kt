/*
 * Converts database-query records to and from their stored entity. Every field passes through
 * unchanged except exJson, which is kept as JSON text and parsed back on read.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.mapper

import com.daltavia.apm.apmtools.dispatcher.storage.entity.DBEntity
import com.daltavia.apm.apmtools.monitor.jobs.db.DBData
import org.json.JSONException
import org.json.JSONObject

object DBMapper {

    fun mapToEntity(data: DBData) = DBEntity(
        data.id,
        data.recordTime,
        data.dbName,
        data.version,
        data.tableName,
        data.sql,
        data.parameters,
        data.costTime,
        data.resultCount,
        data.stackInfo,
        data.exJson?.toString()
    )

    @Throws(JSONException::class)
    fun mapToData(entity: DBEntity) = DBData().apply {
        id = entity.id
        recordTime = entity.recordTime
        dbName = entity.dbName
        version = entity.version
        tableName = entity.tableName
        sql = entity.sql
        parameters = entity.parameters
        costTime = entity.costTime
        resultCount = entity.resultCount
        stackInfo = entity.stackInfo
        // A null column gives a null exJson. Text that is not a JSON object makes mapToData throw
        // JSONException.
        exJson = entity.exJson?.let { JSONObject(it) }
    }
}
