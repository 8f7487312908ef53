/*
 * Answers runtime environment queries: network availability through ConnectivityManager, the
 * current process name read from /proc/self/cmdline and cached in sProcessName, and a snapshot of
 * the Java heap in megabytes.
 */
package com.daltavia.apm.apmremote.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import java.io.FileInputStream

object EnvironmentUtils {

    private var sProcessName: String? = null

    private fun getCurrentProcessNameInternal(): String? {
        var readerFile: FileInputStream? = null
        return try {
            readerFile = FileInputStream("/proc/self/cmdline")
            val array = ByteArray(256)
            var len = 0
            while (true) {
                val c = readerFile.read()
                // cmdline separates arguments with NUL bytes, so reading stops at the first zero,
                // at end of stream (-1), or after 256 bytes; only the process name is kept.
                if (c <= 0 || len >= array.size) break
                array[len++] = c.toByte()
            }
            if (len <= 0) {
                null
            } else String(array, 0, len, charset("UTF-8"))
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            if (readerFile != null) {
                try {
                    readerFile.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        return if (context != null) {
            val mConnectivityManager: ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mNetworkInfo: NetworkInfo? = mConnectivityManager.activeNetworkInfo
            // No active network, or one that reports itself unavailable, counts as disconnected.
            mNetworkInfo?.isAvailable ?: false
        } else {
            false
        }
    }


    fun getCurrentProcessName(): String? {
        // A null or empty cached value, including one left by a failed read, triggers another read
        // of the file.
        if (TextUtils.isEmpty(sProcessName)) {
            sProcessName = getCurrentProcessNameInternal()
        }
        return sProcessName
    }

    fun getMemoryInfo(): MemoryInfo {
        val runtime = Runtime.getRuntime()
        val max = runtime.maxMemory() / 1024 / 1024
        val free = runtime.freeMemory() / 1024 / 1024
        val total = runtime.totalMemory() / 1024 / 1024
        val use = total - free
        // Integer division rounds each figure down to whole MB, and totalSize receives maxMemory.
        // For example, max 256, total 128 and free 32 give use 96 and useRate 0.375.
        return MemoryInfo(max, use, free, use.toFloat() / max.toFloat())
    }


    class MemoryInfo(
        var totalSize: Long,
        var useSize: Long,
        var freeSize: Long,
        var useRate: Float
    ) {
        override fun toString(): String =
            """
                total:$totalSize,
                use:$useSize,
                free:$freeSize,
                rate:$useRate
            """.trimIndent()
    }
}
