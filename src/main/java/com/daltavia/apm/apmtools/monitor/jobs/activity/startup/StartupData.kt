/*
 * Startup result record: a start type code (COLD, HOT or NONE), the start timestamp, the total
 * cost, and per-class, per-method durations filled in from AsmStartupHelper.
 */
package com.daltavia.apm.apmtools.monitor.jobs.activity.startup

import com.daltavia.apm.apmtools.monitor.base.BaseData

import java.util.LinkedHashMap

class StartupData : BaseData() {

    var startType: Int = StartType.NONE

    /**
     * 启动消耗
     * 定义为从进入启动链条到空闲
     */
    var startAt: Long = 0
    var costTime: Long = 0

    var entryMap = LinkedHashMap<String, LinkedHashMap<String, Long>>()

    object StartType {
        const val COLD = 0
        const val HOT = 1
        const val NONE = -1
    }
}
