package com.daltavia.apm.core.tools.monitor

import app.apm.ApmSdk
import com.daltavia.apm.core.tools.monitor.base.BaseData

/**
 * Hands every collected record to the sdk's dispatcher, which queues it off the caller's thread.
 */
object MonitorManager {

    @JvmStatic
    fun arrangeData(data: BaseData) {
        ApmSdk.getDispatcher().dispatchData(data)
    }
}
