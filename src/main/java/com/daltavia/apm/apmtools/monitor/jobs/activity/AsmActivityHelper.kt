/*
 * Turns activity, fragment and application lifecycle calls into timing records for layout
 * inflation, first render and app startup, and passes each record to MonitorManager. Callers stamp
 * start times into shared fields, and the matching end call subtracts them from
 * SystemClock.elapsedRealtime(). onCreate, onPause, onResume and onDestroy update flags that
 * decide, when the first screen is drawn, whether a startup counts as cancelled, cold or warm. The
 * state also tracks which activity is shown, so the visible fragment chain can be read on demand.
 */
package com.daltavia.apm.apmtools.monitor.jobs.activity

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.base.utils.ApmLogger
import com.daltavia.apm.apmtools.monitor.MonitorManager
import com.daltavia.apm.apmtools.monitor.jobs.activity.inflate.InflateData
import com.daltavia.apm.apmtools.monitor.jobs.activity.render.RenderData
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup2.StartupData2
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper

object AsmActivityHelper {

    /**
     * Set in recordAtOnResume; it keeps the name after the activity pauses, so it is the last
     * resumed activity rather than one that is surely in front.
     */
    var currentShownActivityName = ""
        private set

    /**
     * Holds the previous value of currentShownActivityName, copied just before each resume
     * overwrites it.
     */
    private var lastShownShownActivityName = ""

    /**
     * One timestamp shared by all activities, so a start call must come right before its end call;
     * a second start in between moves the base for both.
     */
    private var activityInflateStartAt = 0L

    private var fragmentInflateStartAt = 0L

    private var applicationStartAt = 0L

    private var applicationOnCreateStartAt = 0L

    private var applicationOnCreateEndAt = 0L

    private var lastActiveActivityName = ""

    /**
     * Set when the configured launch activity pauses or is destroyed, and cleared when it is
     * created again.
     */
    private var isCancelStartup = false

    /**
     * True from onCreate until the next onPause, so startup and render are measured only for a
     * resume that directly follows a create.
     */
    private var isEnterFromOnCreate = true

    private var currentShownActivity: Activity? = null

    private var lastActiveActivityOnCreateAt = 0L

    /**
     * Stays 0 until the launch activity is created; recordAtOnResume measures nothing before that.
     */
    private var launchActivityStartAt = 0L

    private var isWarmStart = false

    /**
     * 0 means no cold startup has been measured yet, which is what isColdStartup tests.
     */
    private var coldCost = 0L

    private var warmCost = 0L

    private var firstScreenCost = 0L

    private var TAG = "AsmActivityHelper"

    private var mHandler = Handler(Looper.getMainLooper())

    private var activityRenderSet = HashSet<String>()

    /**
     * Shared by activity and fragment names, so each name gets isFirstInflate = true only on its
     * first inflate.
     */
    private var pageInflateSet = HashSet<String>()

    /**
     * Stays true until a first-screen time is stored in coldCost, whether by the cold branch or
     * the cancel branch.
     */
    val isColdStartup: Boolean get() = coldCost == 0L

    val isWarmStartup: Boolean get() = isWarmStart


    /**
     * Reports the time since recordAppCompatActivityInflateStart. For example, with the start at
     * 4000 and the end at 4120, inflateCost is 120. Names the inflate config does not enable are
     * skipped before any time is read.
     */
    fun recordAppCompatActivityInflateEnd(activity: Activity) {
        val activityName = activity.javaClass.name
        if (MiApmClient.configuration.inflateConfig.isEnableRecord(activityName).not()) return
        val inflateCost = SystemClock.elapsedRealtime() - activityInflateStartAt
        val inflateData = InflateData().also {
            it.pageType = "activity"
            it.pageName = activityName
            it.inflateCost = inflateCost
            if (pageInflateSet.contains(activityName)) it.isFirstInflate = false
            else {
                it.isFirstInflate = true
                pageInflateSet.add(activityName)
            }
        }
        MonitorManager.getInstance().arrangeData(inflateData)
        ApmLogger.i(TAG, "${activity.javaClass.name} 布局加载耗时 $inflateCost")
    }

    fun recordAppCompatActivityInflateStart(activity: Activity) {
        activityInflateStartAt = SystemClock.elapsedRealtime()
    }

    fun recordAtApplicationOnCreateEnd() {
        applicationOnCreateEndAt = SystemClock.elapsedRealtime()
    }

    fun recordAtApplicationOnCreateStart() {
        applicationOnCreateStartAt = SystemClock.elapsedRealtime()
    }

    fun recordAtApplicationStart() {
        applicationStartAt = SystemClock.elapsedRealtime()
    }

    fun recordAtConstructor(activity: Activity) {
        ApmLogger.d(TAG, "${activity.javaClass.name} init at ${SystemClock.elapsedRealtime()}")
    }

