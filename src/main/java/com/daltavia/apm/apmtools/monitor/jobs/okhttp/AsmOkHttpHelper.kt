/*
 * Attaches monitoring to an OkHttpClient.Builder by setting an EventListener factory that gives
 * each Call its own new MonitorEventListener. The builder holds one factory, so this replaces any
 * factory set before. Exceptions are printed and not rethrown.
 */
package com.daltavia.apm.apmtools.monitor.jobs.okhttp

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object AsmOkHttpHelper {

    fun insertEventListenerToOkHttpClientBuilder(builder: OkHttpClient.Builder) {
        try {
            builder.eventListenerFactory(MonitorFactory())
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    class MonitorFactory :EventListener.Factory{
        override fun create(call: Call): EventListener {
            return MonitorEventListener()
        }
    }

    fun insertInterceptorToOkHttpClientBuilder(interceptors: MutableList<Interceptor>) {
    }
}
