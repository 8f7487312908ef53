/*
 * Responds to a tap on a moment's avatar. When the moment has a live status, it opens that live
 * room; otherwise it opens the member's detail page with the moment's recommendation id. In either
 * branch a click dot is sent only when the item view has a non-empty dot page. After the branches,
 * every tap sends a Sensors avatar click event, and the auto-track helper records the view click
 * last.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.dot.model.DotModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.moment.bean.Moment
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.StringUtils
import app.util5.AppNavigator
import app.common.utils.RoomLogUtils

internal class AvatarClickListener(private val momentItemView: MomentItemView, private val moment: Moment, private val context: Context, private val member: V2Member?, private val pageStat: String?) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // 对于视频的点击处理
        if (moment.live_status != null) {
            // A null member gives an empty nickname here, and the dot below sends a null id.
            RoomLogUtils.openLiveRoom(context, moment.live_status, VideoRoomExt.build().setFromWho(member?.nickname
                    ?: "").setFromSource(12))
            // 追踪上报
            if (!StringUtils.isEmpty(momentItemView.dotPage)) {
                // Unlike the profile branch, this dot also carries the live scene id as the room
                // id.
                AnalyticsManager.getInstance().track(DotModel.build()
                        .page(momentItemView.dotPage)
                        .action("click")
                        .rtype("user")
                        .rid(member?.id)
                        .recomId(moment.recomId)
                        .roomId(moment.live_status?.scene_id))
            }
        } else {
            // 跳转到个人页面
            AppNavigator.buildMemberDetailIntent(context, member!!.id, pageStat, recommendId = moment.recomId)
            // 追踪上报
            if (!StringUtils.isEmpty(momentItemView.dotPage)) {
                // After the member!! call above, member is smart-cast to non-null here, so rid
                // takes its id directly.
                AnalyticsManager.getInstance().track(DotModel.build()
                        .page(momentItemView.dotPage)
                        .action("click")
                        .rtype("user")
                        .recomId(moment.recomId)
                        .rid(member.id))
            }
        }
        // This event is sent after either branch. In the live branch a null member gives a null id
        // and a null state.
        SensorsTracker.track("mutual_click_template",
                SensorsModel.build().mutual_object_ID(member?.id)
                        .mutual_object_status(member?.onlineState)
                        .mutual_click_type("点击")
                        .mutual_click_refer_page(SensorsTracker.getReferPage())
                        .mutual_object_type("member")
                        .element_content("头像"))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
