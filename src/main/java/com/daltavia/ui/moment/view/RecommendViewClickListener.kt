/*
 * Handles clicks in a moment's recommended-users view. Clicking a member opens that member's
 * detail page with the moment_recommend_user stat and the moment's id as source, then tracks a
 * user click dot. clickDelete has an empty body.
 */
package com.daltavia.ui.moment.view

import com.daltavia.base.dot.model.DotModel
import com.daltavia.ui.moment.bean.Moment
import app.common.base.dot.AnalyticsManager
import app.util5.AppNavigator

/**
 * 推荐用户的点击处理事件监听
 */
internal class RecommendViewClickListener(private val momentItemView: MomentItemView, private val moment: Moment) : MomentRecommendView.ClickListener {

    override fun clickItem(memberId: String) {
        // The context comes from the item view itself, since this listener is given none.
        AppNavigator.buildMemberDetailIntent(momentItemView.context, memberId, "moment_recommend_user", source_id = moment.moment_id)
        // 埋点上传
        AnalyticsManager.getInstance().track(DotModel.build()
                .page(momentItemView.dotPage)
                .action("click")
                .rtype("user")
                .recomId(moment.recomId)
                .rid(memberId))
    }

    override fun clickDelete() {

    }
}
