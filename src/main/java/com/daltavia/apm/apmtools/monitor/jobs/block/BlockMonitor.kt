/*
 * Detects main-thread stalls from the main Looper's message log. start creates a background
 * handler thread and installs a Printer. At each dispatch line, the Printer schedules a sampling
 * runnable after blockConfig.minBlockMills, and it cancels that runnable at the finish line. If a
 * message runs longer than that delay, the runnable fires while the main thread is still busy and
 * hands MonitorManager a BlockData with the main stack and the shown activity and fragment.
 */
package com.daltavia.apm.apmtools.monitor.jobs.block

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Printer

import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.base.utils.CommonUtils
import com.daltavia.apm.apmtools.monitor.MonitorManager
import com.daltavia.apm.apmtools.monitor.base.BaseMonitor
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper

/**
 * 监控卡顿
 */
class BlockMonitor : BaseMonitor() {

    var mBlockHandler: Handler? = null

    /**
     * config
     */
    var blockConfig = MiApmClient.configuration.blockConfig


    var runnable: Runnable = object : Runnable {
        override fun run() {
            val data = BlockData()
            // blockCost records the threshold, not the measured length of the message.
            data.blockCost = blockConfig.minBlockMills
            data.stackInfo = CommonUtils.getMainStack()
            data.currentActivityName = AsmActivityHelper.currentShownActivityName
            data.currentFragmentName = AsmActivityHelper.getCurrentShownFragmentName()
            MonitorManager.getInstance().arrangeData(data)
        }


    }

    override fun start() {
        super.start()


        val ht = HandlerThread("BlockMonitor")
        ht.start()
        mBlockHandler = Handler(ht.looper)

        //通过主线程 Looper 的消息日志判断单条消息的处理是否超时
        Looper.getMainLooper().setMessageLogging(object : Printer {

            override fun println(s: String?) {
                // While canWork is false, every log line is ignored, so no sample is scheduled.
                if (s == null || !canWork) {
                    return
                }

                if (s.startsWith(">>>>> Dispatching to ")) {
                    mBlockHandler?.postDelayed(runnable, blockConfig.minBlockMills)
                    return
                }

                if (s.startsWith("<<<<< Finished to ")) {
                    mBlockHandler?.removeCallbacks(runnable)
                }
            }

        })


    }
}
