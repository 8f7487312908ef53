/*
 * Click handler that records an analytics click, then opens a web page built from the configured
 * peach sige_url with the room's context appended as query parameters.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.view.View
import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import app.sensors.AnalyticsService
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.getPageTitle
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity

class PeachCountClickListener(private val operationView: VideoPresenterOperationView) :
    NoDoubleClickListener(1000) {
    override fun onNoDoubleClick(v: View?) {
        AnalyticsSdk.getService(AnalyticsService::class.java)
            ?.track(ClickEvent("我的桃花签", operationView.videoRoom?.getPageTitle()))
        // With no config or no url, the chain below starts from an empty string.
        val peachConfig = GlobalConfigHolder.v3Config?.run { this.peach_config }
        val url = peachConfig?.sige_url ?: ""
        // Parameters go in this order: team_id (the room member's member_id), scene_type
        // video_room, room_id, then target_id (the current member's id); each missing id becomes
        // an empty string.
        val teamInfo = url.run {
            AppNavigator.appendUrlParam(
                this,
                "team_id",
                operationView.videoRoom?.member?.member_id ?: ""
            )
        }
            .run { AppNavigator.appendUrlParam(this, "scene_type", "video_room") }
            .run {
                AppNavigator.appendUrlParam(
                    this,
                    "room_id",
                    operationView.videoRoom?.room_id ?: ""
                )
            }
            .run { AppNavigator.appendUrlParam(this, "target_id", operationView.currentMember?.id ?: "") }
        QuickPayWebViewActivity.launch(v?.context, teamInfo ?: "")
    }
}
