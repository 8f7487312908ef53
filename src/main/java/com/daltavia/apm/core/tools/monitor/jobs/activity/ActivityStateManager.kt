/*
 * Tracks activity lifecycle for the whole app once register is given the Application, which
 * installs one callback object that updates shared state on each event. It holds a weak reference
 * to the most recently created or resumed activity, that activity's last state, a count of live
 * activities and a short history of class-name and state events. isEnterByCreate reads that
 * history to tell a fresh create-start-resume run from a return.
 */
package com.daltavia.apm.core.tools.monitor.jobs.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock

import app.apm.ApmSdk

import java.lang.ref.WeakReference
import java.util.LinkedList

object ActivityStateManager {

    private const val MAX_STATE_CACHED = 5
    private val TAG = "ActivityStateManager"
    /**
     * Read once when this object is first used, so later config changes are not seen.
     */
    private var launchActivityName = ApmSdk.config.collect.startupConfig.launchActivity
    /**
     * Stays 0 until the launch activity is created while no other activity is alive.
     */
    private var launchActivityAt: Long = 0
    /**
     * 上一次Activity状态
     */
    var activityState: Int = 0
        private set
    /**
     * 活动Activity总数量
     */
    private var activityCount: Int = 0

    /**
     * Weak, so a finished activity is not kept alive; getTopActivity returns null after it is
     * collected or after the top activity is destroyed.
     */
    private var topActivity: WeakReference<Activity>? = null

    private var activityStateList = LinkedList<ActivityStateItem>()

    fun getTopActivity() = topActivity?.get()

    internal fun addActivityState(activityName: String, state: Int) {
        // Removal happens only when the size is already above 5, so the history holds at most six
        // events, oldest first.
        if (activityStateList.size > MAX_STATE_CACHED) {
            activityStateList.removeFirst()
        }
        activityStateList.addLast(ActivityStateItem(activityName, state))
    }

    /**
     * 获取上次的Activty状态
     */
    fun getLastActivityState(): ActivityStateItem {
        // Throws NoSuchElementException when no lifecycle event has been recorded yet.
        return activityStateList.last
    }

    /**
     * 启动Activity
     */
    fun getLaunchActivityStartTime(): Long {
        return launchActivityAt
    }

    /**
     * 从创建进入
     */
    fun isEnterByCreate(activityName: String): Boolean {
        // With fewer than two events, such as only a first create, the activity counts as entered
        // by creation.
        if (activityStateList.size < 2) {
            return true
        }
        /**
         * 倒序查找 找出最晚的事件
         */
        for (i in activityStateList.size - 1 downTo 0) {
            val stateItem = activityStateList[i]
            // The newest resume of this class name decides: true only if the two events just
            // before it are that class's start and create. E.g. [A created, A started, A resumed]
            // gives true, [A stopped, A started, A resumed] gives false, and a resume at index 0
            // or 1, or none at all, gives false.
            if (stateItem.activityName == activityName && stateItem.activityState == ActivityState.ON_RESUMED) {
                if (i < 2) {
                    return false
                }
                val lastStated = activityStateList[i - 1]
                val lastCreated = activityStateList[i - 2]
                return lastStated.activityName == activityName && lastStated.activityState == ActivityState.ON_STARTED
                        && lastCreated.activityName == activityName && lastCreated.activityState == ActivityState.ON_CREATED
            }
        }
        return false
    }

    fun register(context: Context) {
        // Any other context is ignored, so nothing is tracked unless the Application is passed.
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

                    // activityCount <= 0 means no activity is alive, so the time is taken only
                    // when the launch activity opens first.
                    if (activityCount <= 0 && activity::class.java.name == launchActivityName) {
                        launchActivityAt = SystemClock.elapsedRealtime()
                    }
                    // Every newly created or resumed activity becomes the top one. The other
                    // callbacks update activityState only for that same instance.
                    topActivity = WeakReference(activity)
                    activityState = ActivityState.ON_CREATED
                    activityCount++

                    addActivityState(activity::class.java.name, ActivityState.ON_CREATED)
                }

                override fun onActivityStarted(activity: Activity) {
                    if (topActivity?.get() == activity) {
                        activityState = ActivityState.ON_STARTED
                    }
                    addActivityState(activity::class.java.name, ActivityState.ON_STARTED)
                }

                override fun onActivityResumed(activity: Activity) {
                    // Resumed always makes its activity the top and sets activityState, so the
                    // state follows whichever activity is in front.
                    if (topActivity?.get() != activity) {
                        topActivity = WeakReference(activity)
                    }
                    activityState = ActivityState.ON_RESUMED
                    addActivityState(activity::class.java.name, ActivityState.ON_RESUMED)
                }

                override fun onActivityPaused(activity: Activity) {
                    if (topActivity?.get() == activity) {
                        activityState = ActivityState.ON_PAUSED
                    }
                    addActivityState(activity::class.java.name, ActivityState.ON_PAUSED)
                }

                override fun onActivityStopped(activity: Activity) {
                    // Opening B over A runs A paused, B created, started and resumed, then A
                    // stopped; A's stop is still added to the history, but activityState stays at
                    // B's ON_RESUMED because B is top.
                    if (topActivity?.get() == activity) {
                        activityState = ActivityState.ON_STOPED
                    }
                    addActivityState(activity::class.java.name, ActivityState.ON_STOPED)
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                    if (topActivity?.get() == activity) {
                        activityState = ActivityState.ON_SAVE_INSTANCE
                    }
                    addActivityState(activity::class.java.name, ActivityState.ON_SAVE_INSTANCE)
                }

                override fun onActivityDestroyed(activity: Activity) {
                    if (topActivity?.get() == activity) {
                        activityState = ActivityState.ON_DESTROYED
                        topActivity = null
                    }
                    // Counted for every activity, matching the increment in onActivityCreated.
                    activityCount--

                    addActivityState(activity::class.java.name, ActivityState.ON_DESTROYED)
                }
            })
        }
    }

    class ActivityStateItem(var activityName: String, var activityState: Int) {
        override fun toString(): String {
            return """
                activityName:${activityName},
                activityState:${activityState}
            """.trimIndent()
        }
    }

    /**
     * None of these codes is 0, so activityState's initial 0 means no event has been seen yet.
     */
    object ActivityState {
        /**
         * Activity生命周期--------onCreated()
         */
        const val ON_CREATED = 1

        /**
         * Activity生命周期--------onStarted()
         */
        const val ON_STARTED = 2

        /**
         * Activity生命周期--------onResumed()
         */
        const val ON_RESUMED = 3

        /**
         * Activity生命周期--------onPaused()
         */
        const val ON_PAUSED = 4

        /**
         * Activity生命周期--------onStopped()
         */
        const val ON_STOPED = 5

        /**
         * Activity生命周期--------onDestroyed()
         */
        const val ON_DESTROYED = 6

        /**
         * Activity生命周期--------onSaveInstance()
         */
        const val ON_SAVE_INSTANCE = 7

    }
}
