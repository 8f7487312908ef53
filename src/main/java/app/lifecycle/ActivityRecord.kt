/*
 * Keeps the lifecycle history of one activity instance, with each step stamped by elapsedRealtime,
 * so that render time can be measured from INIT to RESUME. The activity is held only weakly and is
 * matched by hashCode. Each new op becomes lastOp. An op that repeats first clears itself and
 * every later op from the ordered set and is then added again, so the set holds a single pass
 * through the lifecycle.
 */
package app.lifecycle

import android.app.Activity
import android.os.SystemClock
import app.apm.ApmLoggers
import java.lang.ref.WeakReference

class ActivityRecord(activity: Activity) {

    private val tag = ActivityRecord::class.java.simpleName

    private val activityRef = WeakReference(activity)
    private var resumed = false

    val activityName = activity.javaClass.name
    val simpleName = activity.javaClass.simpleName
    val hash = activity.hashCode()
    var lastOp = OpRecord.getEmpty()
        private set
    val isResumed: Boolean
        get() = resumed

    val ops = LinkedHashSet<OpRecord>()

    fun matchesActivity(activity: Activity): Boolean {
        // Two instances with equal hashCode count as the same activity.
        return hash == activity.hashCode()
    }

    fun addOp(op: LifecycleOp) {
        val at = SystemClock.elapsedRealtime()
        val or = OpRecord(op, at)
        lastOp = or

        // PAUSE leaves resumed unchanged; only RESUME sets it and only STOP clears it.
        if (op == LifecycleOp.RESUME || op == LifecycleOp.STOP) {
            resumed = op == LifecycleOp.RESUME
        }

        // Comparison is by enum order. Example: after INIT, CREATE, START, RESUME, PAUSE, another
        // RESUME removes RESUME and PAUSE, leaving INIT, CREATE, START, RESUME.
        if (ops.firstOrNull { it.op == op } != null) {
            ops.removeAll { it.op >= op }
        }

        ops.add(or)
    }

    fun findOp(op: LifecycleOp): OpRecord? {
        return ops.firstOrNull { it.op == op }
    }

    /**
     * Returns -1 unless the latest op is RESUME and both INIT and RESUME are recorded. Otherwise
     * it returns the difference in milliseconds, e.g. INIT at 1000 and RESUME at 1350 give 350.
     */
    fun getRenderCost(): Long {
        val initOp = findOp(LifecycleOp.INIT)
        val resumeOp = findOp(LifecycleOp.RESUME)
        var cost = -1L

        if (lastOp.op == LifecycleOp.RESUME && initOp != null && resumeOp != null) {
            cost = resumeOp.at - initOp.at
            ApmLoggers.getLogger().info(
                tag,
                "getRenderCost :: lastOp = ${lastOp.op} initAt = ${initOp.at}, resumeAt = ${resumeOp.at}, cost = $cost"
            )
        } else {
            ApmLoggers.getLogger().verbose(
                tag,
                "getRenderCost :: lastOp = ${lastOp.op}, not match requirement"
            )
        }

        return cost
    }

    override fun toString(): String {
        return "$simpleName/$hash(${ops.joinToString(", ") { it.op.toString() }})"
    }

}
