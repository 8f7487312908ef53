/*
 * Two operations: start, and dispatchData, which takes one BaseData record per call.
 */
package com.daltavia.apm.core.tools.base.interfaces

import com.daltavia.apm.core.tools.monitor.base.BaseData

interface IDataDispatcher {

    fun start()

    fun dispatchData(data: BaseData)
}
