/*
 * Base FrameLayout for gift effects, holding a data bean, a listener and a main-thread handler
 * that subclasses use for timed steps. showEffect makes the view visible, calls onEffectShow and
 * marks it shown. stopEffect hides it, drops every pending handler post and calls onEffectStop,
 * but only if the view was visible. It then wakes any worker thread blocked in showEffectSync,
 * which shows the effect on the main thread, waits and posts a stop only when no other synchronous
 * caller is still waiting.
 */
package com.daltavia.business.gift.effect.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.WorkerThread
import com.daltavia.business.gift.common.bean.EffectBaseBean
import feature.gift.AppLogHolder
import rc.EffectListener
import app.util5.ThreadUtils
import java.util.concurrent.atomic.AtomicInteger

/**
 * 特效 基类
 */
abstract class GiftBaseEffect @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val TAG = "GiftBaseEffect"

    /**
     * Bound to the main looper, so posted subclass steps run on the UI thread, and stopEffect
     * removes all of them at once.
     */
    var mHandler: Handler = Handler(Looper.getMainLooper())
    private val lock = Object()
    private var apmEvent = "/gift/effect/show"

    var mData: EffectBaseBean? = null

    /**
     * Starts at 1, meaning no showEffectSync call is waiting, and each waiting call raises it by
     * one.
     */
    private var mCount: AtomicInteger = AtomicInteger(1)

    var mListener: EffectListener? = null

    private var isShow: Boolean = false

    open fun isShow(): Boolean {
        return isShow
    }

    /**
     * 仅调用一次 设置特效对应的数据
     */
    open fun <T : EffectBaseBean?> setData(data: T) {
        this.mData = data

    }

    /**
     * 设置 特效启动和完成的监听
     */
    open fun setListener(listener: EffectListener) {
        this.mListener = listener
    }


    /**
     * 开始展示特效
     */
    open fun showEffect() {
        visibility = View.VISIBLE

        if (mListener != null) {
            mListener!!.onEffectShow()
        }
        isShow = true
    }

    /**
     * 调用一次 动画走一次生命周期 线程同步 不开启任务队列，
     * 调用一次开始时 mCount + 1， 结束时 -1，
     * 仅当 等于1时 调用停止
     */
    @WorkerThread
    open fun showEffectSync(duration: Long) {
        AppLogHolder.logger
            .i(TAG, "showEffectSync::id= " + hashCode() + " start count=" + mCount.get())
        ThreadUtils.renderOnMain { showEffect() }
        synchronized(lock) {
            // Object.wait takes milliseconds and releases the lock, so overlapping callers can
            // enter. For example, the first call waits duration × 1 and sets the count to 2, and a
            // second call waits duration × 2 and sets it to 3. A duration of 0 waits until
            // notified.
            lock.wait(duration * mCount.getAndIncrement())
            AppLogHolder.logger
                .i(TAG, "showEffectSync:: id= " + hashCode() + " stop count=" + mCount.decrementAndGet())
            // Only the caller whose decrement brings the count back to 1 posts the stop, so an
            // earlier caller finishing does not end an effect that another caller still expects.
            if (mCount.get() == 1) {ThreadUtils.renderOnMain { stopEffect() }}
        }
    }

    /**
     * 停止展示特效
     */
    open fun stopEffect() {
        if (visibility == View.VISIBLE) {
            visibility = INVISIBLE

            // Cancels subclass timers such as delayed stops, star steps or audio, so none of them
            // fire after the view is hidden.
            mHandler.removeCallbacksAndMessages(null)

            if (mListener != null) {
                mListener!!.onEffectStop()
            }
        }
        isShow = false
        // Ends every showEffectSync wait early, so each waiter decrements the count and the last
        // one posts stopEffect again, which only resets state because the view is no longer
        // visible.
        synchronized(lock) { lock.notifyAll() }
    }

}
