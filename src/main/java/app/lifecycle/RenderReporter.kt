/*
 * Sends at most one render-time report per activity class name for the life of the process, and
 * only for names the render config enables. A name is marked as reported before its cost is read,
 * so a failed measurement is logged once and never retried.
 */
package app.lifecycle

import app.apm.ApmLoggers
import app.apm.ApmSdk
import com.daltavia.apm.core.tools.monitor.MonitorManager
import com.daltavia.apm.core.tools.monitor.jobs.activity.render.RenderData

object RenderReporter {

    private val tag = RenderReporter::class.java.simpleName

    /**
     * Holds class names, not instances, so a second instance of the same activity is never
     * reported.
     */
    private val reportedActivities = HashSet<String>()

    fun reportRender(record: ActivityRecord) {
        if (!ApmSdk.config.collect.renderConfig.isEnableRecord(record.activityName)) {
            return
        }
        if (!reportedActivities.contains(record.activityName)) {
            reportedActivities.add(record.activityName)
            val renderCost = record.getRenderCost()
            // A cost of 0 or less counts as failure, including the -1 from getRenderCost and a
            // zero-length interval.
            if (renderCost > 0) {
                val data = RenderData()
                data.activityName = record.activityName
                data.renderCost = renderCost
                MonitorManager.arrangeData(data)
                ApmLoggers.getLogger().info(
                    tag,
                    "reportDrawn :: activity = ${record.activityName}, cost = $renderCost"
                )
            } else {
                ApmLoggers.getLogger().error(
                    tag,
                    "reportDrawn :: activity = ${record.activityName}, error, unable to get render cost"
                )
            }
        } else {
            ApmLoggers.getLogger().verbose(
                tag,
                "reportDrawn :: activity = ${record.activityName}, duplicate, skipped"
            )
        }

    }

}
