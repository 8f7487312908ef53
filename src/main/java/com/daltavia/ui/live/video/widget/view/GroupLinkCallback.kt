/*
 * Handles a team-info reply for a member picked in the member dialog. If the member has left the
 * team, it shows a toast. Otherwise it opens a web page built from the dialog's config and room,
 * then records a click event.
 */
package com.daltavia.ui.live.video.widget.view

import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import retrofit2.Call
import retrofit2.Response
import app.common2.ToastUtil

class GroupLinkCallback(val dialog: VideoMemberManageDialog, val member: V2Member?) {
    fun onTeamInfoResponse(call: Call<SingleTeamInfo>, response: Response<SingleTeamInfo>) {
        if (response.isSuccessful) {
            val body = response.body()
            // A non-success HTTP status does nothing at all. A null body falls into the else
            // branch, because null == 1L is false.
            if (body?.single_group_status_cp == 1L) {
                ToastUtil.showText("用户已退出单身团")
            } else {
                // sige_url is picked when the current member is the target member or the
                // presenter, or when both ids compared are null. Every other case gets
                // group_friend_url.
                val linkUrl = if (dialog.currentMember?.id == member?.id
                    || dialog.currentMember?.id == dialog.videoRoom?.presenterId
                ) dialog.v3Config?.peach_config?.sige_url else dialog.v3Config?.peach_config?.group_friend_url
                // The page opens only when the URL, member id and presenter id are all non-empty.
                if (!StringUtils.isEmptyString(linkUrl) && !StringUtils.isEmptyString(member?.id)
                    && !StringUtils.isEmptyString(dialog.videoRoom?.presenterId)
                ) {
                    QuickPayWebViewActivity.launch(
                        dialog.context,
                        "${linkUrl}?target_id=${member?.id}&scene_type=video_room&team_id=${dialog.videoRoom?.presenterId}&room_id=${dialog.videoRoom?.room_id}"
                    )
                }
                // The click event is tracked even when no page was opened.
                SensorsTracker.trackSensorsEvent(
                    "AppClickEvent", SensorsModel.build()
                        .mutual_click_type("点击")
                        .element_content("桃花签铭牌")
                )
            }
        }
    }
}
