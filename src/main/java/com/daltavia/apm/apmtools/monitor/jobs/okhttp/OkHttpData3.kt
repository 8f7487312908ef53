/*
 * Records the timestamps, sizes, status and addressing of one HTTP call, with each network phase
 * kept as a start and end pair. The cost methods each return end minus start of one pair, so a
 * phase whose two timestamps were never set reports 0. clone builds a new instance field by field;
 * ipList is copied as a reference, so the clone and the source share one list.
 */
package com.daltavia.apm.apmtools.monitor.jobs.okhttp

import com.daltavia.apm.apmtools.monitor.base.BaseData

class OkHttpData3 : BaseData() {

    var dnsEndAt = 0L
    var dnsStartAt = 0L
    var endAt = 0L
    var firstPackageEndAt = 0L

    var firstPackageStartAt = 0L
    var method: String? = null

    var requestSize: Long = 0
    var responseCode = 0
    var responseSize: Long = 0
    var startAt = 0L
    var tcpEndAt = 0L
    var tcpStartAt = 0L
    var tlsEndAt = 0L
    var tlsStartAt = 0L
    var url: String? = null
    var hostName = ""

    var ipList: List<String>? = null

    /**
     * Whole-call span: for example, startAt 1000 and endAt 1350 give 350.
     */
    fun allCost(): Long {

        return endAt - startAt
    }

    fun clone(): OkHttpData3 {
        val instance = OkHttpData3()
        instance.url = url
        instance.method = method
        instance.requestSize = requestSize
        instance.responseSize = responseSize
        instance.responseCode = responseCode
        instance.hostName = hostName
        instance.ipList = ipList
        instance.startAt = startAt
        instance.dnsStartAt = dnsStartAt
        instance.dnsEndAt = dnsEndAt
        instance.tcpStartAt = tcpStartAt
        instance.tcpEndAt = tcpEndAt
        instance.tlsStartAt = tlsStartAt
        instance.tlsEndAt = tlsEndAt
        instance.firstPackageStartAt = firstPackageStartAt
        instance.firstPackageEndAt = firstPackageEndAt
        instance.endAt = endAt
        return instance
    }

    fun dnsCost(): Long {

        return dnsEndAt - dnsStartAt
    }

    fun firstPackageCost(): Long {

        return firstPackageEndAt - firstPackageStartAt
    }

    fun tcpCost(): Long {

        return tcpEndAt - tcpStartAt
    }

    fun tlsCost(): Long {

        return tlsEndAt - tlsStartAt
    }
}
