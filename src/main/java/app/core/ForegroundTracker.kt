/*
 * Turns activity start and stop events into app-level foreground and background callbacks. It
 * counts activities that have started but not yet stopped, and treats the app as foreground while
 * that count is above zero. mIsForeground keeps the previous state, so each callback fires only
 * when the state changes. Subclasses supply both callbacks, and events arrive only once an
 * instance is registered as activity lifecycle callbacks.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import core.rtc.RtcConstants

abstract class ForegroundTracker : Application.ActivityLifecycleCallbacks {
    private val TAG = this::class.java.simpleName
    private var mForegroundActivityCount = 0
    private var mIsForeground = false

    //只要堆栈里有一个存活，返回true，否则返回false
    private val isForeground: Boolean
        private get() = mForegroundActivityCount > 0

    abstract fun onAppForeground()
    abstract fun onAppBackground()
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        mForegroundActivityCount++
        val newForegroundState = isForeground
        if (newForegroundState) {
            if (!mIsForeground) {
                onAppForeground()
                RtcConstants.RTC_CHANNEL.v(TAG, "onAppForeground ::")
            }
        }
        mIsForeground = newForegroundState
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    /**
     * With activities A and B: starting A gives a count of 1 and fires foreground; starting B
     * gives 2; stopping A gives 1; stopping B gives 0 and fires background.
     */
    override fun onActivityStopped(activity: Activity) {
        mForegroundActivityCount--
        val newForegroundState = isForeground
        if (!newForegroundState) {
            if (mIsForeground) {
                onAppBackground()
                RtcConstants.RTC_CHANNEL.v(TAG, "onAppBackground ::")
            }
        }
        mIsForeground = newForegroundState
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
