package com.daltavia.apm.core.tools.monitor.jobs.temperature.provider

import android.os.BatteryManager
import java.io.File

class TemperatureProvider {

    class CpuTemperatureFinder(val filePath: String)

    private val batteryStatusProvider = BatteryStatusProvider()

    /**
     * The first thermal file of the device that can be read, or null when there is none.
     */
    val cpuTemperatureFinder: CpuTemperatureFinder? by lazy {
        CPU_TEMP_FILES.firstOrNull { readValue(it) != null }?.let { CpuTemperatureFinder(it) }
    }

    /**
     * Degrees Celsius; kernels report either degrees or thousandths of a degree.
     */
    fun getCpuTemp(filePath: String): Float {
        val value = readValue(filePath) ?: return 0f
        return if (value > 1000) value / 1000f else value
    }

    /**
     * Degrees Celsius from the battery broadcast, which reports tenths of a degree.
     */
    val batteryTemperature: Float
        get() = (batteryStatusProvider.batteryStatusIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10f

    private fun readValue(path: String): Float? = try {
        File(path).readText().trim().toFloatOrNull()
    } catch (e: Exception) {
        null
    }

    companion object {
        private val CPU_TEMP_FILES = listOf(
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/devices/virtual/thermal/thermal_zone0/temp",
            "/sys/class/hwmon/hwmon0/device/temp1_input",
            "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
            "/sys/devices/platform/omap/omap_temp_sensor.0/temperature"
        )
    }
}
