package com.daltavia.apm.core.tools.monitor.jobs.temperature.service

import com.daltavia.apm.core.tools.monitor.jobs.temperature.bean.TemperatureItemData

/**
 * A scene that collects temperature samples while it is enabled and reports them on flush.
 */
interface ITemperatureTask {

    fun addDataAtRate(data: TemperatureItemData)

    fun flushData()

    fun isEnable(): Boolean
}
