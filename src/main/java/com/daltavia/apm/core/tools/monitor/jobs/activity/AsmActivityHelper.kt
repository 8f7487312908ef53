/*
 * Singleton that records app start-up timestamps and Activity lifecycle events as its record
 * methods are called, forwards each lifecycle event to ActivityStackManager, and tracks which
 * Activity is currently resumed. The application timing expects recordAtApplicationStart to run
 * before the onCreate start and end calls, because the end log subtracts applicationStartAt.
 * Inflate timing pairs a start call, which stamps a shared field, with an end call that computes
 * the elapsed time, so start and end pairs of the same kind must not interleave. Each measured
 * inflate is sent to MonitorManager.arrangeData as InflateData, marked first-time or repeat per
 * page name.
 */
package com.daltavia.apm.core.tools.monitor.jobs.activity

import android.app.Activity
import android.os.SystemClock
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.daltavia.apm.core.tools.monitor.MonitorManager
import com.daltavia.apm.core.tools.monitor.jobs.activity.inflate.InflateData
import app.apm.ApmLoggers
import app.apm.ApmSdk
import app.lifecycle.ActivityStackManager
import app.lifecycle.LifecycleOp
import java.lang.ref.WeakReference

@Keep
object AsmActivityHelper {

    private val TAG = this.javaClass.simpleName
    private var isCancelStartup = false

    /**
     * Set when the launch Activity is created while an earlier launch timestamp is already stored,
     * meaning its second or later creation in this process.
     */
    private var isWarmStart = false

