/*
 * Tracks live activities in the order they were first seen and turns their lifecycle events into
 * startup and render reports. recordOp is the entry point: DESTROY removes the record, any other
 * op is added to that activity's record, and a RESUME may send one startup report before a render
 * report. warmStart and startReported act as a small state machine. The first RESUME reports an
 * "initial" or "cold" start and sets both flags. After that, an INIT arriving on an empty stack
 * clears startReported, so the following RESUME reports a "warn" start.
 */
package app.lifecycle

import android.app.Activity
import app.apm.ApmLoggers
import app.apm.ApmSdk
import app.util2.TextPadder
import com.daltavia.apm.core.tools.monitor.MonitorManager
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.startup2.StartupData2
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper

object ActivityStackManager {

    private val tag = ActivityStackManager::class.java.simpleName

    private val activityStack: LinkedHashSet<ActivityRecord> = LinkedHashSet()

    /**
     * Stays false until the first startup report; launches after that count as warm.
     */
    @Volatile var warmStart = false
    /**
     * Starts true, so no warm report is sent until an INIT on an empty stack clears it.
     */
    @Volatile var startReported = true

    fun describeStack(): String {
        return activityStack.joinToString(",") { "${it.activityName}(${it.lastOp})" }
    }

    /**
     * Returns the earliest-added activity that is currently resumed, or null if none is; this may
     * be an older activity than the one just resumed.
     */
    fun getFirstActivity(): ActivityRecord? {
        val launcher = activityStack.firstOrNull { it.isResumed }

        ApmLoggers.getLogger().verbose(tag, "getFirstActivity :: launcher = $launcher")
        return launcher
    }

    /**
     * Lookup goes through matchesActivity, i.e. hashCode, and a new record is added at the end of
     * the stack.
     */
    fun getOrCreateRecord(activity: Activity): ActivityRecord {
        var record = activityStack.firstOrNull { it.matchesActivity(activity) }
        if (record == null) {
            record = ActivityRecord(activity)
            activityStack.add(record)
        }
        return record
    }

    fun isStackEmpty(): Boolean {
        return activityStack.isEmpty()
    }

    fun recordOp(activity: Activity, op: LifecycleOp) {
        // DESTROY is never stored in the activity's history; it only removes the record and logs
        // the remaining stack.
        if (op == LifecycleOp.DESTROY) {
            removeActivity(activity)

            ApmLoggers.getLogger().c(
                tag,
                "record :: activity = ${TextPadder.padToWidth(activity::class.java.name, 36)}" +
                        " op = ${TextPadder.padToWidth(op.toString(), 10)}" +
                        " stack = ${activityStack.joinToString(", ", "[", "]")}"
            )
            return
        }

        // An INIT on an empty stack after an earlier startup marks a new warm launch, which is
        // reported at its first RESUME.
        if (warmStart && op == LifecycleOp.INIT && isStackEmpty()) {
            startReported = false
            ApmLoggers.getLogger().info(
                tag,
                "record :: reset warm start, activities = ${
                    activityStack.joinToString(
                        ", ",
                        "[",
                        "]"
                    )
                }"
            )
            activityStack.clear()
        }

        val record = getOrCreateRecord(activity)
        record.addOp(op)

        ApmLoggers.getLogger().c(
            tag,
            "record :: activity = ${TextPadder.padToWidth(activity::class.java.name, 36)}" +
                    " op = ${TextPadder.padToWidth(op.toString(), 10)}" +
                    " stack = ${activityStack.joinToString(", ", "[", "]")}"
        )

        if (op == LifecycleOp.RESUME) {
            // Only enters when a report is pending: before any startup, or after a warm relaunch
            // was marked.
            if (!warmStart || !startReported) {
                val launcher = getFirstActivity()
                if (launcher != null) {
                    if (!warmStart) {
                        val type =
                            if (ApmSdk.isInitialStartUp()) {
                                "initial"
                            } else {
                                "cold"
                            }
                        reportStartup(type, launcher)
                        warmStart = true
                        startReported = true
                    } else if (!startReported) {
                        reportStartup("warn", launcher)
                        startReported = true
                    }
                }
            }
            // Runs on every RESUME, whether or not a startup was reported; RenderReporter drops
            // repeats per activity name.
            RenderReporter.reportRender(record)
        }
    }

    fun removeActivity(activity: Activity) {
        activityStack.removeAll { it.matchesActivity(activity) }
    }

    fun reportStartup(startType: String, activity: ActivityRecord) {
        val data = StartupData2()
        data.firstShownActivity = activity.activityName
        data.stack = describeStack()
        data.start_type = startType
        val resumeOp = activity.findOp(LifecycleOp.RESUME)
        val resumeAt = resumeOp?.at ?: -1L

        // For initial and cold starts, the cost runs from app start to the launcher's RESUME. For
        // a warm start it uses the INIT of the last record in the stack, e.g. INIT at 5000 and
        // RESUME at 5400 give 400, and -1 if that INIT is missing.
        data.cost = if (data.start_type != "warn") {
            resumeAt - AsmActivityHelper.appStartAt
        } else {
            val createOp = activityStack.lastOrNull()?.findOp(LifecycleOp.INIT)
            val createAt = createOp?.at ?: -1L
            if (createAt <= 0) -1L
            else resumeAt - createAt
        }
        ApmLoggers.getLogger().info(
            tag,
            "reportStartUp :: startType = ${data.start_type}, cost = ${data.cost}, name = ${activity.activityName}"
        )

        val helper = AsmActivityHelper
        data.applicationStartAt = helper.appStartTimestamp
        // Except for applicationStartAt, these times are offsets from appStartAt, with -1 for an
        // activity op that was not recorded.
        data.applicationOnCreateStartAt = helper.appOnCreateStart - helper.appStartAt
        data.applicationOnCreateEndAt = helper.appOnCreateEnd - helper.appStartAt
        data.applicationEndAt = helper.appOnCreateEnd - helper.appStartAt
        val initOp = activity.findOp(LifecycleOp.INIT)
        data.launchActivityStartAt =
            if (initOp != null) initOp.at - helper.appStartAt else -1L
        val createOp = activity.findOp(LifecycleOp.CREATE)
        data.launchActivityRenderStartAt =
            if (createOp != null) createOp.at - helper.appStartAt else -1L
        // firstScreenAt repeats the startup cost.
        data.firstScreenAt = data.cost
        data.functionMap = AsmFunctionHelper.getStartupFunctionMap()
        MonitorManager.arrangeData(data)
    }

}
