/*
 * Lifecycle callback that keeps weak references to created activities in creation order and drops
 * them on destroy. It also counts started activities minus stopped ones, so foreground state is
 * known without holding activities alive.
 */
package app.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.LinkedList

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    private val activityRefs: LinkedList<WeakReference<Activity>> = LinkedList()

    /**
     * Net count of started minus stopped activities; above zero means at least one activity is
     * started.
     */
    private var startedCount = 0

    override fun onActivityPaused(activity: Activity) {}

    fun getActivities(): List<Activity> {
        // Skips references whose activity was already collected; those cleared entries stay in the
        // list.
        return activityRefs.mapNotNull { it.get() }
    }

    fun isForeground(): Boolean {
        return startedCount > 0
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Matches on the referent, so already cleared references are not removed here.
        activityRefs.removeAll { ref ->
            ref.get() == activity
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityRefs += WeakReference(activity)
    }

}
