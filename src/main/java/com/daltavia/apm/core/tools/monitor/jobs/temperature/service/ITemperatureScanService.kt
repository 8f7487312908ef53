/*
 * Contract for a scan that delivers one filled TemperatureItemData to a callback.
 */
package com.daltavia.apm.core.tools.monitor.jobs.temperature.service

import com.daltavia.apm.core.tools.monitor.jobs.temperature.bean.TemperatureItemData

interface ITemperatureScanService {
    fun scan(cb: ((data: TemperatureItemData) -> Unit))
}
