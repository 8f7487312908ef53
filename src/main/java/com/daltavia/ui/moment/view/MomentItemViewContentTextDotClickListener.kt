/*
 * Click listener that calls onMomentDetail on the optional OnClickViewListener with the moment and
 * the item view's current position. It then sends an analytics event, but only when the item view
 * has a dotPage and the moment has a member.
 */
package com.daltavia.ui.moment.view

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.dot.model.DotModel
import com.daltavia.ui.moment.bean.Moment
import app.common.base.dot.AnalyticsManager
import com.daltavia.common.utils.StringUtils

class MomentItemViewContentTextDotClickListener(
        private val momentItemView: MomentItemView,
        private val listener: MomentItemView.OnClickViewListener?, private val moment: Moment
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        listener?.onMomentDetail(moment, momentItemView.position)

        // The later moment.member!! relies on the member check here; without a dotPage no event is
        // built.
        if (!StringUtils.isEmpty(momentItemView.dotPage) && moment.member != null) {
            // The event holds the page, action click, type moment, the moment id, its recomId and
            // the member's id.
            AnalyticsManager.getInstance()
                    .track(DotModel.create()
                            .page(momentItemView.dotPage)
                            .action("click")
                            .rtype("moment")
                            .rid(moment.moment_id)
                            .recomId(moment.recomId)
                            .blogUid(moment.member!!.id))
        }
        // Tracking runs last, after the listener call and any event.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
