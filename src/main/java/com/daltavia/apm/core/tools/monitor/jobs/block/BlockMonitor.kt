/*
 * Detects main-thread stalls by watching the main Looper's dispatch log. Each message start
 * schedules a sampling task on a background HandlerThread after minBlockMills, and each finish
 * cancels it. If the task still runs, the main thread is stuck in one message, so the task records
 * the main stack and the shown activity and fragment and passes them to MonitorManager.
 */
package com.daltavia.apm.core.tools.monitor.jobs.block

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Printer
import app.apm.ApmSdk
import com.daltavia.apm.core.config.BlockConfig
import com.daltavia.apm.apmtools.base.utils.CommonUtils
import com.daltavia.apm.core.tools.monitor.MonitorManager
import com.daltavia.apm.core.tools.monitor.base.BaseMonitor
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper

class BlockMonitor : BaseMonitor() {
    var blockConfig: BlockConfig = ApmSdk.config.collect.blockConfig
    var mBlockHandler: Handler? = null
    var runnable: Runnable = Runnable {
        val data = BlockData()
        // The cost is the configured threshold, not a measured time: when this runs, the task only
        // knows the message took at least that long.
        data.blockCost = blockConfig.minBlockMills
        data.stackInfo = CommonUtils.getMainStack()
        data.currentActivityName = AsmActivityHelper.currentShownActivityName
        data.currentFragmentName = AsmActivityHelper.currentShownFragmentName
        MonitorManager.arrangeData(data)
    }

    override fun start() {
        super.start()
        val blockThread = HandlerThread("BlockMonitor")
        blockThread.start()
        // The handler runs on its own thread, so the sampling task can fire while the main thread
        // is blocked.
        mBlockHandler = Handler(blockThread.looper)
        // 主线程消息开始分发时延迟投递采样任务，分发结束时取消；未及时取消即视为卡顿
        Looper.getMainLooper().setMessageLogging(object : Printer {
            override fun println(x: String?) {
                x?.let {
                    if (canWork) {
                        if (it.startsWith(">>>>> Dispatching to ")) {
                            mBlockHandler?.postDelayed(runnable, blockConfig.minBlockMills)
                        } else if (it.startsWith("<<<<< Finished to ")) {
                            mBlockHandler?.removeCallbacks(runnable)
                        }
                    }
                }
            }
        })
    }
}
