/*
 * Converts block records to and from their stored entity, copying id, time, cost, stack text and
 * page names unchanged. Only exJson changes form: it is stored as JSON text and parsed back, so
 * unreadable stored text makes mapToData throw JSONException.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.mapper

import com.daltavia.apm.apmtools.dispatcher.storage.entity.BlockEntity
import com.daltavia.apm.apmtools.monitor.jobs.block.BlockData
import org.json.JSONException
import org.json.JSONObject

object BlockMapper {

    fun mapToEntity(data: BlockData) = BlockEntity(
        data.id,
        data.recordTime,
        data.blockCost,
        data.stackInfo,
        data.currentActivityName,
        data.currentFragmentName,
        data.exJson?.toString()
    )

    @Throws(JSONException::class)
    fun mapToData(entity: BlockEntity) = BlockData().apply {
        id = entity.id
        recordTime = entity.recordTime
        blockCost = entity.blockCost
        stackInfo = entity.stackInfo
        currentActivityName = entity.currentActivityName
        currentFragmentName = entity.currentFragmentName
        exJson = entity.exJson?.let { JSONObject(it) }
    }
}
