/*
 * Times app startup from a cold or warm start call on the main thread until the main looper first
 * goes idle. coldStart or warmStart records the type and an elapsedRealtime start only while no
 * measurement is running, then queues a one-shot idle handler. When that handler runs, it compares
 * the top activity's class name with the configured main activity. On a match it builds a
 * StartupData with the elapsed cost and the method timings drained from AsmStartupHelper and
 * passes it to MonitorManager; otherwise it only logs. In both cases it resets the type to NONE so
 * that a later start can be measured.
 */
package com.daltavia.apm.apmtools.monitor.jobs.activity.startup

import android.os.Looper
import android.os.MessageQueue
import android.os.SystemClock

import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.base.utils.ApmLogger
import com.daltavia.apm.apmtools.monitor.MonitorManager
import com.daltavia.apm.apmtools.monitor.base.BaseMonitor
import com.daltavia.apm.apmtools.monitor.jobs.activity.ActivityStateManager
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.StartupData.StartType

/**
 * 冷热启动采集方式：
 * 向主线程消息队列追加一个 IdleHandler
 */
class StartupMonitor : BaseMonitor() {

    companion object {
        private var TAG = "StartupMonitor"

        /**
         * 统计的开始时间
         */
        private var startAt: Long = 0L

        /**
         * 冷启动消耗
         */
        @JvmStatic
        var coldCost: Long = 0L


        private var startType = StartType.NONE

        fun coldStart() {
            synchronized(this) {
                // Calls from other threads, or made while a measurement is still pending, are
                // ignored; the main-looper check also matters because addIdleHandler uses the
                // calling thread's queue.
                if (startType == StartType.NONE && Looper.myLooper() == Looper.getMainLooper()) {
                    startType = StartType.COLD
                    startAt = SystemClock.elapsedRealtime()
                    addIdleHandler()
                    ApmLogger.d(TAG, "冷启动记录开始")
                }
            }
        }

        fun warmStart() {
            synchronized(this) {
                if (startType == StartType.NONE && Looper.myLooper() == Looper.getMainLooper()) {
                    startType = StartType.HOT
                    startAt = SystemClock.elapsedRealtime()
                    addIdleHandler()
                    ApmLogger.d(TAG, "热启动记录开始")
                }
            }
        }

        private fun addIdleHandler() {
            Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {
                //得到配置中的启动页面
                val mainActivity =
                    MiApmClient.configuration.startupConfig.mainActivity
                //获取当前页面
                val currentActivity = ActivityStateManager.getTopActivity()
                val currentName = currentActivity?.javaClass?.name
                if (currentName == mainActivity) {
                    // For example, a start at 1000 ms and idle at 1800 ms gives 800, and the value
                    // is stored in coldCost even when the start was HOT.
                    coldCost = SystemClock.elapsedRealtime() - startAt
                    val data = StartupData().apply {
                        this.startAt = StartupMonitor.startAt
                        costTime = StartupMonitor.coldCost
                        startType = StartupMonitor.startType
                        entryMap = AsmStartupHelper.getStartupData()
                    }
                    MonitorManager.getInstance().arrangeData(data)
                } else {
                    ApmLogger.d(TAG, "启动完成，未跳转启动配的目标,目标activity为$mainActivity,当前activity为${currentActivity?.javaClass?.name}")
                }
                startType = StartType.NONE
                startAt = 0L
                //return true的话，会一直执行
                false
            })
        }
    }

    override fun start() {
        super.start()
        //初始化的时候不能工作
        canWork = false
        coldStart()
    }
}
