/*
 * On a debounced click, opens the given H5 URL in the quick-pay web view and then records a click
 * event carrying the element content and the current page name.
 */
package com.daltavia.ui.live.video

import app.analytics3.AnalyticsSdk
import android.content.Context
import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import app.event2.ClickEvent
import app.sensors.AnalyticsService
import app.analytics2.SensorsTracker

class ChallengeViewClickListener(
    private val h5Url: String?,
    private val ctx: Context?,
    private val elementContent: String?
) : NoDoubleClickListener() {
    override fun onNoDoubleClick(view: View?) {
        // With a null URL the click does nothing: no page opens and no event is tracked.
        h5Url?.let {
            QuickPayWebViewActivity.launch(ctx, it)

            // If the analytics service lookup returns null, tracking is skipped, but the page has
            // already been launched.
            AnalyticsSdk.getService(AnalyticsService::class.java)?.track(
                ClickEvent(
                    elementContent,
                    SensorsTracker.instance.currentPageName
                )
            )
        }
    }
}
