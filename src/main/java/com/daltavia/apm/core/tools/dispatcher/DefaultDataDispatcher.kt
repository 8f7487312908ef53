/*
 * Queues monitoring records from any thread and hands them one at a time to a single worker
 * thread, which routes each record by its concrete type. dispatchData only enqueues, and start
 * launches the worker loop that takes records and calls process. Most types go to the storage
 * manager through saveData. Block, startup and function records are converted and uploaded at
 * once, and a failed block upload is stored through onUploadResult. A record is handled only when
 * its collect config has enableUpload set.
 */
package com.daltavia.apm.core.tools.dispatcher

import com.daltavia.apm.core.tools.base.interfaces.IDataDispatcher
import com.daltavia.apm.core.tools.dispatcher.storage.IStorageManager
import com.daltavia.apm.core.tools.dispatcher.storage.constant.DataType
import com.daltavia.apm.core.tools.monitor.base.BaseData
import com.daltavia.apm.core.tools.monitor.jobs.activity.inflate.InflateData
import com.daltavia.apm.core.tools.monitor.jobs.activity.render.RenderData
import com.daltavia.apm.core.tools.monitor.jobs.activity.startup2.StartupData2
import com.daltavia.apm.core.tools.monitor.jobs.block.BlockData
import com.daltavia.apm.core.tools.monitor.jobs.db.DBData
import com.daltavia.apm.core.tools.monitor.jobs.event.EventData
import com.daltavia.apm.core.tools.monitor.jobs.fps.FpsData
import com.daltavia.apm.core.tools.monitor.jobs.function.FunctionData
import com.daltavia.apm.core.tools.monitor.jobs.okhttp.OkHttpData3
import com.daltavia.apm.core.tools.monitor.jobs.temperature.bean.TemperatureData
import com.daltavia.apm.core.tools.monitor.jobs.useraction.ActionData
import app.apm.ApmLoggers
import app.apm.ApmSdk
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

class DefaultDataDispatcher : IDataDispatcher {
    private val TAG = DefaultDataDispatcher::class.java.simpleName
    /**
     * Holds at most 100 records waiting for the worker, and take blocks the worker while it is
     * empty.
     */
    private val queue = LinkedBlockingQueue<BaseData>(100)

    /**
     * With one thread, records are processed in queue order and process never runs on two records
     * at the same time.
     */
    private val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "ApmDispatcher")
    }

    /**
     * Looked up on every call, so when it returns null the branches below skip the record without
     * an error.
     */
    private fun getMStorageManager(): IStorageManager? = ApmSdk.getStorageManager()

    private fun process(data: BaseData) {
        ApmLoggers.getLogger().v(TAG, "process :: type = ${data.javaClass.simpleName}")
        // A record whose type matches no branch is ignored once the log line above has run.
        when (data) {
            is OkHttpData3 -> {
                if (ApmSdk.config.collect.okHttpConfig.enableUpload) {
                    getMStorageManager()?.saveData(DataType.NETWORK, data)
                }
            }
            is FpsData -> {
                if (ApmSdk.config.collect.fpsConfig.enableUpload) {
                    getMStorageManager()?.saveData(DataType.FPS, data)
                }
            }
            is BlockData -> {
                if (ApmSdk.config.collect.blockConfig.enableUpload) {
                    // Block records are not stored first. convert builds an upload model, and
                    // uploadLocalData sends it right away and passes the original record to
                    // onUploadResult. If convert yields null, nothing is sent or stored.
                    val model = getMStorageManager()?.convert(DataType.ANR, data)
                    model?.let {
                        ApmSdk.getUploader().uploadLocalData(listOf(it)) { result, list ->
                            onUploadResult(data, result, list)
                        }
                    }


                }
            }
            is StartupData2 -> {
                if (ApmSdk.config.collect.startupConfig.enableUpload) {
                    val model = getMStorageManager()?.convert(DataType.STARTUP, data)
                    model?.let {
                        // Startup records go to uploadAsync with no result callback, so a failed
                        // send is not stored again here.
                        ApmSdk.getUploader().uploadAsync(listOf(it))
                    }
                }
            }
            is RenderData -> {
                if (ApmSdk.config.collect.renderConfig.enableUpload) {
                    getMStorageManager()?.saveData(DataType.RENDER, data)
                }
            }
            is InflateData -> {
                if (ApmSdk.config.collect.inflateConfig.enableUpload) {
                    getMStorageManager()?.saveData(DataType.INFLATE, data)
                }
            }

            is FunctionData -> {
                if (ApmSdk.config.collect.functionConfig.enableUpload) {
                    val model = getMStorageManager()?.convert(DataType.FUNCTION, data)
                    model?.let {
                        // Logs when model is null, which covers both a null storage manager and a
                        // failed convert.
                        ApmSdk.getUploader().uploadAsync(listOf(it))
                    } ?: ApmLoggers.getLogger().e(
                        TAG,
                        "process :: FunctionData : convert model failed"
                    )
                } else {
                    ApmLoggers.getLogger().v(TAG, "process :: FunctionData : upload disabled")
                }
            }
            is ActionData -> {
                if (ApmSdk.config.collect.actionConfig.enableUpload) {
                    getMStorageManager()?.saveData(DataType.ACTION, data)
                }
            }
            is DBData -> {
                if (ApmSdk.config.collect.dbConfig.enableUpload) {
                    getMStorageManager()?.saveData(DataType.DATABASE, data)
                }
            }
            is EventData -> {
                if (ApmSdk.config.collect.eventConfig.enableUpload) {
                    getMStorageManager()?.saveData(DataType.EVENT, data)
                }
            }
            is TemperatureData -> {
                if (ApmSdk.config.collect.temperatureConfig.enableUpload) {
                    getMStorageManager()?.saveData(DataType.TEMPERATURE, data)
                }
            }
        }
    }

    /**
     * Only block uploads report back here. On failure the same record is saved under DataType.ANR,
     * so a later upload of stored data can send it again.
     */
    private fun onUploadResult(data: BaseData, result: Boolean, list: List<Any?>) {
        // 如果上传失败, 则再次保存到数据库, 等待下次上传
        if (!result) {
            ApmLoggers.getLogger().e(
                TAG,
                "process :: instantly upload block failed, store to database"
            )
            getMStorageManager()?.saveData(DataType.ANR, data)
        } else {
            ApmLoggers.getLogger().i(TAG, "process :: instantly upload block success")
        }
    }

    /**
     * offer never blocks the caller. When 100 records are already waiting, it returns false and
     * this record is not added.
     */
    override fun dispatchData(data: BaseData) {
        try {
            queue.offer(data)
        } catch (e: Exception) {
            ApmLoggers.getLogger().e(TAG, "dispatchData :: failed to insert, the queue is full or something else happen")
            e.printStackTrace()
        }
    }

    override fun start() {
        // The loop never ends, so this task keeps the executor's only thread. Records given to
        // dispatchData before start wait in the queue, up to its capacity.
        singleExecutor.execute {
            while (true) {
                val data = queue.take()
                try {
                    // An exception from one record is logged, and the loop then moves on to the
                    // next record without stopping.
                    process(data)
                } catch (e: Exception) {
                    ApmLoggers.getLogger().e(TAG, "dispatchData :: failed to process data")
                    e.printStackTrace()
                }
            }
        }
    }
}
