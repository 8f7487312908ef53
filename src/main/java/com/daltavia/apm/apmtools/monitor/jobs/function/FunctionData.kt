/*
 * One slow method call: its runtime class name, method name, and cost.
 */
package com.daltavia.apm.apmtools.monitor.jobs.function

import com.daltavia.apm.apmtools.monitor.base.BaseData

class FunctionData : BaseData() {
    var clsName: String? = null
    var funcName: String? = null
    var cost: Long = 0
}
