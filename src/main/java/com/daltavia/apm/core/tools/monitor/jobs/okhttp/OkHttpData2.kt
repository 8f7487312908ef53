/*
 * Holds one network request's measurements, with each phase already stored as a duration,
 * alongside URL, method, host, resolved addresses, sizes and response code.
 */
package com.daltavia.apm.core.tools.monitor.jobs.okhttp

import com.daltavia.apm.core.tools.monitor.base.BaseData

class OkHttpData2 : BaseData() {

    var url: String? = null

    var method: String? = null

    var ipList: MutableList<String>? = null

    var hostName: String = ""

    var startTime: Long = 0

    var costTime: Long = 0

    var requestSize: Long = 0

    var responseSize: Long = 0

    var tcpCost: Long = 0

    var dnsCost: Long = 0

    var tlsCost: Long = 0

    var responseCode: Int = 0

    var firstPackageCost: Long = 0
}
