/*
 * Stores and reads back monitoring records of twelve kinds by converting between monitor-side data
 * objects and database entities. Each save or single-record delete turns the data object into an
 * entity with that kind's mapper and passes it to the matching DAO. Each read fetches entities
 * from the DAO and maps every one back into a data object. Range, type and URL queries and bulk
 * deletes pass their arguments unchanged to the DAO. All work goes through one nullable database
 * reference obtained at construction, so no call order is needed beyond creating the instance.
 */
package com.daltavia.apm.apmtools.dispatcher.storage

import android.content.Context

import com.daltavia.apm.apmtools.dispatcher.storage.db.APMDatabase
import com.daltavia.apm.apmtools.dispatcher.storage.mapper.ActionMapper
import com.daltavia.apm.apmtools.dispatcher.storage.mapper.BlockMapper
import com.daltavia.apm.apmtools.dispatcher.storage.mapper.DBMapper
import com.daltavia.apm.apmtools.dispatcher.storage.mapper.FpsMapper
import com.daltavia.apm.apmtools.dispatcher.storage.mapper.FunctionMapper
import com.daltavia.apm.apmtools.dispatcher.storage.mapper.InflateMapper
import com.daltavia.apm.apmtools.dispatcher.storage.mapper.OkHttp2Mapper
import com.daltavia.apm.apmtools.dispatcher.storage.mapper.OkHttp3Mapper
import com.daltavia.apm.apmtools.dispatcher.storage.mapper.OkHttpMapper
import com.daltavia.apm.apmtools.dispatcher.storage.mapper.RenderMapper
import com.daltavia.apm.apmtools.dispatcher.storage.mapper.Startup2Mapper
import com.daltavia.apm.apmtools.dispatcher.storage.mapper.StartupMapper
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

import org.json.JSONException

/**
 * Only the mDatabase initializer reads context, and it does so once, so assigning a different
 * context later leaves the database reference unchanged.
 */
class StorageManager(var context: Context) : IStorage {

    /**
     * This is nullable and publicly writable, and every method reaches the database through safe
     * calls. While it is null, saves and deletes silently do nothing and every getter returns null
     * instead of a list.
     */
    var mDatabase: APMDatabase? = APMDatabase.getInstance(context)

    /**
     * The mapper runs before the null check on mDatabase, so the entity is built even when nothing
     * will be stored.
     */
    override fun saveActionData(actionData: ActionData) {
        val entity = ActionMapper.mapToEntity(actionData)
        // Every save method below repeats this two-step shape, mapper then DAO insert. A new
        // record kind needs an IStorage method, a mapper, a DAO accessor on APMDatabase and a pair
        // of lines like these.
        mDatabase?.actionDao()?.insert(entity)
    }

    override fun saveBlockData(blockData: BlockData) {
        val entity = BlockMapper.mapToEntity(blockData)
        mDatabase?.blockDao()?.insert(entity)
    }

    override fun saveDBData(dbData: DBData) {
        val entity = DBMapper.mapToEntity(dbData)
        mDatabase?.dbDao()?.insert(entity)
    }

    override fun saveFpsData(fpsData: FpsData) {
        val entity = FpsMapper.mapToEntity(fpsData)
        mDatabase?.fpsDao()?.insert(entity)
    }

    override fun saveInflateData(inflateData: InflateData) {
        val entity = InflateMapper.mapToEntity(inflateData)
        mDatabase?.inflateDao()?.insert(entity)
    }

    override fun saveOkHttpData(okHttpData: OkHttpData) {
        val entity = OkHttpMapper.mapToEntity(okHttpData)
        mDatabase?.okHttpDao()?.insert(entity)
    }

    /**
     * OkHttpData2 uses its own mapper and okHttp2Dao, separate from OkHttpData and OkHttpData3, so
     * each variant is saved, read and deleted only through its own methods.
     */
    override fun saveOkHttpData2(okHttpData2: OkHttpData2) {
        val entity = OkHttp2Mapper.mapToEntity(okHttpData2)
        mDatabase?.okHttp2Dao()?.insert(entity)
    }

