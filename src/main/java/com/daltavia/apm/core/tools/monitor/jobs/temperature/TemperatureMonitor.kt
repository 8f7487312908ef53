/*
 * Runs a periodic temperature scan on one dedicated thread and hands each scan result to tasks
 * registered by id. start builds the executor when none exists or the previous one was shut down,
 * sets the working flag and submits the loop; stop clears the flag and shuts the executor down.
 * Each pass scans only if a task is registered, passes the data to enabled tasks, drops disabled
 * ones, then sleeps for the configured interval.
 */
package com.daltavia.apm.core.tools.monitor.jobs.temperature

import app.apm.ApmLoggers
import app.apm.ApmSdk
import com.daltavia.apm.core.config.TemperatureConfig
import com.daltavia.apm.core.tools.monitor.base.BaseMonitor
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.core.tools.monitor.jobs.temperature.service.ITemperatureScanService
import com.daltavia.apm.core.tools.monitor.jobs.temperature.service.ITemperatureTask
import com.daltavia.apm.core.tools.monitor.jobs.temperature.service.TemperatureScanService

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 温度监控类
 */
class TemperatureMonitor : BaseMonitor() {

    /**
     * 日志 TAG
     */
    private val TAG = TemperatureMonitor::class.java.simpleName

    /**
     * 数据采集配置
     */
    private val config: TemperatureConfig = ApmSdk.config.collect.temperatureConfig

    /**
     * 温度监控执行器
     */
    private var executor: ExecutorService? = null

    /**
     * 当前执行器的工作线程
     */
    @Volatile
    private var workerThread: Thread? = null

    /**
     * 扫描器
     */
    private val scanService: ITemperatureScanService = TemperatureScanService()

    /**
     * 可执行任务集合
     */
    private val tasks = ConcurrentHashMap<String, ITemperatureTask>()

    /**
     * 添加一个任务
     */
    fun addTask(id: String, task: ITemperatureTask) {
        // Reusing an id replaces the earlier task.
        tasks[id] = task
    }

    /**
     * 查找任务
     */
    fun getTask(id: String) = tasks[id]

    /**
     * 温度监控器执行方法
     */
    private val worker = Runnable {
        // The loop runs on the executor thread until stop clears canWork or a newer executor
        // thread takes over, so it ends within one scan interval after stop.
        while (canWork && Thread.currentThread() === workerThread) {
            ApmLoggers.getLogger().i(TAG, "worker:: ")

            // These names are read only for the log line below.
            val currentActivity = AsmActivityHelper.currentShownActivityName
            val currentFragment = AsmActivityHelper.currentShownFragmentName

            ApmLoggers.getLogger().i(TAG, "worker:: task_size=${tasks.size}")
            ApmLoggers.getLogger().i(TAG, "worker:: currentActivity=$currentActivity, currentFragment=$currentFragment")

            // With no tasks the scan is skipped, but the loop still sleeps and keeps polling.
            if (tasks.size > 0) {
                // 首先扫描所有内容
                scanService.scan { data ->
                    data.duration = config.scanInterval

                    // 不同任务进行数据添加
                    tasks.forEach {
                        val id = it.key
                        val task = it.value
                        ApmLoggers.getLogger().d(TAG, "worker:: task id=$id, enable=${task.isEnable()}, task=${task.javaClass.simpleName}")
                        if (task.isEnable()) {
                            task.addDataAtRate(data)
                        } else {
                            // A disabled task is removed for good; ConcurrentHashMap allows
                            // removal during forEach without throwing.
                            tasks.remove(id)
                        }
                    }
                }
            }

            // The sleep is in milliseconds and follows every pass, so a scanInterval of 5000 gives
            // one pass about every five seconds plus the time each pass takes.
            Thread.sleep(config.scanInterval)
        }
    }

    override fun start() {
        ApmLoggers.getLogger().i(TAG, "start:: ")
        if (executor == null || executor?.isShutdown == true) {
            executor = Executors.newSingleThreadExecutor {
                // The factory records the thread it creates so the loop's identity check matches
                // it; a new executor's thread replaces the stored value.
                Thread(it, "apm-temperature-monitor").also { thread -> workerThread = thread }
            }
        }

        canWork = true
        executor?.execute(worker)
    }

    override fun stop() {
        ApmLoggers.getLogger().i(TAG, "stop:: ")
        canWork = false
        // shutdown does not interrupt, so a running pass finishes its sleep before it sees the
        // cleared flag.
        executor?.shutdown()
    }
}
