/*
 * Accumulates periodic temperature samples and, on flush, condenses them into one TemperatureData
 * summary that a subclass finishes before it is handed to MonitorManager. Callers feed samples
 * through addDataAtRate. On Android Q and above, a thermal-status listener records timed intervals
 * in thermalList alongside the samples. flushData runs consolidateBaseData, then consolidateData,
 * then clears the samples and disables the task. onDestroy flushes only if that has not happened
 * yet, then unregisters the listener.
 */
package com.daltavia.apm.core.tools.monitor.jobs.temperature.service

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.os.Process
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.apm.ApmLoggers
import app.apm.ApmSdk
import com.google.gson.GsonBuilder
import com.daltavia.apm.core.tools.monitor.MonitorManager
import com.daltavia.apm.core.tools.monitor.jobs.temperature.bean.TemperatureData
import com.daltavia.apm.core.tools.monitor.jobs.temperature.bean.TemperatureData.ItemLevel
import com.daltavia.apm.core.tools.monitor.jobs.temperature.bean.TemperatureData.ThermalItemData
import com.daltavia.apm.core.tools.monitor.jobs.temperature.bean.TemperatureData.ThreadCpuUsage
import com.daltavia.apm.core.tools.monitor.jobs.temperature.bean.TemperatureItemData
import com.daltavia.apm.core.tools.monitor.jobs.temperature.provider.CpuDataProvider
import com.daltavia.apm.core.tools.monitor.jobs.temperature.provider.OtherProvider
import java.util.concurrent.CopyOnWriteArrayList