    /**
     * Class name of the most recently resumed Activity; empty until the first recordAtOnResume.
     */
    var currentShownActivityName = ""
        private set
    /**
     * Comma-joined class names of the fragments held by the resumed Activity's support
     * FragmentManager; empty if that Activity is gone or is not a FragmentActivity; if reading
     * throws, the exception is printed and "" is returned.
     */
    val currentShownFragmentName: String
        get() {
            return try {
                val fragmentList = mutableListOf<Fragment>()
                val activity = currentShownActivity
                if (activity is FragmentActivity) {
                    fragmentList.addAll(activity.supportFragmentManager.fragments)
                }
                fragmentList.joinToString(separator = ",", prefix = "", postfix = "") {
                    it::class.java.name
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                ""
            }
        }

    private var applicationStartAt = 0L
    val appStartAt: Long
        get() = applicationStartAt

    /**
     * Wall-clock counterpart of applicationStartAt; every other timestamp here uses
     * elapsedRealtime, so only compare it with wall-clock values.
     */
    private var mAppStartTimestamp = 0L
    val appStartTimestamp: Long
        get() = mAppStartTimestamp

    private var applicationOnCreateStartAt = 0L
    val appOnCreateStart: Long
        get() = applicationOnCreateStartAt

    private var applicationOnCreateEndAt = 0L
    val appOnCreateEnd: Long
        get() = applicationOnCreateEndAt

    private var activityInflateStartAt = 0L
    private var fragmentInflateStartAt = 0L
    private val activityRenderSet = HashSet<String>()
    private val pageInflateSet = HashSet<String>()
    private var warmCost = 0L
    private var launchActivityStartAt = 0L

    private var lastActiveActivityName = ""
    private var lastShownShownActivityName = ""
    private var isEnterFromOnCreate = true
    private var lastActiveActivityOnCreateAt = 0L
    private var firstScreenCost = 0L
    private var coldCost = 0L

    /**
     * Weak, so remembering the resumed Activity does not keep it alive; the getter yields null
     * once it has been collected.
     */
    private var currentShownActivityRef: WeakReference<Activity>? = null

    private val currentShownActivity: Activity?
        get() = currentShownActivityRef?.get()

    fun recordAtApplicationStart() {
        applicationStartAt = SystemClock.elapsedRealtime()
        mAppStartTimestamp = System.currentTimeMillis()
        ApmLoggers.getLogger().verbose(TAG, "recordAtApplicationStart :: time = $applicationStartAt")
    }

    fun recordAtApplicationOnCreateStart() {
        applicationOnCreateStartAt = SystemClock.elapsedRealtime()
        ApmLoggers.getLogger().verbose(TAG, "recordAtApplicationOnCreateStart :: time = $applicationOnCreateStartAt")
    }

    fun recordAtApplicationOnCreateEnd() {
        applicationOnCreateEndAt = SystemClock.elapsedRealtime()
        // The logged cost runs from applicationStartAt, not from onCreate start, so it includes
        // pre-onCreate time; e.g. start 1000 and end 1350 log 350.
        ApmLoggers.getLogger()
            .v(TAG, "recordAtApplicationOnCreateEnd :: time = $applicationOnCreateEndAt, cost = ${applicationOnCreateEndAt - applicationStartAt}")
    }

    /**
     * One shared field, so a nested fragment inflate started before the outer one ends overwrites
     * it and shortens the outer cost.
     */
    fun recordFragmentInflateStart() {
        fragmentInflateStartAt = SystemClock.elapsedRealtime()
    }

    fun recordFragmentInflateEnd(fragmentName: String) {
        // Only pages enabled by inflateConfig are measured; the first report for a name gets
        // firstInflate true, and every later one gets false.
        if (ApmSdk.config.collect.inflateConfig.isEnableRecord(fragmentName)) {
            val inflateCost = SystemClock.elapsedRealtime() - fragmentInflateStartAt
            val data = InflateData().also {
                it.pageType = "fragment"
                it.pageName = fragmentName
                it.inflateCost = inflateCost
            }
            if (pageInflateSet.contains(fragmentName)) {
                data.firstInflate = false
            } else {
                data.firstInflate = true
                pageInflateSet.add(fragmentName)
            }
            MonitorManager.arrangeData(data)
            ApmLoggers.getLogger()
                .v(TAG, "recordFragmentInflateEnd :: fragment = $fragmentName, inflateCost = $inflateCost")
        }
    }

    fun recordAtConstructor(activity: Activity) {
        ApmLoggers.getLogger().verbose(TAG, "recordAtConstructor :: activity = ${activity.javaClass.name}, at = ${SystemClock.elapsedRealtime()}")
        ActivityStackManager.recordOp(activity, LifecycleOp.INIT)
    }

    fun recordAtOnCreate(activity: Activity) {
        // 写入栈
        ActivityStackManager.recordOp(activity, LifecycleOp.CREATE)

        // Marks this Activity as last active, entered via onCreate, and stamps its creation time;
        // recordAtOnPause later flips isEnterFromOnCreate back to false.
        lastActiveActivityName = activity.javaClass.name
        isEnterFromOnCreate = true
        lastActiveActivityOnCreateAt = SystemClock.elapsedRealtime()

        // 如果是启动页面, 记录启动时间
        if (activity.javaClass.name == ApmSdk.config.collect.startupConfig.launchActivity) {
            isCancelStartup = false
            // 0 means the launch Activity has not been created yet in this process, so the first
            // creation is not warm; a second creation sees the old stamp and sets warm.
            isWarmStart = launchActivityStartAt != 0L
            launchActivityStartAt = SystemClock.elapsedRealtime()
        }

        ApmLoggers.getLogger().verbose(TAG, "recordAtOnCreate :: activity = ${activity.javaClass.name}")
    }

    fun recordAtOnResume(activity: Activity) {
        ActivityStackManager.recordOp(activity, LifecycleOp.RESUME)
        currentShownActivityRef = WeakReference(activity)
        // The old name shifts into lastShownShownActivityName before it is overwritten; resuming
        // the same Activity twice makes both names equal.
        lastShownShownActivityName = currentShownActivityName
        currentShownActivityName = activity.javaClass.name
        ApmLoggers.getLogger().verbose(TAG, "recordAtOnResume :: activity = ${activity.javaClass.name}")
    }

    fun recordAtOnPause(activity: Activity) {
        // 写入栈
        ActivityStackManager.recordOp(activity, LifecycleOp.PAUSE)
        lastActiveActivityName = activity.javaClass.name
        isEnterFromOnCreate = false
        // 如果是启动页面, 取消启动统计
        if (activity.javaClass.name == ApmSdk.config.collect.startupConfig.launchActivity) {
            isCancelStartup = true
        }

        ApmLoggers.getLogger().verbose(TAG, "recordAtOnPause :: activity = ${activity.javaClass.name}")
    }

    fun recordAtOnWindowFocusChanged(activity: Activity) {
    }

    fun recordAtOnDestroy(activity: Activity) {
        // 写入栈
        ActivityStackManager.recordOp(activity, LifecycleOp.DESTROY)
        // 如果是启动页面, 取消启动统计
        if (activity.javaClass.name == ApmSdk.config.collect.startupConfig.launchActivity) {
            isCancelStartup = true
        }

        ApmLoggers.getLogger().verbose(TAG, "recordAtOnDestroy :: activity = ${activity.javaClass.name}")
    }

    fun recordAppCompatActivityInflateStart(activity: Activity) {
        activityInflateStartAt = SystemClock.elapsedRealtime()
    }

    fun recordAppCompatActivityInflateEnd(activity: Activity) {
        val activityName = activity.javaClass.name
        if (ApmSdk.config.collect.inflateConfig.isEnableRecord(activityName)) {
            val inflateCost = SystemClock.elapsedRealtime() - activityInflateStartAt
            val data = InflateData().also {
                it.pageType = "activity"
                it.pageName = activityName
                it.inflateCost = inflateCost
            }
            // pageInflateSet is shared with fragment inflates and keyed by class name alone.
            if (pageInflateSet.contains(activityName)) {
                data.firstInflate = false
            } else {
                data.firstInflate = true
                pageInflateSet.add(activityName)
            }
            MonitorManager.arrangeData(data)
            ApmLoggers.getLogger()
                .v(TAG, "recordAppCompatActivityInflateEnd :: activity = ${activity.javaClass.name}, inflateCost = $inflateCost")
        }
    }

    fun getLastShownActivityName(): String {
        return lastShownShownActivityName
    }

    val isColdStartup: Boolean
        get() = coldCost == 0L

    val isWarmStartup: Boolean
        get() = isWarmStart
}
