/*
 * Routes analytics events to EventPoster. isSupported only logs the configured base URL and
 * returns true. bindCallback sends PermissionsEvent instances through postPermissionEvent and any
 * other non-null event through postEvent.
 */
package app.analysis.upload

import android.content.Context
import analytics.event.BaseEvent
import app.analytics3.AnalyticsSdk
import app.analytics3.logger as getLogger
import com.daltavia.core.analysis.service.data.bean.PermissionsEvent

internal class AnalysisService : AnalysisServiceContract {
    private val tag: String = AnalysisService::class.java.simpleName
    private val reporter: EventPoster = EventPoster()

    override fun isSupported(context: Context?): Boolean {
        getLogger().info(tag, "initialize :: url = ${AnalyticsSdk.config.baseUrl}")
        return true
    }

    override fun bindCallback(event: BaseEvent?) {
        // The PermissionsEvent check comes first, so null events are dropped without posting.
        if (event is PermissionsEvent) reporter.postPermissionEvent(event)
        else if (event != null) reporter.postEvent(event)
    }
}