abstract class TemperatureTask<T : TemperatureData>(private val sceneId: String? = null) : ITemperatureTask,
    LifecycleObserver {
    /**
     * Uses the runtime class name, so log lines carry the concrete subclass's name.
     */
    private val TAG = javaClass.simpleName

    private val cpuDataProvider = CpuDataProvider()
    private val otherProvider = OtherProvider()
    private val gsonPrinter = GsonBuilder().setPrettyPrinting().create()
    /**
     * Samples in arrival order; the first and last entries give the start and exit snapshots, and
     * every duration below is sample count times duration.
     */
    private var temperatureDataList = CopyOnWriteArrayList<TemperatureItemData>()
    /**
     * Assumed spacing between samples; for example, 30 samples at a 2000 ms interval report a
     * totalTime of 60000 ms.
     */
    private var duration: Long = ApmSdk.config.collect.temperatureConfig.scanInterval
    /**
     * Consecutive thermal intervals from the listener; only the newest one has no endTime set.
     */
    private var thermalList: MutableList<ThermalItemData> = ArrayList()

    private var isEnable = true

    private var powerManager: PowerManager? = null
    private var thermalListener: PowerManager.OnThermalStatusChangedListener? = null

    /**
     * A null app context makes the PowerManager cast throw; the catch logs it, and powerManager
     * and thermalListener both stay null.
     */
    init {
        try {
            powerManager =
                ApmSdk.getAppContext()?.getSystemService(Context.POWER_SERVICE) as PowerManager
            // 监听硬件温度等级变化
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                thermalListener = PowerManager.OnThermalStatusChangedListener()
                {
                    val data = ThermalItemData()
                    data.level = it
                    val first = temperatureDataList.firstOrNull()
                    var time = System.currentTimeMillis()
                    if (first != null) {
                        time = first.recordTime
                    }
                    // Only the first interval starts at the first sample's time, or now if there
                    // are no samples yet; later intervals start now.
                    data.startTime = if (thermalList.size > 0) System.currentTimeMillis() else time
                    // Closes the previous interval before the new one is appended, so the
                    // intervals stay back to back.
                    thermalList.lastOrNull()?.endTime = System.currentTimeMillis()
                    // Re-anchors the first interval to the first sample on every callback,
                    // including when the listener fired before any sample existed.
                    thermalList.firstOrNull()?.apply {
                        temperatureDataList.firstOrNull()?.let {
                            startTime = it.recordTime
                        }
                    }
                    thermalList.add(data)
                    ApmLoggers.getLogger().i(TAG, "thermalListener:: status=$it, size=${thermalList.size}")
                }
                powerManager?.addThermalStatusListener(thermalListener!!)
            }
        } catch (e: Exception) {
            ApmLoggers.getLogger().e(TAG, "init:: ${e.message}")
        }
    }


    abstract fun consolidateData(baseData: TemperatureData?): T?

    private fun consolidateBaseData(): TemperatureData? {
        ApmLoggers.getLogger().i(TAG, "consolidateData:: ")
        var data: TemperatureData? = null
        if (temperatureDataList.isNotEmpty()) {
            data = TemperatureData()
            data.config.cpuAbi = cpuDataProvider.abi
            data.config.coreNumber = cpuDataProvider.numberOfCores

            //取第一条
            val tenPercentData = temperatureDataList.first()
            data.sceneId = sceneId
            data.start.voiceValue = tenPercentData.voiceValue
            data.start.batteryTemp = tenPercentData.batteryTemp
            data.start.cpuTemp = tenPercentData.cpuTemp
            data.start.thermalLevel = tenPercentData.thermalStatus
            data.start.time = tenPercentData.recordTime
            data.battery.capacity = tenPercentData.batteryCapacity
            data.battery.startValue = tenPercentData.batteryCurrent
            data.battery.isCharging = tenPercentData.isCharging
            //取最后一条
            val endData = temperatureDataList.last()
            data.exit.time = endData.recordTime
            data.exit.voiceValue = endData.voiceValue
            data.exit.batteryTemp = endData.batteryTemp
            data.exit.cpuTemp = endData.cpuTemp
            data.exit.thermalLevel = endData.thermalStatus
            data.config.refreshRate = endData.refreshRate

            data.battery.exitValue = endData.batteryCurrent
            data.memoryUseSize = getMemory()
            // Each sample is counted as one full interval, whatever the real elapsed time was.
            data.totalTime = temperatureDataList.size * duration

            // 网络信息
            doNetType(data)

            // 硬件温度等级
            doThermalStatus(data)

            doCpuUsageInfo(data)

            // 后台情况
            doBackgroundInfo(data)

            data.config.screenBrightness = otherProvider.screenBrightness
            data.config.screenBrightnessFloat = otherProvider.screenBrightnessFloat
            data.config.screenBrightnessMax = otherProvider.maxBrightness
        } else {
            ApmLoggers.getLogger().e(TAG, "consolidateData:: no data to consolidate")
        }
        return data
    }

    private fun doBackgroundInfo(data: TemperatureData) {
        data.apply {
            // Background time is the number of samples not marked foreground, times the interval.
            backGroundTime = temperatureDataList.filter { !it.isForeground }.size * duration
        }
    }


    //电池硬件温度
    private fun doBatteryThermalStatus(data: TemperatureData) {
        // More than one distinct battery temperature means the sensor is reported as working
        // ("full"); a single constant value or no samples gives "no".
        val battSensorList = temperatureDataList.distinctBy { it.batteryTemp }
        val distinctNum = battSensorList.size
        if (temperatureDataList.isNotEmpty()) {
            data.apply {
                val sum = temperatureDataList.sumOf { it.batteryTemp.toDouble() }
                batteryAvgTemp = (sum / temperatureDataList.size).round2().toFloat()
            }
        }

        if (distinctNum > 1) {
            data.batterySensorSupport = "full"
            // Buckets via getLevelPercentByField: 20 holds values of 20 or less, 25 holds values
            // above 20 up to 25, and so on; the last label, 60, counts everything above 50.
            val levelArray =
                intArrayOf(20, 25, 30, 35, 40, 45, 50, 60)
            levelArray.forEachIndexed { index, level ->
                val percent = getLevelPercentByField(
                    { batteryTemp.toInt() },
                    index,
                    levelArray
                )
                data.batterySensorState.add(ItemLevel(level, percent))
            }
        } else {
            data.batterySensorSupport = "no"
        }

    }

    //cpu硬件温度
    private fun doCpuThermalStatus(data: TemperatureData) {
        // Unlike the battery check, the average is only set when the CPU readings vary; with one
        // distinct value cpuAvgUsage stays unset.
        val cpuSensorList = temperatureDataList.distinctBy { it.cpuTemp }
        val distinctNum = cpuSensorList.size

        if (distinctNum > 1) {
            data.apply {
                val sum = temperatureDataList.sumOf { it.cpuTemp.toDouble() }
                cpuAvgTemp = (sum / temperatureDataList.size).round2().toFloat()
            }
            // The last label, 70, counts every reading above 60; a reading of 57 lands in the 60
            // bucket.
            val levelArray =
                intArrayOf(20, 25, 30, 35, 40, 45, 50, 55, 60, 70)
            data.cpuSensorSupport = "full"
            levelArray.forEachIndexed { index, level ->
                val percent = getLevelPercentByField(
                    { cpuTemp.toInt() },
                    index,
                    levelArray
                )
                data.cpuSensorState.add(ItemLevel(level, percent))
            }
        } else {
            data.cpuSensorSupport = "no"
        }
    }


    private fun doThermalLevelStatus(data: TemperatureData) {
        ApmLoggers.getLogger().i(TAG, "doThermalLevelStatus")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            data.thermalSupport = "no"
        } else {
            // Listener intervals are preferred; without them the shares come from each sample's
            // thermalStatus for levels 0 to 6.
            if (thermalList.size > 0) {
                doThermalStatusByLevel(data, 0..6) {
                    getLevelPercentByListener(it)
                }
                val thermalStatusList = thermalList.distinctBy { it.level }
                doThermalSupportType(data, thermalStatusList.map { it.level }.toSet())
            } else {
                doThermalStatusByLevel(data, 0..6)
                {
                    getLevelPercentByScanData(it)
                }
                val thermalStatusList = temperatureDataList.distinctBy { it.thermalStatus }
                doThermalSupportType(data, thermalStatusList.map { it.thermalStatus }.toSet())
            }
        }
    }

    private fun doThermalStatus(data: TemperatureData) {
        doThermalLevelStatus(data)
        doCpuThermalStatus(data)
        doBatteryThermalStatus(data)
    }

    private fun doThermalStatusByLevel(
        data: TemperatureData, range: IntRange,
        getPercent: (thermalStatus: Int) -> Float
    ) {
        range.forEach { level ->
            data.thermalLevel.add(ItemLevel(level, getPercent(level)))
        }
    }

    private fun doThermalSupportType(data: TemperatureData, thermalStatus: Set<Int>?) {
        ApmLoggers.getLogger().i(
            TAG,
            "doThermalSupprotType:: levels=${thermalStatus?.joinToString()}"
        )
        // The support type depends only on how many listener intervals exist; the passed set is
        // only logged, so the scan-data branch always gives "partial".
        if (thermalList.size > 1) {
            data.thermalSupport = "full"
        } else {
            data.thermalSupport = "partial"
        }
    }

    private fun doCpuUsageInfo(data: TemperatureData) {
        ApmLoggers.getLogger().i(TAG, "doCpuUsageInfo:: ")
        doCpuUsageByLevel(data)
        doThreadByLevel(data)
    }

    //cpu占用率
    private fun doCpuUsageByLevel(data: TemperatureData) {
        // The last label, 400, counts every usage above 350. Values are truncated by toInt first,
        // so 10.9 goes into the 10 bucket.
        val levelArray = intArrayOf(10, 50, 100, 150, 180, 200, 250, 300, 350, 400)
        levelArray.forEachIndexed { index, level ->
            val percent = getLevelPercentByField(
                { cpuUsage.toInt() },
                index,
                levelArray
            )
            data.cpuUsageStats.add(ItemLevel(level, percent))
        }
        var usageSum = 0.0
        temperatureDataList.forEach {
            usageSum += it.cpuUsage
        }
        // Safe from division by zero only because consolidateBaseData calls this with samples
        // present.
        data.cpuUsageAvg = (usageSum * 1.0 / temperatureDataList.size).round2().toFloat()
    }

    //线程cpu占用率
    private fun doThreadByLevel(data: TemperatureData) {
        val levelArray = intArrayOf(10, 20, 30, 40, 50, 60, 70, 80, 90, 100)
        // Groups each thread's entries by name across all samples.
        val threadMap = mutableMapOf<String, ArrayList<TemperatureItemData.ThreadItem>>()
        var maxCpuAvg: ThreadCpuUsage? = null
        temperatureDataList.forEach { item ->
            item.threads.forEach { threadItem ->
                if (!threadMap.containsKey(threadItem.name)) {
                    threadMap[threadItem.name] = arrayListOf()
                }
                threadMap[threadItem.name]?.add(threadItem)
            }
        }
        threadMap.forEach { (threadName, list) ->
            val threadCpuUsage = ThreadCpuUsage()
            threadCpuUsage.name = threadName
            threadCpuUsage.timeRatio =
                (list.size * 1.0F / temperatureDataList.size).round2()
            if (threadCpuUsage.timeRatio > 1) {
                threadCpuUsage.timeRatio = 1F
            }
            threadCpuUsage.count = list.sumOf { it.count } * 1.0F / list.size

            var cpuAvg = 0.0
            list.forEach {
                cpuAvg += it.cpuUsage
            }
            threadCpuUsage.cpuAvgUsage = (cpuAvg / list.size).round2().toFloat()
            levelArray.forEachIndexed { index, i ->
                val percent = getCpuUsagePercentByLevel(
                    list, index,
                    levelArray
                )
                // Empty buckets are omitted. This scale has no open top bucket, so usage above 100
                // is counted nowhere.
                if (percent > 0) {
                    threadCpuUsage.usageStats.add(ItemLevel(i, percent))
                }
            }
            data.threadStats[threadName] = threadCpuUsage
            if (maxCpuAvg == null) {
                maxCpuAvg = threadCpuUsage
            } else {
                // Picks the thread with the greatest cpuAvgUsage times timeRatio. For example, 40
                // at 0.5 (20) loses to 25 at 1.0 (25); a tie keeps the earlier thread.
                if (maxCpuAvg?.cpuAvgUsage!! * (maxCpuAvg?.timeRatio!!) < (threadCpuUsage.cpuAvgUsage * threadCpuUsage.timeRatio)) {
                    maxCpuAvg = threadCpuUsage
                }
            }
        }
        data.threadStatsMaxValue = maxCpuAvg
    }

    //线程占用cpu率
    private fun getCpuUsagePercentByLevel(
        list: List<TemperatureItemData.ThreadItem>,
        index: Int,
        levelArray: IntArray
    ): Float {
        // Bucket rule: the first bucket is at or below its level, every later one is above the
        // previous level and at or below its own.
        val levelList = list.filter {
            if (index > 0) {
                levelArray[index - 1] < it.cpuUsage && it.cpuUsage <= levelArray[index]
            } else {
                it.cpuUsage <= levelArray[index]
            }
        }
        return (levelList.size * 1.0F / list.size).round2()
    }


    //字段值落在该等级区间的占比
    private fun getLevelPercentByField(
        field: TemperatureItemData.() -> Int,
        index: Int,
        levelArray: IntArray
    ): Float {
        val size = temperatureDataList.size
        // Unlike the per-thread version, the last index is open-ended, so values above the
        // second-to-last level are caught.
        val list = temperatureDataList.filter {
            val cpuUsage = it.field()
            if (index > 0) {
                if (index < levelArray.size - 1) {
                    levelArray[index - 1] < cpuUsage && cpuUsage <= levelArray[index]
                } else {
                    cpuUsage > levelArray[index - 1]
                }
            } else {
                cpuUsage <= levelArray[index]
            }

        }
        return (list.size * 1F / size).round2()
    }


    private fun doNetType(data: TemperatureData) {
        val netType = data.netWork
        // Only the exact strings "WIFI", "4G" and "5G" are counted; other network types add to no
        // field.
        val wifiCount = temperatureDataList.count { it.netType == "WIFI" }
        netType.wifiTime = wifiCount * duration

        val net4GCount = temperatureDataList.count { it.netType == "4G" }
        data.netWork.net4GTime = net4GCount * duration

        val net5GCount = temperatureDataList.count { it.netType == "5G" }
        data.netWork.net5GTime = net5GCount * duration
    }

    private fun getLevelPercentByListener(level: Int, time: Long = System.currentTimeMillis()): Float {
        val filter = thermalList.filter { it.level == level }
        // An interval with no endTime is still open and is counted up to time, which defaults to
        // now.
        val spenTime = filter.map {
            if (it.endTime > 0)
                it.endTime - it.startTime
            else
                time - it.startTime
        }.sum()
        var percent = 1F
        var totalTime = 0L
        // With no samples the share falls back to 1. Otherwise, for example, 15 s spent at a level
        // out of 60 s since the first sample gives 0.25, and the ratio is capped at 1.
        if (temperatureDataList.isNotEmpty()) {
            totalTime = time - temperatureDataList.first().recordTime
            val ratio = (spenTime * 1F / totalTime)
            percent = if (ratio > 1) 1F else ratio
        }
        ApmLoggers.getLogger().i(TAG, "getLevelPercentByListener:: level=$level, time=$spenTime, total=$totalTime, percent=$percent")
        return percent.round2()
    }


    private fun getLevelPercentByScanData(status: Int): Float {
        val size = temperatureDataList.size
        val list = temperatureDataList.filter { it.thermalStatus == status }
        // Truncates to two decimals instead of rounding; 1 of 3 samples gives 33.33, then 33, then
        // 0.33.
        return ((list.size * 1F / size * 100).toInt() / 100F).round2()
    }

    private fun getMemory(): Int {
        // totalPss is reported in kilobytes, so dividing by 1024 gives megabytes; for example,
        // 153600 gives 150.
        return (ApmSdk.getAppContext()?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getProcessMemoryInfo(
            intArrayOf(Process.myPid())
        )[0].totalPss / 1024
    }


    override fun addDataAtRate(data: TemperatureItemData) {
        // The copy-on-write list lets appends and the consolidation passes iterate without a
        // ConcurrentModificationException.
        temperatureDataList.add(data)
    }

    override fun flushData() {
        ApmLoggers.getLogger().i(TAG, "flushData:: ")
        val baseData = consolidateBaseData()
        // The subclass receives the base summary, or null if there were no samples.
        val consolidatedData = consolidateData(baseData)
        consolidatedData?.let {
            if (ApmSdk.config.debug) {
                ApmLoggers.getLogger().d(TAG, "flushData:: ${gsonPrinter.toJson(it)}")
            }
            MonitorManager.arrangeData(it)
            // Samples are cleared only when the subclass returns a result; otherwise they stay,
            // but the task is disabled anyway.
            temperatureDataList.clear()
        }
        isEnable = false
    }

    override fun isEnable(): Boolean {
        return isEnable
    }


    /**
     * Runs only if this observer has been added to a Lifecycle, and only flushes if flushData has
     * not already run.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (isEnable) {
            flushData()
        }
        // Both null checks cover the case where init failed before the listener could be
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && thermalListener != null && powerManager != null) {
            powerManager!!.removeThermalStatusListener(thermalListener!!)
        }
        thermalList.clear()
    }

}
