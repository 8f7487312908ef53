/*
 * Moves collected monitoring records off the caller's thread to the data dispatcher. arrangeData
 * on the shared instance wraps a BaseData in a DataTask and queues it through ThreadUtils; when
 * the task runs, it installs a DefaultDataDispatcher on MiApmClient if none is set, then hands the
 * record over.
 */
package com.daltavia.apm.apmtools.monitor

import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.base.utils.ApmLogger
import com.daltavia.apm.apmtools.base.utils.ThreadUtils
import com.daltavia.apm.apmtools.dispatcher.DefaultDataDispatcher
import com.daltavia.apm.apmtools.monitor.base.BaseData

class MonitorManager {
    val TAG = MonitorManager::class.java.simpleName

    /**
     * 单例
     */
    companion object {
        private var instance = MonitorManager()
        fun getInstance(): MonitorManager {
            return instance
        }
    }

    fun arrangeData(data: BaseData?) {
        ThreadUtils.getInstance().executeQueue(DataTask(data), 0)
    }

    /**
     * 数据分发到子线程
     */
    class DataTask(var data: BaseData?) : Runnable {
        private val TAG = "MonitorManager-DataTask"
        override fun run() {
            try {
                val configuration = MiApmClient.configuration
                if (configuration.isDebugMode) {
                    ApmLogger.d(TAG, "arrangeData in " + Thread.currentThread().name)
                }
                // The dispatcher is installed even for a null record, because the null check comes
                // later, at the dispatch call.
                if (MiApmClient.dataDispatcher == null) {
                    MiApmClient.dataDispatcher = DefaultDataDispatcher()
                }
                //分发任务
                MiApmClient.dataDispatcher?.dispatchData(data ?: return)
            } catch (e: Exception) {
                e.printStackTrace()
                ApmLogger.d(TAG, "dispatchDataError:" + e.message);
            }
        }
    }
}
