/*
 * Singleton front for one ActivityTracker. register must attach that tracker to the Application
 * before the other calls see any activities. It can then finish live activities, report foreground
 * state and build a name for the newest tracked page.
 */
package app.monitor

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.logging.LoggerProvider

object ActivityMonitor {

    private val TAG = "ActivityMonitor"

    private val tracker: ActivityTracker = ActivityTracker()

    /**
     * 关闭所有页面
     */
    fun finishAllActivities() {
        for (activity in tracker.getActivities()) {
            // Skips activities that are already finishing or destroyed, so finish is not called on
            // them again.
            if (!activity.isFinishing && !activity.isDestroyed) {
                LoggerProvider.logger.verbose(TAG, "finishAllActivities :: finishing ${activity.javaClass.name}")
                activity.finish()
            }
        }
    }

    fun isAppInForeground(): Boolean {
        return tracker.isForeground()
    }

    /**
     * 注册监听器
     */
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(tracker)
    }

    /**
     * 获取最顶层页面全路径名称
     */
    fun getTopPageName(): String {
        // The last entry is the most recently created activity still tracked, which need not be
        // the one on screen.
        tracker.getActivities().lastOrNull()?.let { activity ->
            val pageName = StringBuffer()
            val splitter = '|'

            // Append activity name
            pageName.append(activity.javaClass.simpleName).append(splitter)

            // Append fragment name that attached to activity
            if (activity is FragmentActivity) {
                for (fragment in activity.supportFragmentManager.fragments) {
                    val name = fragment.javaClass.simpleName

                    // 忽略SupportRequestManagerFragment
                    if (name == "SupportRequestManagerFragment") {
                        continue
                    }

                    // 其他正常Fragment
                    pageName.append(name).append(splitter)
                }
            }

            // Drops the trailing splitter, so MainActivity|HomeFragment| becomes
            // MainActivity|HomeFragment.
            return pageName.toString().substringBeforeLast(splitter)
        }
        // Empty when no activity is tracked, for example before register is called.
        return ""
    }
}
