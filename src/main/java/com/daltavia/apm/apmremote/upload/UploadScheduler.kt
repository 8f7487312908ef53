/*
 * Runs a set of self-repeating background upload loops, one per kind of collected performance data
 * (network calls, startup, block, frame rate, render, inflate, action, function and DB). Each task
 * reads one batch from the shared storage, passes it to the shared uploader, deletes that batch,
 * then queues itself again after the kind's configured interval. Storage is created once in init,
 * while the uploader only arrives through scheduleLoopUpload. scheduleLoopUpload must therefore be
 * called before any upload can happen, and it starts every loop with a staggered first delay.
 */
package com.daltavia.apm.apmremote.upload

import android.content.Context
import com.daltavia.apm.apmremote.utils.EnvironmentUtils
import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.base.utils.ApmLogger
import com.daltavia.apm.apmtools.base.utils.ThreadUtils
import com.daltavia.apm.apmtools.dispatcher.storage.IStorage
import com.daltavia.apm.apmtools.dispatcher.storage.StorageManager
import com.daltavia.apm.apmtools.dispatcher.uploader.IUploader

/**
 * 功能描述：数据上传调度器
 */
object UploadScheduler {
    /**
     * Shared log tag used by every task in this object.
     */
    private var TAG = "UploadManager"
    /**
     * Assigned only in init; if it stays null, every storage call below is skipped by the safe
     * calls, so each task just logs that it is waiting for data.
     */
    private var mStorage: IStorage? = null
    /**
     * Null until scheduleLoopUpload assigns it, which happens before any task is queued; a null
     * uploader would make the upload a no-op while the delete still ran.
     */
    private var mUploader: IUploader? = null
    /**
     * Volatile so the flag set by scheduleLoopUpload is visible to callers on other threads; once
     * set, later calls do nothing.
     */
    @Volatile
    private var isStarted = false

