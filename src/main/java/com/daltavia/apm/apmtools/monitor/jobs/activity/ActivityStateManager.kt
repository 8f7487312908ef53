/*
 * Follows the app's activity lifecycle through one callback object that register installs on the
 * Application. It keeps a weak reference to the top activity, that activity's state, a count of
 * live activities and a short history of events. Each callback appends to the history through
 * addActivityState, and isEnterByCreate and lastActivityState read it back. Nothing is recorded
 * until register is called with an Application.
 */
package com.daltavia.apm.apmtools.monitor.jobs.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.StartupMonitor
import java.lang.ref.WeakReference
import java.util.LinkedList

object ActivityStateManager {

    /**
     * Compared with activity.javaClass.name, so it must be a fully qualified class name for the
     * launch checks to match.
     */
    private var launchActivityName = MiApmClient.configuration.startupConfig.launchActivity

    private const val TAG = "ActivityStateManager"

    /**
     * The limit is checked before each add, so the history settles at six entries: at size six the
     * oldest is dropped and the new one is appended.
     */
    private const val MAX_STATE_CACHED = 5

    var activityState: Int = 0 // Activity当前状态
        private set
    /**
     * Raised on every create and lowered on every destroy, so zero or less in onActivityCreated
     * means no activity instance is alive.
     */
    private var activityCount: Int = 0    //Activity个数
    private var topActivityRef: WeakReference<Activity>? =
        null
    /**
     * elapsedRealtime in milliseconds of the last launch-activity creation with no live
     * activities; 0 until that happens.
     */
    private var launchActivityAt = 0L
    private val activityStateList = LinkedList<ActivityStateItem>()  // Activity state history

    /**
     * LinkedList.last throws NoSuchElementException if no event has been recorded yet.
     */
    val lastActivityState: ActivityStateItem
        get() { return activityStateList.last }

    fun getLaunchActivityStartTime(): Long {
        return launchActivityAt
    }

    /**
     * Null before any activity is created, after the top one is destroyed, or once the weakly held
     * activity has been collected.
     */
    fun getTopActivity(): Activity? {
        return topActivityRef?.get()
    }

    object ActivityState {
        const val ON_CREATED = 1
        const val ON_STARTED = 2
        const val ON_RESUMED = 3
        const val ON_PAUSED = 4
        const val ON_STOPED = 5
        const val ON_DESTROYED = 6
        const val ON_SAVE_INSTANCE = 7
    }

    class ActivityStateItem(var activityName: String, var activityState: Int) {
        override fun toString(): String {
            return """
                activityName:$activityName,
                activityState:$activityState
            """.trimIndent()
        }
    }

    // The latest resume of the activity counts as entered by create only if it was preceded by its start and create
    fun isEnterByCreate(activityName: String): Boolean = if(activityStateList.size < 2) true else {
        // The scan walks back from the newest entry and stops at the first ON_RESUMED with this
        // name. For example, [B paused, A created, A started, A resumed] gives true and [A paused,
        // A started, A resumed] gives false. If the name has no resume in the history, the result
        // is false.
        var justEnterOnCreate = false
        for(i in activityStateList.size - 1 downTo 0) {
            activityStateList[i].run {
                if(this.activityName == activityName && this.activityState == ActivityState.ON_RESUMED) {
                    // A resume at index 0 or 1 has no room for both preceding events, so it yields
                    // false.
                    if(i >= 2) {
                        val lastStarted = activityStateList[i - 1]
                        val lastCreated = activityStateList[i - 2]
                        if(lastStarted.activityName == activityName && lastStarted.activityState == ActivityState.ON_STARTED
                                && lastCreated.activityName == activityName && lastCreated.activityState == ActivityState.ON_CREATED) {
                            justEnterOnCreate = true
                        }
                    }
                    return justEnterOnCreate
                }
            }
        }
        justEnterOnCreate
    }

    fun addActivityState(activityName: String, activityState: Int) {
        if(activityStateList.size > MAX_STATE_CACHED) {
            activityStateList.removeFirst()
        }
        activityStateList.addLast(ActivityStateItem(activityName, activityState))
    }

    fun register(context: Context) {

        // Lifecycle callbacks are registered only on an Application, so any other Context leaves
        // nothing registered.
        if(context is Application) {

            context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                    // A positive coldCost means a cold start was already measured, so this
                    // creation is reported as a warm start. The timestamp is taken either way.
                    if (activityCount <= 0 && activity.javaClass.name == launchActivityName) {
                        if (StartupMonitor.coldCost > 0) {
                            StartupMonitor.warmStart()
                        }
                        launchActivityAt = SystemClock.elapsedRealtime()
                    }
                    // Any newly created or resumed activity becomes the top one; later callbacks
                    // change activityState only for this instance, so events from activities
                    // underneath still enter the history but leave the state alone.
                    topActivityRef = WeakReference(activity)
                    activityState = ActivityState.ON_CREATED
                    activityCount++
                    addActivityState(activity.javaClass.name, activityState)
                }

                override fun onActivityStarted(activity: Activity) {
                    if (topActivityRef?.get() == activity) activityState = ActivityState.ON_STARTED
                    addActivityState(activity.javaClass.name, ActivityState.ON_STARTED)
                }

                override fun onActivityResumed(activity: Activity) {
                    // Resume always makes this activity the top one, as when returning to an
                    // activity beneath a finished one.
                    if (topActivityRef?.get() != activity) topActivityRef = WeakReference(activity)
                    activityState = ActivityState.ON_RESUMED
                    addActivityState(activity.javaClass.name, ActivityState.ON_RESUMED)
                }

                override fun onActivityPaused(activity: Activity) {
                    if (topActivityRef?.get() == activity) activityState = ActivityState.ON_PAUSED
                    addActivityState(activity.javaClass.name, ActivityState.ON_PAUSED)
                }

                override fun onActivityStopped(activity: Activity) {
                    if (topActivityRef?.get() == activity) activityState = ActivityState.ON_STOPED
                    addActivityState(activity.javaClass.name, ActivityState.ON_STOPED)
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                    if (topActivityRef?.get() == activity) activityState = ActivityState.ON_SAVE_INSTANCE
                    addActivityState(activity.javaClass.name, ActivityState.ON_SAVE_INSTANCE)
                }

                override fun onActivityDestroyed(activity: Activity) {
                    if (topActivityRef?.get() == activity) {
                        activityState = ActivityState.ON_DESTROYED
                        // Cleared so getTopActivity returns null until another activity is
                        // created or resumed.
                        topActivityRef = null
                    }
                    // Decremented for every activity, top or not, matching the increment in
                    // onActivityCreated.
                    activityCount--
                    addActivityState(activity.javaClass.name, ActivityState.ON_DESTROYED)
                }
            })
        }
    }


}
