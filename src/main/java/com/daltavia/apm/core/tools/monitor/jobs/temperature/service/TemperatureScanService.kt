/*
 * Gathers one snapshot of device and app state per scan call. The snapshot holds CPU and battery
 * temperature, battery capacity, charge and charging state, thermal status, voiceValue, refresh
 * rate, the shown activity and fragment, foreground state, network type and CPU load. scan fills a
 * fresh TemperatureItemData from the providers in turn, then doCpuData adds process CPU usage and
 * per-thread load, and the result goes to the callback on the calling thread. A single
 * ProcessCpuTracker is kept for the service's lifetime; it is updated at construction and again on
 * every scan.
 */
package com.daltavia.apm.core.tools.monitor.jobs.temperature.service

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import app.apm.ApmLoggers
import app.apm.ApmSdk
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.daltavia.apm.core.tools.monitor.jobs.activity.ActivityStateManager
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.core.tools.monitor.jobs.temperature.bean.TemperatureItemData
import com.daltavia.apm.core.tools.monitor.jobs.temperature.provider.BatteryStatusProvider
import com.daltavia.apm.core.tools.monitor.jobs.temperature.provider.OtherProvider
import com.daltavia.apm.core.tools.monitor.jobs.temperature.provider.ProcessCpuTracker
import com.daltavia.apm.core.tools.monitor.jobs.temperature.provider.TemperatureProvider
import network.NetTypeHelper

class TemperatureScanService : ITemperatureScanService {
    private val TAG = TemperatureScanService::class.java.simpleName
    private val temperatureProvider = TemperatureProvider()
    private val batteryStatusProvider = BatteryStatusProvider()
    private val otherProvider = OtherProvider()

    private var processCpuTracker: ProcessCpuTracker = ProcessCpuTracker(android.os.Process.myPid())
    private val gsonPrinter: Gson = GsonBuilder().setPrettyPrinting().create()

    /**
     * Each working thread's name is checked against these entries in order, by equality or
     * substring. The first match becomes its grouping key, so a thread matching several entries is
     * grouped under the earliest.
     */
    private val coreThread = listOf(
            ApmSdk.getAppContext()?.packageName ?: "",
            "RenderThread",
            "AudioRecord",
            "AudioPlayoutSL",
            "CameraPreview",
            "GENP",
            "AudioCapture",
            "camera_channel",
            "ahpl_main",
            "AudioPlayout",
            "HeapTaskDaemon"
    )

    private var powerManager: PowerManager

    init {
        powerManager = ApmSdk.getAppContext()?.getSystemService(Context.POWER_SERVICE) as PowerManager
        // A failing update here is only logged, so construction still completes.
        try {
            processCpuTracker.update()
        } catch (e: Exception) {
            ApmLoggers.getLogger().error(TAG, "init:: error=${e.message}")
        }
    }

