package com.daltavia.apm.core.tools.monitor.jobs.temperature.provider

import android.os.SystemClock
import java.io.File

/**
 * CPU use of one process and of its threads, from /proc, measured between two update() calls.
 * Usage is in percent of one core, so a busy process on several cores can pass 100.
 */
class ProcessCpuTracker(private val pid: Int) {

    class Stats(val tid: Int, val isThread: Boolean) {
        var name: String = ""

        // cpu time in user and kernel mode and the elapsed time of the last interval, in ms
        var rel_utime = 0f
        var rel_stime = 0f
        var rel_uptime = 0f

        internal var base_utime = 0L
        internal var base_stime = 0L
    }

    class CpuStats {
        var workingThreads: List<Stats>? = null
    }

    var currentCpuUsage = 0f
        private set

    val currentCpuStats = CpuStats()

    private val process = Stats(pid, false)
    private val threads = HashMap<Int, Stats>()
    private var lastUptime = 0L

    fun update() {
        val now = SystemClock.uptimeMillis()
        val elapsed = (now - lastUptime).toFloat()
        val first = lastUptime == 0L
        lastUptime = now

        readStat(File("/proc/$pid/stat"), process, elapsed)
        currentCpuUsage = if (first || elapsed <= 0f) 0f else (process.rel_utime + process.rel_stime) * 100f / elapsed

        val working = ArrayList<Stats>()
        val seen = HashSet<Int>()
        File("/proc/$pid/task").list()?.forEach { name ->
            val tid = name.toIntOrNull() ?: return@forEach
            seen.add(tid)
            val isNew = !threads.containsKey(tid)
            val stats = threads.getOrPut(tid) { Stats(tid, true) }
            if (readStat(File("/proc/$pid/task/$tid/stat"), stats, elapsed) && !isNew && !first) {
                working.add(stats)
            }
        }
        threads.keys.retainAll(seen)
        currentCpuStats.workingThreads = working
    }

    /**
     * Reads name, utime and stime (fields 2, 14 and 15, in clock ticks of 10 ms) and stores how
     * much they grew since the last read.
     */
    private fun readStat(file: File, stats: Stats, elapsed: Float): Boolean {
        val text = try {
            file.readText()
        } catch (e: Exception) {
            return false
        }
        val open = text.indexOf('(')
        val close = text.lastIndexOf(')')
        if (open < 0 || close < open) return false
        stats.name = text.substring(open + 1, close)
        val fields = text.substring(close + 2).split(' ')
        val utime = fields.getOrNull(11)?.toLongOrNull() ?: return false
        val stime = fields.getOrNull(12)?.toLongOrNull() ?: return false
        stats.rel_utime = (utime - stats.base_utime) * MS_PER_TICK
        stats.rel_stime = (stime - stats.base_stime) * MS_PER_TICK
        stats.rel_uptime = elapsed
        stats.base_utime = utime
        stats.base_stime = stime
        return true
    }

    companion object {
        private const val MS_PER_TICK = 10f
    }
}
