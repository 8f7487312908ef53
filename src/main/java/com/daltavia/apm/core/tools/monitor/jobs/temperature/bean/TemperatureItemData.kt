/*
 * Holds one sampled reading of app and device state as mutable fields. It covers the current
 * pages, foreground flag, volume, charging, battery, temperatures, refresh rate, network type, CPU
 * usage with per-thread entries, and the sample's timestamp.
 */
package com.daltavia.apm.core.tools.monitor.jobs.temperature.bean

class TemperatureItemData {
    /**当前页面*/
    var currentActivityName: String? = null

    /**当前页面*/
    var currentFragmentName: String? = null

    /**持续时间*/
    var duration = 0L

    /**是否在前台*/
    var isForeground = true

    /**声音音量*/
    var voiceValue = 0

    /**是否为充电模式*/
    var isCharging = false

    /*电池容量*/
    var batteryCapacity = 0
    var batteryCurrent = 0

    /**CPU温度*/
    var cpuTemp = 0f

    /**电池温度*/
    var batteryTemp = 0f

    /**平台屏幕刷新率*/
    var refreshRate = 0

    /**
     * Null until a caller assigns it.
     */
    var netType: String? = null

    /**cpu的占比*/
    var cpuUsage = 0f
    var threads = mutableListOf<ThreadItem>()

    /**当前的数据的时间戳*/
    var recordTime = 0L

    /**热管理单元信息*/
    var thermalStatus = -1

    /**
     * As a data class, it compares and copies by count, name and cpuUsage, and count defaults to
     * 1.
     */
    data class ThreadItem(
        var count: Int = 1,
        var name: String = "",
        var cpuUsage: Float = 0f
    )
}
