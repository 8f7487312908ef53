/*
 * Measures frame rate by counting Choreographer frames and sampling that count on a delayed loop,
 * and reports windows whose rate falls below the configured minimum. start launches both loops.
 * The frame callback re-posts itself each frame, adding to mFpsCount and storing the frame time.
 * collectRunnable reschedules itself every collectInterval. Both loops stop once canWork is false.
 */
package com.daltavia.apm.apmtools.monitor.jobs.fps

import android.view.Choreographer

import com.daltavia.apm.apmtools.api.ApmConfiguration
import com.daltavia.apm.apmtools.base.utils.CommonUtils
import com.daltavia.apm.apmtools.base.utils.ThreadUtils
import com.daltavia.apm.apmtools.monitor.MonitorManager
import com.daltavia.apm.apmtools.monitor.base.BaseMonitor
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper

class FpsMonitor : BaseMonitor() {
    private var TAG: String = FpsMonitor::class.java.simpleName
    private var fpsConfig: ApmConfiguration.FpsConfig = config.fpsConfig
    private var mFrameTimeNanos: Long = 0
    private var mLastFrameTimeNanos: Long = 0
    private var mFpsCount = 0
    private var mCurrentCollectCount = 0


    /**
     * Each run turns the frames since the previous run, and the time between their stored frame
     * times, into one fps sample.
     */
    var collectRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!canWork) {
                mCurrentCollectCount = 0
                return
            }
            calculateFPS()
            ThreadUtils.getInstance().executeDelayed(this, fpsConfig.collectInterval)
        }
    }

    private fun calculateFPS() {
        mCurrentCollectCount++
        if (mLastFrameTimeNanos == 0L) {
            mLastFrameTimeNanos = mFrameTimeNanos
            return
        }

        // Converts nanoseconds to milliseconds, e.g. frame times 1_000_000_000 and 2_000_000_000
        // give 1000 ms.
        val duration = (mFrameTimeNanos - mLastFrameTimeNanos) / 1000000f
        // 一个统计周期里没有任何帧的渲染就认为是空闲状态
        if (mFpsCount <= 0 && duration <= 0) {
            return
        }
        // Example: 30 frames over 1000 ms give 30 * 1000 / 1000 = 30 fps.
        val fps = (mFpsCount * 1000 / duration).toInt()

        if (fps < fpsConfig.minFps) {
            val data = FpsData()
            data.fps = fps
            data.duration = duration
            data.stackInfo = CommonUtils.getMainStack()
            data.currentActivityName = AsmActivityHelper.currentShownActivityName
            data.currentFragmentName = AsmActivityHelper.getCurrentShownFragmentName()
            MonitorManager.getInstance().arrangeData(data)
        }

        // 存储当前帧时间
        mLastFrameTimeNanos = mFrameTimeNanos
        mFpsCount = 0
    }

    override fun start() {
        super.start()
        ThreadUtils.getInstance().executeDelayed(collectRunnable, fpsConfig.collectInterval)
        // Choreographer.getInstance needs a Looper on the calling thread, so start must run on
        // such a thread, normally the main one.
        Choreographer.getInstance().postFrameCallback(FrameCallback())
    }

    inner class FrameCallback : Choreographer.FrameCallback {

        override fun doFrame(frameTimeNanos: Long) {
            mFpsCount++
            mFrameTimeNanos = frameTimeNanos
            if (canWork) {
                Choreographer.getInstance().postFrameCallback(this)
            } else {
                mCurrentCollectCount = 0
            }
        }
    }
}
