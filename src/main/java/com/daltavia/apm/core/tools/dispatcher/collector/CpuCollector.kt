/*
 * Reports this process's CPU usage divided by the number of available cores, under the
 * cpu_app_usage key.
 */
package com.daltavia.apm.core.tools.dispatcher.collector

import android.content.Context
import android.os.Process
import com.daltavia.apm.core.tools.monitor.jobs.temperature.provider.ProcessCpuTracker
import com.daltavia.apm.core.tools.monitor.jobs.temperature.service.round2
import app.apm.ApmLoggers
import org.json.JSONException
import org.json.JSONObject

object CpuCollector : ICollector {

    @Throws(JSONException::class)
    override fun collect(context: Context, collectData: JSONObject) {
        collectData.put(ICollector.CPU_DATA.CPU_APP_USAGE, reportCpuUsage())
    }

    /**
     * Created once with this process's pid when the object is first used, so every call shares one
     * tracker.
     */
    val processCpuTracker = ProcessCpuTracker(Process.myPid())

    fun getCpuNumber(): Float {
        val number = Runtime.getRuntime().availableProcessors().toFloat()
        ApmLoggers.getLogger().d("CpuCollector", "number = $number")
        return number
    }

    fun getCurrentAppCpuUsage(): Float {
        processCpuTracker.update()
        return processCpuTracker.currentCpuUsage.round2()
    }

    fun reportCpuUsage(): String {
        val cpuNumber = getCpuNumber()
        val usage = getCurrentAppCpuUsage()
        // The division comes after round2. If getCurrentAppCpuUsage returns 12.5 on 8 cores, the
        // string is "1.5625".
        val format = (usage / cpuNumber).toString()
        ApmLoggers.getLogger().d("CpuCollector", "reportCpuUsage = $format")
        return format
    }

}
