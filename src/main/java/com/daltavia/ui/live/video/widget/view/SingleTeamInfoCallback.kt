/*
 * The success handler for a single-team info request started from the member dialog. It ignores
 * non-2xx responses, and a single_group_status_cp of 1 toasts that the user has left. Otherwise it
 * picks a page URL from v3Config.peach_config, appends target, scene, team and room ids, opens
 * QuickPayWebViewActivity and logs a click.
 */
package com.daltavia.ui.live.video.widget.view

import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import retrofit2.Call
import retrofit2.Response

class SingleTeamInfoCallback(private val dialog: LiveMemberDetailDialog, private val member: V2Member?) : (Call<SingleTeamInfo>, Response<SingleTeamInfo>) -> Unit {
    override fun invoke(call: Call<SingleTeamInfo>, response: Response<SingleTeamInfo>) {
        onSingleTeamInfoResponse(call, response)
    }

    private fun onSingleTeamInfoResponse(call: Call<SingleTeamInfo>?, response: Response<SingleTeamInfo>?) {
        if (response?.isSuccessful == true) {
            var otherCps: String? = null
            val info = response.body()
            // A null body makes this check false, so the URL branch still runs.
            if (info?.single_group_status_cp == 1L) {
                ToastUtil.showText("用户已退出单身团")
            } else {
                // sige_url is chosen when currentMember has the same id as member or as the room's
                // matchmakerId; every other viewer gets group_friend_url.
                if (dialog.currentMember?.id == member?.id || dialog.currentMember?.id == dialog.mLiveInfo?.matchmakerId) {
                    otherCps = dialog.v3Config?.peach_config?.sige_url
                } else {
                    otherCps = dialog.v3Config?.peach_config?.group_friend_url
                }
                // The page opens only when the base URL, member id and matchmakerId are all
                // non-empty. For example, base b with member 12, team 34 and room 56 gives
                // b?target_id=12&scene_type=video_room&team_id=34&room_id=56. mRoomId is not
                // checked.
                if (!StringUtils.isEmptyString(otherCps) && !StringUtils.isEmptyString(member?.id) && !StringUtils.isEmptyString(dialog.mLiveInfo?.matchmakerId)) {
                    var url = "$otherCps?target_id=${member?.id}&scene_type=video_room&team_id=${dialog.mLiveInfo?.matchmakerId}&room_id=${dialog.mRoomId}"
                    QuickPayWebViewActivity.launch(dialog.context, url)
                }
                // This fires even when the check above fails and no page opens.
                SensorsTracker.instance.trackSensorsEvent("AppClickEvent",
                        SensorsModel.build().mutual_click_type("点击").element_content("桃花签铭牌"))
            }
        }
    }
}
