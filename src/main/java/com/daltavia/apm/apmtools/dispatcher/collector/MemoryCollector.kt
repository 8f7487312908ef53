/*
 * Reports the total and the currently available size, in bytes, of the file system that holds the
 * data directory, and writes both into the JSON object passed to collect. Each helper builds its
 * own StatFs, so every collect call reads fresh values.
 */
package com.daltavia.apm.apmtools.dispatcher.collector

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs

import java.io.File

import org.json.JSONObject

class MemoryCollector : ICollector {

    private fun getTotalInternalMemorySize(): Long {
        val path = File(Environment.getDataDirectory().path)
        val stat = StatFs(path.path)
        val blockSize: Long
        val totalBlocks: Long
        // API 18 added the Long getters; older releases only offer Int values, which are widened
        // here before multiplying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.blockSizeLong
            totalBlocks = stat.blockCountLong
        } else {
            blockSize = stat.blockSize.toLong()
            totalBlocks = stat.blockCount.toLong()
        }
        // Size is block count times block size, e.g. 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000, which only fits because both are Long.
        return totalBlocks * blockSize
    }

    private fun getAvailableInternalMemorySize(): Long {
        val path = File(Environment.getDataDirectory().path)
        val stat = StatFs(path.path)
        val blockSize: Long
        val availableBlocks: Long
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.blockSizeLong
            // Counts only blocks usable by apps, so the result can be lower than the raw free
            // space.
            availableBlocks = stat.availableBlocksLong
        } else {
            blockSize = stat.blockSize.toLong()
            availableBlocks = stat.availableBlocks.toLong()
        }
        return availableBlocks * blockSize
    }

    override fun collect(context: Context, collectData: JSONObject) {
        collectData.put("total_memory_size", getTotalInternalMemorySize())
        collectData.put("available_memory_size", getAvailableInternalMemorySize())
    }

}
