/*
 * Handles taps on a recommended member inside a moment card footer. It opens the member detail
 * route with that member, the source moment and a fixed origin tag, then reports a click event
 * whose page comes from the footer's getDotPage. Delete taps do nothing.
 */
package com.daltavia.business.moment.view

import com.daltavia.feature.moment.common.bean.Moment

import app.track.TrackEvent

import router.Router as ActivityStackUtils
import app.moment.core.EventTracker

class RecommendMemberClickListener(val moment: Moment, val footerView: MomentCardFooterView
) : MomentRecommendView.MemberActionListener {
    override fun onMemberClick(memberId: String) {
        ActivityStackUtils.build("/member/detail")
            .addParameter("target_id", memberId)
            .addParameter("detail_from", "moment_recommend_user")
            .addParameter("source_id", moment.moment_id)
            .execute()
        EventTracker.track(TrackEvent()
            .setPage(footerView.getDotPage())
            .setAction("click")
            .setRtype("user")
            .setRecomId(moment.recomId)
            .setRid(memberId, true)
        )
    }

    override fun onDeleteClick() {
        // nothing
    }

}
