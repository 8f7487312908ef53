/*
 * Holds one aggregated temperature report for a session as mutable fields with defaults, on top of
 * BaseData. It nests holders for network time, battery, start and exit snapshots, and device
 * config. Distributions use lists of ItemLevel (level name, percentage share), and per-thread CPU
 * use is kept in a map keyed by String. Nothing here computes values: callers fill fields and
 * nested objects in place, because every property is a var and each holder is created with the
 * report.
 */
package com.daltavia.apm.core.tools.monitor.jobs.temperature.bean

import androidx.annotation.Keep

import com.daltavia.apm.core.tools.monitor.base.BaseData

open class TemperatureData : BaseData() {

    /**
     * These strings are the values for thermalSupport, cpuSensorSupport and batterySensorSupport.
     * Thermal support defaults to SUPPORT_NONE and both sensors default to SUPPORT_FULL.
     */
    companion object {
        /**支持情况*/
        const val SUPPORT_FULL = "full"
        const val SUPPORT_NONE = "no"
        const val SUPPORT_PARTIAL = "partial"
    }

    /**cpu的时间占比*/
    var cpuUsageAvg = 0f
    /**
     * Each entry pairs a level name with its percentage share, and the list starts empty.
     */
    var cpuUsageStats = mutableListOf<ItemLevel>()

    /**线程Cpu记录*/
    var threadStats = mutableMapOf<String, ThreadCpuUsage>()

    /**
     * Null until a caller assigns it.
     */
    var sceneId: String? = null
    /**cpu温度的平均值*/
    var cpuAvgTemp = 0f

    /**电池温度的平均值*/
    var batteryAvgTemp = 0f

    /**总统计时长*/
    var totalTime = 0L

    /**内存使用*/
    var memoryUseSize = 0

    /**后台时长*/
    var backGroundTime = 0L

    /**
     * Every nested holder here is created eagerly and typed non-null, so callers can write into it
     * without a null check.
     */
    var netWork = NetWork()

    var battery = Battery()

    var start = Start()

    var exit = Exit()

    var config = Config()

    @Keep
    class NetWork {
        /**wifi时长*/
        var wifiTime = 0L

        /**4G时长*/
        var net4GTime = 0L

        /**5G时长*/
        var net5GTime = 0L

    }

    @Keep
    class Battery {
        /**是否充电*/
        var isCharging = false

        /**开始时的电量*/
        var startValue = 0

        /**退出时的电量*/
        var exitValue = 0

        /**电池容量*/
        var capacity = 0

    }

    @Keep
    class Start {
        /**温度level*/
        var thermalLevel = 0

        /**声音大小*/
        var voiceValue = 0

        /**设备时间*/
        var time = 0L

        /**cpu温度*/
        var cpuTemp = 0f

        /**电池温度*/
        var batteryTemp = 0f
    }

    @Keep
    class Exit {

        /**声音大小*/
        var voiceValue = 0

        /**温度level*/
        var thermalLevel = 0

        /**设备时间*/
        var time = 0L

        /**cpu温度*/
        var cpuTemp = 0f

        /**电池温度*/
        var batteryTemp = 0f
    }

    @Keep
    class ThermalItemData {

        var startTime = 0L

        /**
         * Defaults to -1, which differs from startTime's default of 0.
         */
        var endTime = -1L

        var level = 0
    }


    @Keep
    data class ItemLevel(
        /**e.g. 1,2,3*/
        var name: Int = 0,

        /**百分比占比*/
        var value: Float = 0f,
    )

    /**
     * The count starts at 1f, not 0, and is a Float like the usage values.
     */
    @Keep
    class ThreadCpuUsage {
        /**线程名称*/
        var name = ""

        /**CPU平均使用率*/
        var cpuAvgUsage = 0f

        /**CPU使用率*/
        var usageStats = mutableListOf<ItemLevel>()

        /**次数*/
        var count = 1f

        /**CPU时间占比*/
        var timeRatio = 0f
    }


    /**
     * Per-level shares for the report, as distinct from the single Int thermalLevel kept in Start
     * and Exit.
     */
    var thermalLevel = mutableListOf<ItemLevel>()

    /**是否支持温度*/
    var thermalSupport = SUPPORT_NONE

    /**CPU传感器状态*/
    var cpuSensorState = mutableListOf<ItemLevel>()

    /**是否支持CPU传感器*/
    var cpuSensorSupport = SUPPORT_FULL

    /**电池温度状态*/
    var batterySensorState = mutableListOf<ItemLevel>()

    /**是否支持电池传感器*/
    var batterySensorSupport = SUPPORT_FULL

    /**
     * Null until a caller assigns it.
     */
    var threadStatsMaxValue: ThreadCpuUsage? = null

    @Keep
    class Config {
        /**屏幕亮度*/
        var screenBrightness = 0
        var screenBrightnessMax = 0
        /**
         * Defaults to 1f, while the two Int brightness fields default to 0.
         */
        var screenBrightnessFloat = 1f

        /**刷新率*/
        var refreshRate = 0

        /**cpu型号*/
        var cpuAbi: String? = null

        /**cpu核数*/
        var coreNumber = 0
    }
}