    /**
     * Marks this activity as the one entering the create-then-resume path that recordAtOnResume
     * checks. For the launch activity, it also starts the warm-start clock.
     */
    fun recordAtOnCreate(activity: Activity) {
        lastActiveActivityName = activity.javaClass.name
        isEnterFromOnCreate = true
        lastActiveActivityOnCreateAt = SystemClock.elapsedRealtime()

        //开始计算热启动时间
        if (activity.javaClass.name == MiApmClient.configuration.startupConfig.launchActivity) {
            isCancelStartup = false
            isWarmStart = true
            launchActivityStartAt = SystemClock.elapsedRealtime()
        }
        ApmLogger.d(TAG, "recordAtOnCreate()->${lastActiveActivityName}")
        ApmLogger.d(
            TAG,
            "applicationStartAt->${applicationStartAt} , hackerStartAt->${applicationStartAt}"
        )
    }

    fun recordAtOnDestroy(activity: Activity) {
        // Compares by identity, so destroying another instance of the same class leaves the shown
        // reference in place.
        if (currentShownActivity === activity) currentShownActivity = null
        if (activity.javaClass.name == MiApmClient.configuration.startupConfig.launchActivity) {
            isCancelStartup = true
        }
        ApmLogger.d(TAG, "recordAtOnDestroy()")
    }

    fun recordAtOnPause(activity: Activity) {
        lastActiveActivityName = activity.javaClass.name
        isEnterFromOnCreate = false
        if (activity.javaClass.name == MiApmClient.configuration.startupConfig.launchActivity) {
            isCancelStartup = true
        }
        ApmLogger.d(TAG, "recordAtOnPause()->${lastActiveActivityName}")
    }

    /**
     * Startup and render are measured only when this resume follows this activity's own onCreate,
     * the launch activity has been created, and its start time is earlier than now.
     */
    fun recordAtOnResume(activity: Activity) {
        currentShownActivity = activity
        lastShownShownActivityName = currentShownActivityName
        currentShownActivityName = activity.javaClass.name
        val currentActiveActivityName = activity.javaClass.name
        ApmLogger.d(TAG, "recordAtOnResume()->${currentActiveActivityName}")

        val launchActivityStartTimeAt = launchActivityStartAt
        val activityOnResumeAt = SystemClock.elapsedRealtime()
        if (isEnterFromOnCreate && lastActiveActivityName == currentActiveActivityName && launchActivityStartTimeAt != 0L && launchActivityStartTimeAt < activityOnResumeAt) {
            val window: Window = activity.window
            val decorView = window.decorView
            // View.post waits until the decor view can run queued work, and the nested Handler
            // post queues one more main-looper message, so the end time is read after the work
            // already queued.
            decorView.post {
                mHandler.post {
                    when {
                        //取消此次启动，更新冷启动的第一次activityOnResume时间
                        isCancelStartup -> {
                            AsmFunctionHelper.getStartupFunctionMap()
                            // A cancelled startup still fills coldCost, so isColdStartup turns
                            // false and no cold record is ever sent for this process.
                            firstScreenCost = SystemClock.elapsedRealtime() - applicationStartAt
                            coldCost = firstScreenCost
                            ApmLogger.d(
                                TAG,
                                "取消此次启动 applicationStartAt$applicationStartAt, coldCost: ${coldCost}"
                            )
                        }
                        //冷启动
                        isColdStartup -> {
                            // Cold cost runs from recordAtApplicationStart. For example, with the
                            // application start at 1000 and this block running at 2500,
                            // firstScreenCost is 1500.
                            firstScreenCost = SystemClock.elapsedRealtime() - applicationStartAt
                            coldCost = firstScreenCost
                            ApmLogger.d(
                                TAG,
                                "冷启动，activity：$currentActiveActivityName，firstScreen:$firstScreenCost,coldCost:$coldCost"
                            )
                            StartupData2().also {
                                it.startType = StartupData2.StartType.COLD
                                it.firstShownActivity = currentActiveActivityName
                                it.applicationStartAt = applicationStartAt
                                it.applicationOnCreateStartAt = applicationOnCreateStartAt
                                it.applicationOnCreateEndAt = applicationOnCreateEndAt
                                // applicationEndAt reuses the onCreate end time.
                                it.applicationEndAt = applicationOnCreateEndAt
                                it.launchActivityStartAt = launchActivityStartTimeAt
                                it.launchActivityRenderStartAt = activityOnResumeAt
                                it.firstScreenAt = SystemClock.elapsedRealtime()
                                it.functionMap = AsmFunctionHelper.getStartupFunctionMap()
                            }.let { data ->
                                MonitorManager.getInstance().arrangeData(data)
                            }
                        }
                        // Reached only after a cold cost exists. On the first launch, isWarmStart
                        // is also true, but the cold branch is tested first and wins.
                        isWarmStartup -> {
                            // Warm cost runs from the launch activity's onCreate, not from the
                            // application start.
                            firstScreenCost = SystemClock.elapsedRealtime() - launchActivityStartAt
                            warmCost = firstScreenCost
                            ApmLogger.d(
                                TAG,
                                "热启动，activity:$currentActiveActivityName,firstScreen:$firstScreenCost,warmCost:$warmCost}"
                            )
                            StartupData2().also {
                                it.startType = StartupData2.StartType.HOT
                                it.firstShownActivity = currentActiveActivityName
                                it.applicationStartAt = applicationStartAt
                                it.applicationEndAt = applicationOnCreateEndAt
                                it.applicationOnCreateStartAt = applicationOnCreateStartAt
                                it.applicationOnCreateEndAt = applicationOnCreateEndAt
                                it.launchActivityStartAt = launchActivityStartTimeAt
                                it.launchActivityRenderStartAt = activityOnResumeAt
                                it.firstScreenAt = SystemClock.elapsedRealtime()
                                it.functionMap = AsmFunctionHelper.getStartupFunctionMap()
                            }.let { data ->
                                MonitorManager.getInstance().arrangeData(data)
                            }
                        }
                    }
                    // Cleared after every measured resume, so a later warm record needs a new
                    // onCreate of the launch activity.
                    isWarmStart = false

                    if (MiApmClient.configuration.renderConfig.isEnableRecord(currentActiveActivityName)) {
                        val renderCost = SystemClock.elapsedRealtime() - activityOnResumeAt
                        val renderData = RenderData().also {
                            it.activityName = currentActiveActivityName
                            // loadCost spans onCreate to onResume, and renderCost spans onResume
                            // to this posted block. For example, onCreate at 5000, onResume at
                            // 5200 and the block at 5350 give 200 and 150.
                            it.loadCost = activityOnResumeAt - lastActiveActivityOnCreateAt
                            it.renderCost = renderCost
                            if (activityRenderSet.contains(it.activityName)) it.isFirstRender = false
                            else {
                                it.isFirstRender = true
                                activityRenderSet.add(it.activityName ?: "")
                            }
                        }
                        MonitorManager.getInstance().arrangeData(renderData)
                    }
                }
            }
        }
    }

