/*
 * Hands each BaseData record to the implementation for dispatch.
 */
package com.daltavia.apm.apmtools.base.interfaces

import com.daltavia.apm.apmtools.monitor.base.BaseData

interface IDataDispatcher {

    fun dispatchData(data: BaseData)
}
