/*
 * Handles a tap on a moment's comment bubble. The listener, if there is one, is told to comment on
 * the moment at the item's position. Next, a send-message dot and a Sensors comment click event
 * are tracked with the author's member id, and the view click is recorded last.
 */
package com.daltavia.ui.moment.view

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.dot.model.DotModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.moment.bean.Moment
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
internal class CommentClickListener(private val momentItemView: MomentItemView, private val listener: MomentItemView.OnClickViewListener?, private val moment: Moment) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // The listener is called before any tracking, so a null listener skips only this step.
        listener?.onCommentMoment(moment, momentItemView.position)
        // 埋点上传
        AnalyticsManager.getInstance().track(DotModel.build()
                .page(momentItemView.dotPage)
                .action("send_msg")
                .rid(moment?.member?.id)
                .rtype("user")
                .recomId(moment.recomId))
        // The dot above tags the author as a user, but this event uses the moment object type for
        // the same member id.
        SensorsTracker.track("mutual_click_template",
                SensorsModel.build().mutual_object_ID(moment?.member?.id)
                        .mutual_object_status(moment?.member?.onlineState)
                        .mutual_click_type("评论")
                        .mutual_object_type("moment")
                        .mutual_click_refer_page(SensorsTracker.getReferPage())
                        .element_content("评论气泡"))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
