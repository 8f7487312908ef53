package com.daltavia.apm.apmtools.monitor.jobs.okhttp

import com.daltavia.apm.apmtools.monitor.base.BaseData

/**
 * Carries the same fields as OkHttpData, plus the request method, host name, resolved IPs and
 * per-phase costs for DNS, TCP, TLS and the first response packet.
 */
class OkHttpData2 : BaseData() {
    var url: String? = null
    var startTime: Long = 0
    var costTime: Long = 0
    var requestSize:Long = 0
    var responseSize:Long = 0
    var responseCode:Int = 0
    var method: String? = null
    //域名
    var hostName: String  = ""
    //ips
    var ipList: List<String>? = null
    //dns 耗时
    var dnsCost: Long = 0
    //tcp 耗时
    var tcpCost: Long = 0
    //tls 耗时
    var tlsCost: Long = 0
    //网络请求至第一个包回来的耗时
    var firstPackageCost: Long = 0
}
