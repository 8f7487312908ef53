/*
 * Declares the storage contract for twelve monitoring record types. Each type can be saved, read
 * in full or by a pair of Int bounds, and deleted one record at a time or by range. OkHttpData2
 * and OkHttpData3 records can also be looked up by URL, with a reader that lists their URLs, and
 * ActionData can be filtered by type, with a reader that lists the types. Every reader returns a
 * nullable list, so callers must handle null as well as an empty list.
 */
package com.daltavia.apm.apmtools.dispatcher.storage

import com.daltavia.apm.apmtools.monitor.jobs.activity.inflate.InflateData
import com.daltavia.apm.apmtools.monitor.jobs.activity.render.RenderData
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.StartupData
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup2.StartupData2
import com.daltavia.apm.apmtools.monitor.jobs.block.BlockData
import com.daltavia.apm.apmtools.monitor.jobs.db.DBData
import com.daltavia.apm.apmtools.monitor.jobs.fps.FpsData
import com.daltavia.apm.apmtools.monitor.jobs.function.FunctionData
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.OkHttpData
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.OkHttpData2
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.OkHttpData3
import com.daltavia.apm.apmtools.monitor.jobs.useraction.ActionData

interface IStorage {

    /**
     * Save methods return nothing, so an implementation can only report failure by throwing;
     * callers get no id or success flag back.
     */
    fun saveFpsData(fpsData: FpsData)

    fun saveOkHttpData(okHttpData: OkHttpData)

    fun saveOkHttpData2(okHttpData2: OkHttpData2)

    fun saveOkHttpData3(okHttpData3: OkHttpData3)

    fun saveBlockData(blockData: BlockData)

    fun saveStartupData(startupData: StartupData)

    fun saveStartupData2(startupData2: StartupData2)

    fun saveDBData(dbData: DBData)

    fun saveFunctionData(functionData: FunctionData)

    fun saveRenderData(renderData: RenderData)

    fun saveInflateData(inflateData: InflateData)

    /**
     * ActionData is the only type whose readers and range deletes also accept a type string.
     */
    fun saveActionData(actionData: ActionData)

    /**
     * Range readers take from and to as plain Int values. This interface fixes neither their
     * meaning nor whether the end is included, so callers must follow the implementation in use.
     */
    fun getFpsDatasByRange(from: Int, to: Int): List<FpsData>?

    fun getOkHttpDatasByRange(from: Int, to: Int): List<OkHttpData>?

    fun getOkHttpData2sByRange(from: Int, to: Int): List<OkHttpData2>?

    fun getOkHttpData3sByRange(from: Int, to: Int): List<OkHttpData3>?

    fun getOkHttpData2sByUrl(url: String): List<OkHttpData2>?

    fun getOkHttpData3sByUrl(url: String): List<OkHttpData3>?

    fun getOkHttpData2Urls(): List<String>?

    fun getOkHttpData3Urls(): List<String>?

    fun getBlockDatasByRange(from: Int, to: Int): List<BlockData>?

    fun getStartupDatasByRange(from: Int, to: Int): List<StartupData>?

    fun getStartupData2sByRange(from: Int, to: Int): List<StartupData2>?

    fun getDBDatasByRange(from: Int, to: Int): List<DBData>?

    fun getFunctionDatasByRange(from: Int, to: Int): List<FunctionData>?

    fun getRenderDatasByRange(from: Int, to: Int): List<RenderData>?

    fun getInflateDatasByRange(from: Int, to: Int): List<InflateData>?

    fun getActionDatasByType(type: String): List<ActionData>?

    fun getActionDatasByRangeAndType(type: String, from: Int, to: Int): List<ActionData>?

    fun getActionDatasByRange(from: Int, to: Int): List<ActionData>?

    fun getFpsDatas(): List<FpsData>?

    fun getOkHttpDatas(): List<OkHttpData>?

    fun getOkHttpData2s(): List<OkHttpData2>?

    fun getOkHttpData3s(): List<OkHttpData3>?

    fun getBlockDatas(): List<BlockData>?

    fun getStartupDatas(): List<StartupData>?

    fun getStartupDatas2(): List<StartupData2>?

    fun getDBDatas(): List<DBData>?

    fun getFunctionDatas(): List<FunctionData>?

    fun getRenderDatas(): List<RenderData>?

    fun getInflateDatas(): List<InflateData>?

    fun getActionDatas(): List<ActionData>?

    fun getActionDataTypes(): List<String>?

    fun deleteFpsDatasByRange(from: Int, to: Int)

    /**
     * Each range delete takes the same from and to pair as the matching range reader.
     */
    fun deleteOkHttpDatasByRange(from: Int, to: Int)

    fun deleteOkHttpData2sByRange(from: Int, to: Int)

    fun deleteOkHttpData3sByRange(from: Int, to: Int)

    fun deleteBlockDatasByRange(from: Int, to: Int)

    fun deleteStartupDatasByRange(from: Int, to: Int)

    fun deleteStartupData2sByRange(from: Int, to: Int)

    fun deleteDBDatasByRange(from: Int, to: Int)

    fun deleteFunctionDatasByRange(from: Int, to: Int)

    fun deleteRenderDatasByRange(from: Int, to: Int)

    fun deleteInflateDatasByRange(from: Int, to: Int)

    fun deleteActionDatasByRange(from: Int, to: Int)

    /**
     * As in getActionDatasByRangeAndType, the type comes before the two bounds, unlike the other
     * range methods.
     */
    fun deleteActionDatasByRangeAndType(type: String, from: Int, to: Int)

    /**
     * Single-record deletes take the whole record object rather than an id, so which stored row
     * goes away depends on how the implementation matches it.
     */
    fun deleteFpsData(fpsData: FpsData)

    fun deleteOkHttpData(okHttpData: OkHttpData)

    fun deleteOkHttpData2(okHttpData2: OkHttpData2)

    fun deleteOkHttpData3(okHttpData3: OkHttpData3)

    fun deleteBlockData(blockData: BlockData)

    fun deleteStartupData(startupData: StartupData)

    fun deleteStartupData2(startupData2: StartupData2)

    fun deleteDBData(dbData: DBData)

    fun deleteFunctionData(functionData: FunctionData)

    fun deleteRenderData(renderData: RenderData)

    fun deleteInflateData(inflateData: InflateData)

    fun deleteActionData(actionData: ActionData)
}
