package com.daltavia.apm.core.tools.dispatcher.storage

import android.app.Application
import android.content.Context
import android.os.Build
import app.apm.ApmSdk
import com.daltavia.apm.core.tools.base.utils.SerializeUtil
import com.daltavia.apm.core.tools.dispatcher.storage.constant.DataType
import com.daltavia.apm.core.tools.dispatcher.storage.db.APMDatabase
import com.daltavia.apm.core.tools.dispatcher.storage.entity.LocalDataEntity
import com.daltavia.apm.core.tools.monitor.base.BaseData
import java.util.UUID

/**
 * Keeps monitor records in the local_data table until an upload takes them: a record is idle
 * until getData/lockData hands it to an upload, then removed on success or made idle again on
 * failure, with its upload count raised.
 */
class StorageManager(private val context: Context) : IStorageManager {

    private val dao by lazy { APMDatabase.getInstance(context)?.localDataDao() }

    private val process: String by lazy {
        if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else context.packageName
    }

    override fun convert(type: DataType, data: BaseData): LocalDataEntity? {
        return try {
            LocalDataEntity(
                id = 0,
                status = LocalDataEntity.STATUS_IDLE,
                uploadTimes = 0,
                recordTime = data.recordTime,
                type = type,
                uuid = UUID.randomUUID().toString(),
                instanceId = INSTANCE_ID,
                process = process,
                properties = SerializeUtil.toJson(data)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun saveData(type: DataType, data: BaseData) {
        convert(type, data)?.let { dao?.insert(it) }
    }

    override fun getData(): List<LocalDataEntity> {
        return dao?.getByStatus(LocalDataEntity.STATUS_IDLE, UPLOAD_BATCH) ?: emptyList()
    }

    override fun lockData(list: List<LocalDataEntity>) {
        list.forEach { it.status = LocalDataEntity.STATUS_UPLOADING }
        dao?.update(*list.toTypedArray())
    }

    override fun markResult(result: Boolean, list: List<Any?>) {
        val entities = list.filterIsInstance<LocalDataEntity>().toTypedArray()
        if (entities.isEmpty()) return
        if (result) {
            dao?.delete(*entities)
        } else {
            entities.forEach {
                it.status = LocalDataEntity.STATUS_IDLE
                it.uploadTimes++
            }
            dao?.update(*entities)
        }
    }

    /**
     * Drops records older than the cache duration, and frees records left locked by an upload
     * that never reported back (the process ended while it ran).
     */
    override fun cleanup() {
        dao?.deleteBefore(System.currentTimeMillis() - ApmSdk.config.collect.cachedDuration)
        dao?.changeStatus(LocalDataEntity.STATUS_UPLOADING, LocalDataEntity.STATUS_IDLE)
    }

    companion object {
        private const val UPLOAD_BATCH = 50

        /**
         * Tells the records of this run of the process from those of earlier runs.
         */
        private val INSTANCE_ID = UUID.randomUUID().toString()
    }
}
