/*
 * Reads device RAM, app memory and internal storage figures through ActivityManager and StatFs,
 * and returns each one as a megabyte string produced by getPrintSize. collect writes only the
 * total and available RAM figures into the JSON. The three RAM methods look up a single
 * ActivityManager from ApmSdk's app context on first use and write into one reused MemoryInfo. The
 * two total-size methods cache their first result for the rest of the process.
 */
package com.daltavia.apm.core.tools.dispatcher.collector

import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import app.apm.ApmLoggers
import app.apm.ApmSdk
import org.json.JSONObject

object MemoryCollector : ICollector {
    val TAG = this.javaClass.simpleName
    var totalMem: String? = null
    var activityManager: ActivityManager? = null
    /**
     * Reused by every RAM query. It is refreshed only when an ActivityManager was found, so
     * otherwise it keeps an earlier call's values or the zeros of a new object.
     */
    val memoryInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
    var totalSize: String? = null

    override fun collect(context: Context, collectData: JSONObject) {

        collectData.apply {
            // The total is read before the available figure, so the two values come from separate
            // getMemoryInfo calls into the same object.
            put("system_memory_total", getTotalRunningMemorySize())
            put("app_memory_remain", getAvailableRunningMemorySize())
        }
    }

    /**
     * 按照每K计算的格式
     */
    private fun getPrintSize(size: Long): String {
        // Callers pass kilobytes, and this divides once more to megabytes. For example, 51200
        // gives "50.0" and 204800 gives "200", because results above 100 drop the decimal.
        val result = size.toFloat() / 1024
        val precision = if (result > 100) "%.0f" else "%.1f"
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format(precision, result)
    }

    /**
     * 获取当前可用内存大小
     */
    fun getAvailableInternalMemorySize(): String {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize: Long
        val availableBlocks: Long
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.blockSizeLong
            availableBlocks = stat.availableBlocksLong
        } else {
            blockSize = stat.blockSize.toLong()
            availableBlocks = stat.availableBlocks.toLong()
        }
        // Long math is needed here: 4096-byte blocks times 2097152 free blocks is 8589934592
        // bytes, which is past Int range. That value becomes 8388608 KB here and 8192 after
        // getPrintSize.
        return getPrintSize(availableBlocks * blockSize / 1024)
    }

    /**
     * 获取当前可用运行内存大小
     */
    fun getAvailableRunningMemorySize(): String {
        if (activityManager == null) {
            activityManager = ApmSdk.getAppContext()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        }
        activityManager?.getMemoryInfo(memoryInfo)
        return getPrintSize(memoryInfo.availMem / 1024)
    }

    /**
     * 当前运行内存大小
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun getCurrentAppMemorySize(): String {
        if (activityManager == null) {
            activityManager = ApmSdk.getAppContext()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        }


        val memoryInfoArray : Array<android.os.Debug.MemoryInfo>? = activityManager?.getProcessMemoryInfo(intArrayOf((android.os.Process.myPid())))
        // totalPss is in kilobytes. A null array gives 0, which prints as "0.0".
        val totalPass : Long = if (memoryInfoArray == null || memoryInfoArray[0] == null) 0L else memoryInfoArray[0].totalPss.toLong()
        val printSize = getPrintSize(totalPass)
        ApmLoggers.getLogger().debug(TAG, "app_mem_size = $printSize")
        return printSize
    }

    /**
     * 获取系统总内存
     */
    fun getTotalInternalMemorySize(): String {
        // getPrintSize never returns an empty string, so the first computed value stays cached.
        if (TextUtils.isEmpty(totalSize)) {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize: Long
            val availableBlocks: Long
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.blockSizeLong
                // availableBlocks holds the total block count here, so the product is the whole
                // data partition size.
                availableBlocks = stat.blockCountLong
            } else {
                blockSize = stat.blockSize.toLong()
                availableBlocks = stat.blockCount.toLong()
            }
            totalSize = getPrintSize(availableBlocks * blockSize / 1024)
        }
        return totalSize ?: ""
    }

    /**
     * 获取设备总运行内存大小
     */
    fun getTotalRunningMemorySize(): String {
        if (TextUtils.isEmpty(totalMem)) {
            if (activityManager == null) {
                activityManager = ApmSdk.getAppContext()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            }
            // If no ActivityManager was found, totalMem is built from whatever the shared
            // memoryInfo last held, and that value is cached as well.
            activityManager?.getMemoryInfo(memoryInfo)
            totalMem = getPrintSize(memoryInfo.totalMem / 1024)
        }
        return totalMem ?: ""
    }

}