    override fun saveOkHttpData3(okHttpData3: OkHttpData3) {
        val entity = OkHttp3Mapper.mapToEntity(okHttpData3)
        mDatabase?.okHttp3Dao()?.insert(entity)
    }

    override fun saveRenderData(renderData: RenderData) {
        val entity = RenderMapper.mapToEntity(renderData)
        mDatabase?.renderDao()?.insert(entity)
    }

    override fun saveStartupData(startupData: StartupData) {
        val entity = StartupMapper.mapToEntity(startupData)
        mDatabase?.startupDao()?.insert(entity)
    }

    override fun saveStartupData2(startupData2: StartupData2) {
        val entity = Startup2Mapper.mapToEntity(startupData2)
        mDatabase?.startupDao2()?.insert(entity)
    }

    /**
     * The DAO accessor for this kind is named functionData(), and the save, read and delete
     * methods for FunctionData all go through it.
     */
    override fun saveFunctionData(functionData: FunctionData) {
        val entity = FunctionMapper.mapToEntity(functionData)
        mDatabase?.functionData()?.insert(entity)
    }

    @Throws(JSONException::class)
    override fun getActionDatas() =
        mDatabase?.actionDao()?.getAll()?.map {
            ActionMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getBlockDatas() =
        mDatabase?.blockDao()?.getAll()?.map {
            BlockMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getDBDatas() =
        mDatabase?.dbDao()?.getAll()?.map {
            DBMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getFpsDatas() =
        mDatabase?.fpsDao()?.getAll()?.map {
            FpsMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getInflateDatas() =
        mDatabase?.inflateDao()?.getAll()?.map {
            InflateMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getOkHttpData2s() =
        mDatabase?.okHttp2Dao()?.getAll()?.map {
            OkHttp2Mapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getOkHttpData3s() =
        mDatabase?.okHttp3Dao()?.getAll()?.map {
            OkHttp3Mapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getOkHttpDatas() =
        mDatabase?.okHttpDao()?.getAll()?.map {
            OkHttpMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getRenderDatas() =
        mDatabase?.renderDao()?.getAll()?.map {
            RenderMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getStartupDatas2() =
        mDatabase?.startupDao2()?.getAll()?.map {
            Startup2Mapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getStartupDatas() =
        mDatabase?.startupDao()?.getAll()?.map {
            StartupMapper.mapToData(it)
        }

    override fun getFunctionDatas() =
        mDatabase?.functionData()?.getAll()?.map {
            FunctionMapper.mapToData(it)
        }

    /**
     * The type string goes to getByType as is, and the matching rules belong to the DAO query. If
     * mDatabase is non-null and no rows match, the result is an empty list, not null.
     */
    @Throws(JSONException::class)
    override fun getActionDatasByType(type: String) =
        mDatabase?.actionDao()?.getByType(type)?.map {
            ActionMapper.mapToData(it)
        }

    /**
     * min and max go to getByRange in that order without checks. The DAO decides whether the
     * bounds are inclusive and which column they compare, and swapped bounds are not corrected
     * here.
     */
    @Throws(JSONException::class)
    override fun getActionDatasByRange(min: Int, max: Int) =
        mDatabase?.actionDao()?.getByRange(min, max)?.map {
            ActionMapper.mapToData(it)
        }

    /**
     * The argument order here is type, then min and max, and it is passed to getByRangeAndType in
     * that same order. Keep both in step when editing either side.
     */
    @Throws(JSONException::class)
    override fun getActionDatasByRangeAndType(type: String, min: Int, max: Int) =
        mDatabase?.actionDao()?.getByRangeAndType(type, min, max)?.map {
            ActionMapper.mapToData(it)
        }

    override fun getActionDataTypes() =
        mDatabase?.actionDao()?.getTypes()

    @Throws(JSONException::class)
    override fun getBlockDatasByRange(min: Int, max: Int) =
        mDatabase?.blockDao()?.getByRange(min, max)?.map {
            BlockMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getDBDatasByRange(min: Int, max: Int) =
        mDatabase?.dbDao()?.getByRange(min, max)?.map {
            DBMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getFpsDatasByRange(min: Int, max: Int) =
        mDatabase?.fpsDao()?.getByRange(min, max)?.map {
            FpsMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getInflateDatasByRange(min: Int, max: Int) =
        mDatabase?.inflateDao()?.getByRange(min, max)?.map {
            InflateMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getOkHttpData2sByRange(min: Int, max: Int) =
        mDatabase?.okHttp2Dao()?.getByRange(min, max)?.map {
            OkHttp2Mapper.mapToData(it)
        }

    /**
     * The url argument is passed through unchanged. Each returned entity becomes one OkHttpData2
     * through OkHttp2Mapper.
     */
    @Throws(JSONException::class)
    override fun getOkHttpData2sByUrl(url: String) =
        mDatabase?.okHttp2Dao()?.getByUrl(url)?.map {
            OkHttp2Mapper.mapToData(it)
        }

    /**
     * This is returned without mapping, like getActionDataTypes, so its element type is whatever
     * getUrls yields.
     */
    override fun getOkHttpData2Urls() =
        mDatabase?.okHttp2Dao()?.getUrls()

    @Throws(JSONException::class)
    override fun getOkHttpData3sByRange(min: Int, max: Int) =
        mDatabase?.okHttp3Dao()?.getByRange(min, max)?.map {
            OkHttp3Mapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getOkHttpData3sByUrl(url: String) =
        mDatabase?.okHttp3Dao()?.getByUrl(url)?.map {
            OkHttp3Mapper.mapToData(it)
        }

    override fun getOkHttpData3Urls() =
        mDatabase?.okHttp3Dao()?.getUrls()

    @Throws(JSONException::class)
    override fun getOkHttpDatasByRange(min: Int, max: Int) =
        mDatabase?.okHttpDao()?.getByRange(min, max)?.map {
            OkHttpMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getRenderDatasByRange(min: Int, max: Int) =
        mDatabase?.renderDao()?.getByRange(min, max)?.map {
            RenderMapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getStartupData2sByRange(min: Int, max: Int) =
        mDatabase?.startupDao2()?.getByRange(min, max)?.map {
            Startup2Mapper.mapToData(it)
        }

    @Throws(JSONException::class)
    override fun getStartupDatasByRange(min: Int, max: Int) =
        mDatabase?.startupDao()?.getByRange(min, max)?.map {
            StartupMapper.mapToData(it)
        }

    override fun getFunctionDatasByRange(min: Int, max: Int) =
        mDatabase?.functionData()?.getByRange(min, max)?.map {
            FunctionMapper.mapToData(it)
        }

    /**
     * Delete-by-object rebuilds an entity from the data through mapToEntity and passes it to the
     * DAO. Which stored row is removed therefore depends on the fields the mapper copies into that
     * entity. Nothing is reported back, and a null mDatabase makes this a no-op.
     */
    override fun deleteActionData(actionData: ActionData) {
        val entity = ActionMapper.mapToEntity(actionData)
        mDatabase?.actionDao()?.delete(entity)
    }

    /**
     * The bulk delete passes min and max unchanged, and no entities are loaded or mapped, so no
     * mapper runs for range deletes.
     */
    override fun deleteActionDatasByRange(min: Int, max: Int) {
        mDatabase?.actionDao()?.deleteByRange(min, max)
    }

    /**
     * The parameter order is type, min, max, the same order used by deleteByRangeAndType on the
     * DAO.
     */
    override fun deleteActionDatasByRangeAndType(type: String, min: Int, max: Int) {
        mDatabase?.actionDao()?.deleteByRangeAndType(type, min, max)
    }

    override fun deleteBlockData(blockData: BlockData) {
        val entity = BlockMapper.mapToEntity(blockData)
        mDatabase?.blockDao()?.delete(entity)
    }

    override fun deleteBlockDatasByRange(min: Int, max: Int) {
        mDatabase?.blockDao()?.deleteByRange(min, max)
    }

    override fun deleteDBData(dbData: DBData) {
        val entity = DBMapper.mapToEntity(dbData)
        mDatabase?.dbDao()?.delete(entity)
    }

    override fun deleteDBDatasByRange(min: Int, max: Int) {
        mDatabase?.dbDao()?.deleteByRange(min, max)
    }

    override fun deleteFpsData(fpsData: FpsData) {
        val entity = FpsMapper.mapToEntity(fpsData)
        mDatabase?.fpsDao()?.delete(entity)
    }

    override fun deleteFpsDatasByRange(min: Int, max: Int) {
        mDatabase?.fpsDao()?.deleteByRange(min, max)
    }

    override fun deleteInflateData(inflateData: InflateData) {
        val entity = InflateMapper.mapToEntity(inflateData)
        mDatabase?.inflateDao()?.delete(entity)
    }

    override fun deleteInflateDatasByRange(min: Int, max: Int) {
        mDatabase?.inflateDao()?.deleteByRange(min, max)
    }

    override fun deleteOkHttpData(okhttpData: OkHttpData) {
        val entity = OkHttpMapper.mapToEntity(okhttpData)
        mDatabase?.okHttpDao()?.delete(entity)
    }

    override fun deleteOkHttpData2(okHttpData2: OkHttpData2) {
        val entity = OkHttp2Mapper.mapToEntity(okHttpData2)
        mDatabase?.okHttp2Dao()?.delete(entity)
    }

    override fun deleteOkHttpData2sByRange(min: Int, max: Int) {
        mDatabase?.okHttp2Dao()?.deleteByRange(min, max)
    }

    override fun deleteOkHttpData3(okHttpData3: OkHttpData3) {
        val entity = OkHttp3Mapper.mapToEntity(okHttpData3)
        mDatabase?.okHttp3Dao()?.delete(entity)
    }

    override fun deleteOkHttpData3sByRange(min: Int, max: Int) {
        mDatabase?.okHttp3Dao()?.deleteByRange(min, max)
    }

    /**
     * This range delete for OkHttpData uses okHttpDao only and leaves the OkHttpData2 and
     * OkHttpData3 records alone, since those have their own range deletes above.
     */
    override fun deleteOkHttpDatasByRange(min: Int, max: Int) {
        mDatabase?.okHttpDao()?.deleteByRange(min, max)
    }

    override fun deleteRenderData(renderData: RenderData) {
        val entity = RenderMapper.mapToEntity(renderData)
        mDatabase?.renderDao()?.delete(entity)
    }

    override fun deleteRenderDatasByRange(min: Int, max: Int) {
        mDatabase?.renderDao()?.deleteByRange(min, max)
    }

    override fun deleteStartupData(startupData: StartupData) {
        val entity = StartupMapper.mapToEntity(startupData)
        mDatabase?.startupDao()?.delete(entity)
    }

    override fun deleteStartupData2(startupData2: StartupData2) {
        val entity = Startup2Mapper.mapToEntity(startupData2)
        mDatabase?.startupDao2()?.delete(entity)
    }

    override fun deleteStartupData2sByRange(min: Int, max: Int) {
        mDatabase?.startupDao2()?.deleteByRange(min, max)
    }

    override fun deleteStartupDatasByRange(min: Int, max: Int) {
        mDatabase?.startupDao()?.deleteByRange(min, max)
    }

    override fun deleteFunctionData(functionData: FunctionData) {
        val entity = FunctionMapper.mapToEntity(functionData)
        mDatabase?.functionData()?.delete(entity)
    }

    /**
     * Like every bulk delete here, this returns Unit, so any value the DAO's deleteByRange returns
     * is discarded.
     */
    override fun deleteFunctionDatasByRange(min: Int, max: Int) {
        mDatabase?.functionData()?.deleteByRange(min, max)
    }

}
