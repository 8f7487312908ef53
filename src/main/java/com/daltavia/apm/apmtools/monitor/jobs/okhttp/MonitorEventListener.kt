/*
 * Builds one network-call timeline from OkHttp's call events. Each event writes into one shared
 * data object, either the wall-clock time of its phase or the request size, response size, code or
 * resolved addresses. callStart must come first, since it decides whether the call is recorded.
 * callEnd and callFailed both end the timeline, so failed calls are reported too, with endAt set
 * and any phases they never reached left as they were.
 */
package com.daltavia.apm.apmtools.monitor.jobs.okhttp

import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.monitor.MonitorManager
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

class MonitorEventListener : EventListener() {

    /**
     * The data object is filled in place across the call, and finish hands MonitorManager a clone
     * of it rather than this instance.
     */
    private val data = OkHttpData3()
    private var enabled = false

    override fun callStart(call: Call) {
        val url = call.request().url().toString()
        enabled = MiApmClient.configuration.okHttpConfig.isEnableRecord(url)
        data.url = url
        data.method = call.request().method()
        data.hostName = call.request().url().host()
        data.startAt = System.currentTimeMillis()
    }

    override fun dnsStart(call: Call, domainName: String) {
        data.dnsStartAt = System.currentTimeMillis()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        data.dnsEndAt = System.currentTimeMillis()
        // Addresses whose hostAddress is null are dropped.
        data.ipList = inetAddressList.mapNotNull { it.hostAddress }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        data.tcpStartAt = System.currentTimeMillis()
    }

    override fun secureConnectStart(call: Call) {
        data.tlsStartAt = System.currentTimeMillis()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        data.tlsEndAt = System.currentTimeMillis()
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        data.tcpEndAt = System.currentTimeMillis()
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        data.requestSize = byteCount
    }

    override fun responseHeadersStart(call: Call) {
        data.firstPackageStartAt = System.currentTimeMillis()
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        data.firstPackageEndAt = System.currentTimeMillis()
        // The code is set only when headers arrive, so a call that fails before a response has no
        // code written by this listener.
        data.responseCode = response.code()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        data.responseSize = byteCount
    }

    override fun callEnd(call: Call) {
        finish()
    }

    override fun callFailed(call: Call, ioe: IOException) {
        finish()
    }

    /**
     * endAt is stamped even when recording is off; only the report depends on the flag set in
     * callStart.
     */
    private fun finish() {
        data.endAt = System.currentTimeMillis()
        if (enabled) {
            MonitorManager.getInstance().arrangeData(data.clone())
        }
    }
}
