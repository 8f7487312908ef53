package com.daltavia.apm.apmtools.monitor.jobs.okhttp

import com.daltavia.apm.apmtools.monitor.base.BaseData

/**
 * One recorded HTTP call: URL, start time, cost, request and response sizes, and status code.
 */
class OkHttpData : BaseData() {
    var url: String? = null
    var startTime: Long = 0
    var costTime: Long = 0
    var requestSize:Long = 0
    var responseSize:Long = 0
    var responseCode:Int = 0
}
