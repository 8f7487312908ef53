/*
 * Receives monitoring records and hands them to a lazily created storage, choosing the save method
 * by the record's runtime type. The storage is built once from the configured application context
 * under a lock and kept in a volatile field, so every thread sees it once it exists. Each branch
 * also checks that type's enableStorage flag, and records whose type matches none of the checks
 * are dropped.
 */
package com.daltavia.apm.apmtools.dispatcher

import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.base.interfaces.IDataDispatcher
import com.daltavia.apm.apmtools.base.utils.ApmLogger
import com.daltavia.apm.apmtools.dispatcher.storage.IStorage
import com.daltavia.apm.apmtools.dispatcher.storage.StorageManager
import com.daltavia.apm.apmtools.monitor.base.BaseData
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

class DefaultDataDispatcher : IDataDispatcher {

    private val TAG = "DefaultDataDispatcher"

    /**
     * Public and volatile: a storage assigned here before the first dispatch is kept, because
     * initStorage only fills the field while it is null.
     */
    @Volatile
    var mStorage: IStorage? = null

    private fun initStorage() {
        synchronized(this) {
            // The second null check, made under the lock, means two threads racing through
            // dispatchData create only one StorageManager.
            if (mStorage == null) {
                // With no appContext configured the field stays null, every save below is skipped
                // by the safe call, and the next dispatch tries again.
                MiApmClient.configuration.appContext?.let {
                    mStorage = StorageManager(it)
                }
            }
        }
    }

    override fun dispatchData(data: BaseData) {
        val configuration = MiApmClient.configuration
        if (configuration.isDebugMode) {
            ApmLogger.d(TAG, "dispatchData -> $data")
        }

        // This unlocked check is the fast path, so only the first dispatches, or those made while
        // the context is missing, pay for the lock.
        if (mStorage == null) {
            initStorage()
        }

        // The first matching is-check wins, and Kotlin smart-casts data so the typed save method
        // can be called directly.
        if (data is OkHttpData) {
            if (configuration.okHttpConfig.enableStorage) {
            }
        } else if (data is OkHttpData2) {
            if (configuration.okHttpConfig.enableStorage) {
            }
        } else if (data is OkHttpData3) {
            if (configuration.okHttpConfig.enableStorage) {
                mStorage?.saveOkHttpData3(data)
            }
        } else if (data is FpsData) {
            if (configuration.fpsConfig.enableStorage) {
                mStorage?.saveFpsData(data)
            }
        } else if (data is BlockData) {
            if (configuration.blockConfig.enableStorage) {
                mStorage?.saveBlockData(data)
            }
        } else if (data is StartupData) {
            if (configuration.startupConfig.enableStorage) {
            }
        } else if (data is StartupData2) {
            if (configuration.startupConfig.enableStorage) {
                mStorage?.saveStartupData2(data)
            }
        } else if (data is RenderData) {
            if (configuration.renderConfig.enableStorage) {
                mStorage?.saveRenderData(data)
            }
        } else if (data is InflateData) {
            if (configuration.inflateConfig.enableStorage) {
                mStorage?.saveInflateData(data)
            }
        } else if (data is FunctionData) {
            if (configuration.functionConfig.enableStorage) {
                mStorage?.saveFunctionData(data)
            }
        } else if (data is ActionData) {
            if (configuration.actionConfig.enableStorage) {
                mStorage?.saveActionData(data)
            }
        } else if (data is DBData) {
            if (configuration.dbConfig.enableStorage) {
                mStorage?.saveDBData(data)
            }
        }
    }

}
