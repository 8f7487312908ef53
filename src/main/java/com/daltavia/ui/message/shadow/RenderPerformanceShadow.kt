/*
 * Measures rendering of the conversation screen by attaching a frame-metrics listener to the host
 * activity's window during onCreate. initFrameMetrics starts a dedicated HandlerThread, so every
 * frame report arrives off the main thread in onFrameMetrics. That method logs draw,
 * layout/measure and swap-buffer durations, and while BubbleStatistics is pending it stores the
 * first frame's timings there and reports them. The thread is quit after that recorded frame or in
 * onDestroy, whichever comes first.
 */
package com.daltavia.ui.message.shadow

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.FrameMetrics
import android.view.Window
import androidx.lifecycle.LifecycleOwner
import app.misc.BubbleStatistics
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.viewmodel.ConversationViewModel
import app.live2.LiveLoggerHolder

class RenderPerformanceShadow(
    activityHost: ConversationActivity2, viewModel: ConversationViewModel
) : ActivityShadow<ConversationActivity2, ConversationViewModel>(activityHost, viewModel) {

    /**
     * Null until onCreate; the static callback reaches it through the shadow reference so it can
     * stop the thread once timing is captured.
     */
    private var frameThread: HandlerThread? = null
    private val tag: String = RenderPerformanceShadow::class.java.simpleName

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        initFrameMetrics()
    }
    private fun initFrameMetrics() {
        LiveLoggerHolder.logger.i(tag, "RenderPerformanceShadow init :: ")
        frameThread = HandlerThread("RenderPerformanceShadow_FrameMetrics").apply { start() }
        // getLooper waits until the started thread has prepared its looper; the null checks only
        // matter for a missing or finished thread.
        val handler = frameThread?.looper?.let { Handler(it) }
        // Frame metrics need API 24 (N); below that nothing is registered and the idle thread
        // lives until onDestroy.
        if (handler != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activityHost.window.addOnFrameMetricsAvailableListener(
                { window, metrics, dropCount ->
                    onFrameMetrics(this, window, metrics, dropCount)
                },
                handler
            )
        }
    }

    companion object {
        /**
         * FrameMetrics.DRAW_DURATION = 4：绘制时间。
         * FrameMetrics.LAYOUT_MEASURE_DURATION = 3 ：Layout计算时间。
         * FrameMetrics.SWAP_BUFFERS_DURATION = 7: 帧缓存交换时间。
         */
        fun onFrameMetrics(shadow: RenderPerformanceShadow, window: Window, metrics: FrameMetrics, dropCount: Int) {
            // The metrics object handed to the listener is only valid during the callback, so a
            // copy is read instead.
            val frameMetrics = FrameMetrics(metrics)
            //绘制时间
            val drawDuration = frameMetrics.getMetric(FrameMetrics.DRAW_DURATION)
            LiveLoggerHolder.logger.i(shadow.tag, "DRAW_DURATION : $drawDuration")
            //layout时间
            val layoutDuration = frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION)
            LiveLoggerHolder.logger.i(shadow.tag, "LAYOUT_MEASURE_DURATION : $layoutDuration")
            //SwapBuffers时间
            val swapDuration = frameMetrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION)
            LiveLoggerHolder.logger.i(shadow.tag, "SWAP_BUFFERS_DURATION : $swapDuration")
            BubbleStatistics.apply{
                // Only a frame arriving while pending is set is recorded; clearing pending below
                // leaves every later frame just logged.
                if (pending) {
                    firstMeasureLayoutTime = layoutDuration
                    firstDrawTime = drawDuration
                    // Wall-clock milliseconds, unlike the FrameMetrics values, which are
                    // nanoseconds.
                    totalEndTime = System.currentTimeMillis()
                    tracking = true
                    enabled = false
                    pending = false
                    release()
                    // 执行上报操作
                    trackBubbleTiming()
                    shadow.frameThread?.quit()
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        frameThread?.quit()
    }
}