    /**
     * Sets data.cpuUsage from the tracker, rounded to two decimals, then groups working threads
     * into ThreadItems keyed by core name or by their own name. Any exception is logged, and data
     * keeps whatever was set before it.
     */
    private fun doCpuData(data: TemperatureItemData) {
        try {
            ApmLoggers.getLogger().debug(TAG, "doCpuData:: ")
            /*
            * update cpu data
            * */
            processCpuTracker.update()
            val cpuUsage = processCpuTracker.currentCpuUsage
            data.cpuUsage = cpuUsage.round2()

            /*
            * update cpu work threads data
            * */
            val cpuStats = processCpuTracker.currentCpuStats
            val threadsMap = mutableMapOf<String, TemperatureItemData.ThreadItem>()
            cpuStats.workingThreads?.forEach {
                if (it.isThread) {
                    var tName = it.name
                    // Integer share of uptime spent in user plus system time; the +1 keeps the
                    // divisor above zero. Example: utime 30, stime 10 and uptime 199 give
                    // 40*100/200 = 20.
                    var percent = (it.rel_utime + it.rel_stime) * 100L / (it.rel_uptime + 1)
                    // the first matching core thread name becomes the grouping key
                    val isCoreThread = coreThread.any { coreName ->
                        if (coreName == it.name || it.name?.contains(coreName) == true) {
                            tName = coreName
                            true
                        } else {
                            false
                        }
                    }

                    if (ApmSdk.config.debug) {
                        ApmLoggers.getLogger().debug(TAG, "doCpuData:: thread ${it.name} is $isCoreThread, cpuUsage=$percent")
                    }

                    // cpuUsage <= 10% and not a core thread
                    if (percent <= 10 && !isCoreThread) {
                        return@forEach
                    }

                    // Threads sharing a key merge: count grows by one and percentages add, so a
                    // grouped entry can exceed 100.
                    if (threadsMap.containsKey(tName)) {
                        threadsMap[tName]?.let {
                            it.count++
                            it.cpuUsage += percent
                        }
                    } else {
                        threadsMap[tName] = TemperatureItemData.ThreadItem(
                                cpuUsage = percent,
                                name = tName
                        )
                    }
                }
            }
            // Appends to any threads already in data rather than replacing them.
            data.threads.addAll(threadsMap.values.toList())
        } catch (e: Exception) {
            ApmLoggers.getLogger().error(TAG, "doCpuData:: error=${e.message}")
        }
    }

    private fun isForeground(): Boolean {
        return ActivityStateManager.activityState == 3
    }

    /**
     * Runs synchronously and calls cb once at the end; if a step outside doCpuData throws, the
     * exception propagates and cb is not called.
     */
    override fun scan(cb: (data: TemperatureItemData) -> Unit) {
        val data = TemperatureItemData()
        data.recordTime = System.currentTimeMillis()

        // cpuTemp keeps its default when no CPU temperature finder is available.
        temperatureProvider.cpuTemperatureFinder?.let {
            data.cpuTemp = temperatureProvider.getCpuTemp(it.filePath)
        }

        val batteryStatusIntent = batteryStatusProvider.batteryStatusIntent
        data.batteryTemp = temperatureProvider.batteryTemperature

        with(batteryStatusIntent) {
            this?.let {
                //电池总电量
                data.batteryCapacity = batteryStatusProvider.batteryCapacity.round2().toInt()
                val batteryLevel = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val batteryScale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                //当前电量
                if (batteryLevel != -1 && batteryScale != -1) {
                    // Float division keeps the fraction: level 45, scale 100 and capacity 4000
                    // give 0.45*4000 = 1800. If either extra is missing, batteryCurrent keeps its
                    // default.
                    data.batteryCurrent = ((batteryLevel / batteryScale.toFloat()) * data.batteryCapacity).toInt()
                }
                val status = it.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                // A full battery also counts as charging.
                data.isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)
            }
        }

        //最新的温度状态
        if (Build.VERSION.SDK_INT >= 29) {
            // currentThermalStatus exists from API 29; on older versions thermalStatus keeps its
            // default.
            data.thermalStatus = powerManager?.currentThermalStatus ?: PowerManager.THERMAL_STATUS_NONE
        }

        //屏幕刷新率
        data.voiceValue = otherProvider.getVoiceValue()
        data.refreshRate = otherProvider.refreshRate()

        // activity
        data.currentActivityName = AsmActivityHelper.currentShownActivityName
        data.currentFragmentName = AsmActivityHelper.currentShownFragmentName

        //前后台切换
        data.isForeground = isForeground()

        // network
        data.netType = ApmSdk.getAppContext()?.let {
            // netType is null when there is no app context.
            NetTypeHelper.getNetType(it)
        }

        doCpuData(data)

        if (ApmSdk.config.debug) {
            ApmLoggers.getLogger().debug(TAG, "scan:: data=${gsonPrinter.toJson(data)}")
        }

        cb.invoke(data)
    }
}
