/*
 * Times OkHttp calls whose URL the OkHttp config enables. It fills an OkHttpData with start time,
 * cost, request size, status code and, for successful responses, body size, then hands it to
 * MonitorManager. intercept fixes the order: request size before proceeding, cost measured around
 * chain.proceed, and response fields after.
 */
package com.daltavia.apm.apmtools.monitor.jobs.okhttp

import android.text.TextUtils

import com.daltavia.apm.apmtools.api.ApmConfiguration
import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.monitor.MonitorManager

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class MonitorInterceptor : Interceptor {

    var okhttpConfig: ApmConfiguration.OkHttpConfig = MiApmClient.configuration.okHttpConfig

    private fun recordRequest(request: Request?, okHttpData: OkHttpData?) {
        if (request == null || TextUtils.isEmpty(request.url()?.toString())) {
            return
        }
        okHttpData?.url = request.url().toString()
        val body = request.body()
        // Falls back to the UTF-8 byte length of the URL text when there is no body, or its length
        // is 0 or unknown (-1). For example, a 25-character ASCII URL counts as 25 bytes.
        if(body == null){
            okHttpData?.requestSize = request.url().toString().toByteArray().size.toLong()
        }else{
            val contentLength = body.contentLength()
            if(contentLength > 0){
                okHttpData?.requestSize = contentLength
            }else{
                okHttpData?.requestSize = request.url().toString().toByteArray().size.toLong()
            }
        }
    }

    private fun recordResponse(response: Response?, okHttpData: OkHttpData?) {
        if (response == null) {
            return
        }
        // The status code is kept for every response, but sizes only for 2xx codes, so a 404
        // leaves responseSize at 0.
        okHttpData?.responseCode = response.code()
        if (!response.isSuccessful()) {
            return
        }
        if (response != null && response.body() != null) {
            var contentLength = response.body()!!.contentLength()
            // A length of -1 means unknown, as with chunked bodies.
            if (contentLength <= 0) {
                val source = response.body()!!.source()
                if (source != null) {
                    try {
                        // Requesting Long.MAX_VALUE buffers the whole body into the source's
                        // buffer so its size can be read, and the caller still reads the body from
                        // that buffer. On a read error, the bytes buffered so far are counted.
                        source.request(Long.MAX_VALUE)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val buffer = source.buffer()
                    contentLength = buffer.size
                }
            }
            okHttpData?.responseSize = contentLength
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Calls not enabled for recording pass straight through with no timing or data.
        if(!MiApmClient.configuration.okHttpConfig.isEnableRecord(request.url().toString())){
            return chain.proceed(request)
        }
        val start = System.currentTimeMillis()
        // A new data object per request, kept local, so concurrent calls on one interceptor each
        // record their own data.
        val okHttpData = OkHttpData()
        okHttpData?.startTime = start
        recordRequest(request, okHttpData)
        // If proceed throws, the exception propagates and nothing is sent to MonitorManager for
        // this call.
        val response = chain.proceed(request)
        okHttpData?.costTime = System.currentTimeMillis() - start
        recordResponse(response, okHttpData)
        MonitorManager.getInstance().arrangeData(okHttpData)
        return response
    }
}
