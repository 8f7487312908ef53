/*
 * Records one network request as raw start and end timestamps per phase; the cost methods subtract
 * them on demand, and clone copies every field declared here into a new instance.
 */
package com.daltavia.apm.core.tools.monitor.jobs.okhttp

import com.daltavia.apm.core.tools.monitor.base.BaseData

class OkHttpData3 : BaseData() {

    var url: String? = null

    var method: String? = null

    var ipList: MutableList<String>? = null

    var hostName: String = ""

    var startAt: Long = 0

    var endAt: Long = 0

    var dnsStartAt: Long = 0

    var dnsEndAt: Long = 0

    var tcpStartAt: Long = 0

    var tcpEndAt: Long = 0

    var tlsStartAt: Long = 0

    var tlsEndAt: Long = 0

    var firstPackageStartAt: Long = 0

    var firstPackageEndAt: Long = 0

    var requestSize: Long = 0

    var responseSize: Long = 0

    var responseCode: Int = 0

    var message: String = ""

    var stack_track: String = ""

    /**
     * For example, startAt 1000 and endAt 1350 give 350, and both left at 0 give 0.
     */
    fun allCost(): Long {
        return endAt - startAt
    }

    /**
     * Each phase cost uses the same subtraction, so a phase whose start is set but whose end is
     * still 0 comes out negative.
     */
    fun dnsCost(): Long {
        return dnsEndAt - dnsStartAt
    }

    fun tcpCost(): Long {
        return tcpEndAt - tcpStartAt
    }

    fun tlsCost(): Long {
        return tlsEndAt - tlsStartAt
    }

    fun firstPackageCost(): Long {
        return firstPackageEndAt - firstPackageStartAt
    }

    fun clone(): OkHttpData3 {
        val data = OkHttpData3()
        data.url = url
        data.method = method
        data.requestSize = requestSize
        data.responseSize = responseSize
        data.responseCode = responseCode
        data.hostName = hostName
        // The list reference is assigned, not copied, so the clone and the source share one list
        // and changes made through either show in both.
        data.ipList = ipList
        data.message = message
        data.stack_track = stack_track

        data.startAt = startAt
        data.dnsStartAt = dnsStartAt
        data.dnsEndAt = dnsEndAt
        data.tcpStartAt = tcpStartAt
        data.tcpEndAt = tcpEndAt
        data.tlsStartAt = tlsStartAt
        data.tlsEndAt = tlsEndAt
        data.firstPackageStartAt = firstPackageStartAt
        data.firstPackageEndAt = firstPackageEndAt
        data.endAt = endAt

        return data
    }
}