    /**
     * okhttp 上传任务
     */
    private val okHttpTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // Returning here skips the reschedule at the bottom, so this loop ends for good;
                // only scheduleLoopUpload queues it, and isStarted stops that from running twice.
                if (!MiApmClient.configuration.okHttpConfig.enableUpload) return
                // When offline nothing is read or deleted, but control still falls through to the
                // reschedule, so the task tries again next interval.
                if (EnvironmentUtils.isNetworkConnected(MiApmClient.configuration.appContext)) {
                    val uploadCount = MiApmClient.configuration.okHttpConfig.uploadCounts
                    // The same (uploadCount, 0) arguments are passed to the read here and to the
                    // delete below, so the delete is aimed at the batch just read.
                    val cacheList = mStorage?.getOkHttpData3sByRange(uploadCount, 0)
                    if (cacheList != null && cacheList.size > 0) {
                        mUploader?.uploadOkHttpData3(cacheList)
                        // Runs only after the upload call returns; if the upload throws, the catch
                        // skips this delete and the records stay stored for the next run.
                        mStorage?.deleteOkHttpData3sByRange(uploadCount, 0)
                        ApmLogger.d(TAG, "okHttpTask upload " + cacheList.size)
                    } else {
                        ApmLogger.d(TAG, "okHttpTask waiting for data")
                    }
                }
            } catch (e: Exception) {
                // Every exception is caught so the reschedule after this block still runs and one
                // failure does not stop the loop.
                e.printStackTrace()
                ApmLogger.d(TAG, "okHttpTaskError:" + e.message)
            }
            // Reschedules this same Runnable; the interval is read again on every run, so a
            // changed uploadInterval applies from the next cycle.
            ThreadUtils.getInstance()
                    .executeQueue(this, MiApmClient.configuration.okHttpConfig.uploadInterval.toLong())
        }
    }

    /**
     * 启动上传任务
     */
    private val startupTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // Startup loop: same read, upload, delete and reschedule cycle as okHttpTask,
                // driven by startupConfig.
                if (!MiApmClient.configuration.startupConfig.enableUpload) return
                if (EnvironmentUtils.isNetworkConnected(MiApmClient.configuration.appContext)) {
                    val uploadCount = MiApmClient.configuration.startupConfig.uploadCounts
                    val cacheList = mStorage?.getStartupData2sByRange(uploadCount, 0)
                    if (cacheList != null && cacheList.size > 0) {
                        mUploader?.uploadStartupData2(cacheList)
                        // If more records are stored than uploadCounts allows per read, each run
                        // moves one batch at most, so draining takes several intervals.
                        mStorage?.deleteStartupData2sByRange(uploadCount, 0)
                        ApmLogger.d(TAG, "startupTask upload " + cacheList.size)
                    } else {
                        ApmLogger.d(TAG, "startupTask waiting for data")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApmLogger.d(TAG, "startupTaskError:" + e.message)
            }
            ThreadUtils.getInstance()
                    .executeQueue(this, MiApmClient.configuration.startupConfig.uploadInterval.toLong())
        }
    }

    /**
     * 卡顿上传任务
     */
    private val blockTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // Block data loop; turning off blockConfig.enableUpload ends it permanently, as
                // for the other tasks.
                if (!MiApmClient.configuration.blockConfig.enableUpload) return
                if (EnvironmentUtils.isNetworkConnected(MiApmClient.configuration.appContext)) {
                    val uploadCount = MiApmClient.configuration.blockConfig.uploadCounts
                    val cacheList = mStorage?.getBlockDatasByRange(uploadCount, 0)
                    if (cacheList != null && cacheList.size > 0) {
                        mUploader?.uploadBlockData(cacheList)
                        mStorage?.deleteBlockDatasByRange(uploadCount, 0)
                        ApmLogger.d(TAG, "blockTask upload " + cacheList.size)
                    } else {
                        ApmLogger.d(TAG, "blockTask waiting for data")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApmLogger.d(TAG, "blockTaskError:" + e.message)
            }
            // Delay comes from blockConfig, so each kind keeps its own pace independently of the
            // others.
            ThreadUtils.getInstance()
                    .executeQueue(this, MiApmClient.configuration.blockConfig.uploadInterval.toLong())
        }
    }

    /**
     * 帧率上传任务
     */
    private val fpsTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // Frame rate loop, configured by fpsConfig.
                if (!MiApmClient.configuration.fpsConfig.enableUpload) return
                if (EnvironmentUtils.isNetworkConnected(MiApmClient.configuration.appContext)) {
                    val uploadCount = MiApmClient.configuration.fpsConfig.uploadCounts
                    val cacheList = mStorage?.getFpsDatasByRange(uploadCount, 0)
                    if (cacheList != null && cacheList.size > 0) {
                        mUploader?.uploadFpsData(cacheList)
                        mStorage?.deleteFpsDatasByRange(uploadCount, 0)
                        ApmLogger.d(TAG, "fpsTask upload " + cacheList.size)
                    } else {
                        ApmLogger.d(TAG, "fpsTask waiting for data")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApmLogger.d(TAG, "fpsTaskError:" + e.message)
            }
            // Rescheduled even when the network was down or no data was found.
            ThreadUtils.getInstance()
                    .executeQueue(this, MiApmClient.configuration.fpsConfig.uploadInterval.toLong())
        }
    }


    /**
     * 渲染上传任务
     */
    private val renderTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // Render loop, configured by renderConfig.
                if (!MiApmClient.configuration.renderConfig.enableUpload) return
                if (EnvironmentUtils.isNetworkConnected(MiApmClient.configuration.appContext)) {
                    val uploadCount = MiApmClient.configuration.renderConfig.uploadCounts
                    val cacheList = mStorage?.getRenderDatasByRange(uploadCount, 0)
                    if (cacheList != null && cacheList.size > 0) {
                        mUploader?.uploadRenderData(cacheList)
                        mStorage?.deleteRenderDatasByRange(uploadCount, 0)
                        ApmLogger.d(TAG, "RenderTask upload " + cacheList.size)
                    } else {
                        ApmLogger.d(TAG, "RenderTask waiting for data")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApmLogger.d(TAG, "renderTaskError:" + e.message)
            }
            // Each task queues only itself, so the loops never wait on one another.
            ThreadUtils.getInstance()
                    .executeQueue(this, MiApmClient.configuration.renderConfig.uploadInterval.toLong())
        }
    }

    /**
     * 布局加载上传任务
     */
    private val inflateTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // Layout inflate loop, configured by inflateConfig.
                if (!MiApmClient.configuration.inflateConfig.enableUpload) return
                if (EnvironmentUtils.isNetworkConnected(MiApmClient.configuration.appContext)) {
                    val uploadCount = MiApmClient.configuration.inflateConfig.uploadCounts
                    val cacheList = mStorage?.getInflateDatasByRange(uploadCount, 0)
                    if (cacheList != null && cacheList.size > 0) {
                        mUploader?.uploadInflateData(cacheList)
                        mStorage?.deleteInflateDatasByRange(uploadCount, 0)
                        ApmLogger.d(TAG, "InlfateTask upload " + cacheList.size)
                    } else {
                        ApmLogger.d(TAG, "InflateTask waiting for data")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApmLogger.d(TAG, "InflateTaskError:" + e.message)
            }
            // Reschedules with inflateConfig.uploadInterval.
            ThreadUtils.getInstance()
                    .executeQueue(this, MiApmClient.configuration.inflateConfig.uploadInterval.toLong())
        }
    }

    /**
     * 方法数据上传任务
     */
    private val functionTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // Function data loop, configured by functionConfig.
                if (!MiApmClient.configuration.functionConfig.enableUpload) return
                if (EnvironmentUtils.isNetworkConnected(MiApmClient.configuration.appContext)) {
                    val uploadCount = MiApmClient.configuration.functionConfig.uploadCounts
                    val cacheList = mStorage?.getFunctionDatasByRange(uploadCount, 0)
                    if (cacheList != null && cacheList.size > 0) {
                        mUploader?.uploadFunctionData(cacheList)
                        mStorage?.deleteFunctionDatasByRange(uploadCount, 0)
                        ApmLogger.d(TAG, "FunctionTask upload " + cacheList.size)
                    } else {
                        ApmLogger.d(TAG, "FunctionTask waiting for data")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApmLogger.d(TAG, "InflateTaskError:" + e.message)
            }
            // Reschedules with functionConfig.uploadInterval.
            ThreadUtils.getInstance()
                    .executeQueue(this, MiApmClient.configuration.functionConfig.uploadInterval.toLong())
        }
    }

    /**
     * action 上传任务，按类型分别上传
     */
    private val actionTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // Action loop; unlike the others, it uploads in separate batches per stored action
                // type.
                if (!MiApmClient.configuration.actionConfig.enableUpload) return
                if (EnvironmentUtils.isNetworkConnected(MiApmClient.configuration.appContext)) {
                    // uploadCounts applies per type: with three stored types and uploadCounts 20,
                    // one run can send up to 60 records in three separate uploads.
                    val uploadCount = MiApmClient.configuration.actionConfig.uploadCounts
                    // If storage reports no types, or storage is null, nothing is uploaded, but
                    // the reschedule still runs.
                    mStorage?.getActionDataTypes()?.forEach {
                        val cacheList = mStorage?.getActionDatasByRangeAndType(it, uploadCount, 0)
                        if (cacheList != null && cacheList.size > 0) {
                            mUploader?.uploadActionData(cacheList, it)
                            // The delete is scoped to the same type and range as the read, so
                            // batches of other types are left untouched.
                            mStorage?.deleteActionDatasByRangeAndType(it, uploadCount, 0)
                            ApmLogger.d(TAG, "ActionTask upload " + cacheList.size + ",type:" + it)
                        } else {
                            ApmLogger.d(TAG, "ActionTask waiting for data")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // An exception thrown for one type ends the loop over the remaining types for this
                // run; those types wait for the next interval.
                ApmLogger.d(TAG, "ActionTaskError:" + e.message)
            }
            ThreadUtils.getInstance()
                    .executeQueue(this, MiApmClient.configuration.actionConfig.uploadInterval.toLong())
        }
    }

    /**
     * db上传任务
     */
    private val dbTask: Runnable = object : Runnable {
        override fun run() {
            try {
                if (!MiApmClient.configuration.dbConfig.enableUpload) return
                if (EnvironmentUtils.isNetworkConnected(MiApmClient.configuration.appContext)) {
                    val uploadCount = MiApmClient.configuration.dbConfig.uploadCounts
                    val cacheList = mStorage?.getDBDatasByRange(uploadCount, 0)
                    // isNotEmpty here is the same test as size > 0 in the other tasks.
                    if (cacheList != null && cacheList.isNotEmpty()) {
                        mUploader?.uploadDBData(cacheList)
                        mStorage?.deleteDBDatasByRange(uploadCount, 0)
                        ApmLogger.d(TAG, "DBTask upload " + cacheList.size + " ")
                    } else {
                        ApmLogger.d(TAG, "DBTask waiting for data")
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                ApmLogger.d(TAG, "dbTask:" + e.message)
            }
            // Reschedules with dbConfig.uploadInterval.
            ThreadUtils.getInstance()
                    .executeQueue(this, MiApmClient.configuration.dbConfig.uploadInterval.toLong())
        }
    }

    /**
     * Stores the uploader and queues each task once. The first delay is the kind's interval plus a
     * fixed offset, which spreads the first runs apart. With every interval at 60000, the first
     * runs come at 60000, 70000, 80000, 90000, 100000 and 110000, and action, function and DB all
     * come at 120000. After that, each task follows only its own interval.
     */
    fun scheduleLoopUpload(uploader: IUploader) {
        // A repeated call returns here without replacing the uploader or queuing duplicate loops.
        if (isStarted) return
        isStarted = true
        this.mUploader = uploader
        ThreadUtils.getInstance()
                .executeQueue(okHttpTask, MiApmClient.configuration.okHttpConfig.uploadInterval.toLong())
        ThreadUtils.getInstance()
                .executeQueue(startupTask, (MiApmClient.configuration.startupConfig.uploadInterval + 10000).toLong())
        ThreadUtils.getInstance()
                .executeQueue(blockTask, (MiApmClient.configuration.blockConfig.uploadInterval + 20000).toLong())
        ThreadUtils.getInstance()
                .executeQueue(fpsTask, (MiApmClient.configuration.fpsConfig.uploadInterval + 30000).toLong())
        ThreadUtils.getInstance()
                .executeQueue(renderTask, (MiApmClient.configuration.renderConfig.uploadInterval + 40000).toLong())
        ThreadUtils.getInstance()
                .executeQueue(inflateTask, (MiApmClient.configuration.inflateConfig.uploadInterval + 50000).toLong())
        ThreadUtils.getInstance()
                .executeQueue(actionTask, (MiApmClient.configuration.actionConfig.uploadInterval + 60000).toLong())
        ThreadUtils.getInstance()
                .executeQueue(functionTask, (MiApmClient.configuration.functionConfig.uploadInterval + 60000).toLong())
        ThreadUtils.getInstance()
                .executeQueue(dbTask, (MiApmClient.configuration.dbConfig.uploadInterval + 60000).toLong())
    }

    /**
     * Runs on first access to this object and reads appContext only once; if it is null then,
     * storage stays null because nothing else assigns mStorage.
     */
    init {
        val appContext: Context? = MiApmClient.configuration.appContext
        mStorage = if (appContext != null) {
            StorageManager(appContext)
        } else {
            null
        }
    }
}