    fun recordAtOnWindowFocusChanged(activity: Activity) {

    }

    /**
     * Same scheme as the activity version, but it uses fragmentInflateStartAt and the caller
     * passes the name.
     */
    fun recordFragmentInflateEnd(fragmentName: String) {
        if (MiApmClient.configuration.inflateConfig.isEnableRecord(fragmentName).not()) return
        val inflateCost = SystemClock.elapsedRealtime() - fragmentInflateStartAt
        val inflateData = InflateData().also {
            it.pageType = "fragment"
            it.pageName = fragmentName
            it.inflateCost = inflateCost
            if (pageInflateSet.contains(fragmentName)) it.isFirstInflate = false
            else {
                it.isFirstInflate = true
                pageInflateSet.add(fragmentName)
            }
        }
        MonitorManager.getInstance().arrangeData(inflateData)
        ApmLogger.i(TAG, "$fragmentName 布局加载耗时 $inflateCost")
    }

    fun recordFragmentInflateStart() {
        fragmentInflateStartAt = SystemClock.elapsedRealtime()
    }

    /**
     * Returns the first fragment in list order whose userVisibleHint is true, skipping null
     * entries.
     */
    private fun getShownFragment(list: List<Fragment?>): Fragment? {
        list.forEach { fragment ->
            if (fragment?.userVisibleHint == true) return fragment
        }
        return null
    }

    /**
     * Returns null when no activity is shown, when it is not a FragmentActivity, or when an
     * exception is thrown. It returns an empty string when no top-level fragment is visible.
     */
    fun getCurrentShownFragmentName(): String? {
        try {
            val activity = currentShownActivity
            val fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager
            val fragmentList = fragmentManager?.fragments ?: return null
            var currentFragment: Fragment =
                getShownFragment(fragmentList) ?: return ""
            var currentFragmentInfoList = ""
            currentFragmentInfoList += currentFragment.javaClass.name
            // Walks down child fragment managers, adding one visible child per level. For example,
            // a visible A that holds a visible B gives "A,B", using full class names.
            while (true) {
                val childFragmentManager = currentFragment.childFragmentManager
                val childFragmentList = childFragmentManager.fragments
                val childFragment = getShownFragment(childFragmentList) ?: break
                currentFragmentInfoList += ("," + childFragment.javaClass.name)
                currentFragment = childFragment
            }
            return currentFragmentInfoList
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * This is the activity that was resumed before the current one, or an empty string before a
     * second resume.
     */
    fun getLastShownActivityName(): String? {
        return lastShownShownActivityName
    }
}
