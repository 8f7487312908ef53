/*
 * Measures how long the message screen's frames take to render. On create it starts a background
 * HandlerThread and, on Android N and later, registers a frame-metrics listener on the host window
 * that runs on that thread. The listener logs draw, layout-measure and swap-buffer durations, and
 * the first frame seen while BubbleStatistics.pending is set has its timings stored and reported.
 * The thread is quit after that report, or on destroy.
 */
package com.daltavia.ui.message.detail.init

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.FrameMetrics
import androidx.lifecycle.LifecycleOwner
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import app.live2.LiveLoggerHolder
import app.misc.BubbleStatistics

class RenderPerformanceShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {
    private val tag = RenderPerformanceShadow::class.java.simpleName
    /**
     * Owns the looper the listener runs on; null until onCreate.
     */
    private var metricsThread: HandlerThread? = null

    companion object

    private fun initFrameMetrics() {
        LiveLoggerHolder.getLogger().i(tag, "RenderPerformanceShadow init :: ")
        metricsThread = HandlerThread("RenderPerformanceShadow_FrameMetrics").apply {
            start()
        }
        val looper = metricsThread?.looper
        // A null handler skips listener registration entirely.
        val handler = if (metricsThread != null && looper != null) Handler(looper) else null
        // addOnFrameMetricsAvailableListener exists only from API 24, so older devices collect no
        // metrics.
        if (handler != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            host.window.addOnFrameMetricsAvailableListener({ window, frameMetrics, dropCountSinceLastInvocation ->
                //绘制
                val frameMetricsCopy = FrameMetrics(frameMetrics)
                // FrameMetrics durations are reported in nanoseconds.
                val drawDuration =
                    frameMetricsCopy.getMetric(FrameMetrics.DRAW_DURATION)
                LiveLoggerHolder.getLogger().i(tag, "DRAW_DURATION : $drawDuration")
                //布局+测量
                val layoutMeasureDuration =
                    frameMetricsCopy.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION)
                LiveLoggerHolder.getLogger()
                    .i(tag, "LAYOUT_MEASURE_DURATION : $layoutMeasureDuration")
                //同步纹理
                val swapBuffersDuration =
                    frameMetricsCopy.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION)
                LiveLoggerHolder.getLogger()
                    .i(tag, "SWAP_BUFFERS_DURATION : $swapBuffersDuration")
                // Only one frame is recorded, because pending is cleared below. Frames that arrive
                // before pending is set are only logged.
                if (BubbleStatistics.pending){
                    BubbleStatistics.firstMeasureLayoutTime = layoutMeasureDuration
                    BubbleStatistics.firstDrawTime = drawDuration
                    BubbleStatistics.totalEndTime = System.currentTimeMillis()
                    BubbleStatistics.tracking = true
                    BubbleStatistics.enabled = false
                    BubbleStatistics.pending = false
                    BubbleStatistics.release()
                    BubbleStatistics.trackBubbleTiming()
                    // Quitting stops the handler's looper, so later frame callbacks posted to it
                    // are not run.
                    metricsThread?.quit()
                }
            }, handler)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        initFrameMetrics()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Quits the thread if no pending frame arrived before the host was destroyed.
        metricsThread?.quit()
    }
}
