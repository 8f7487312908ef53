/*
 * Handles a team-info response. On success it either shows a fixed toast when the status flag is
 * 1, or builds a quick-pay page URL from the base URL, target id and adapter fields, opens it, and
 * then runs onSuccess. Failed responses are ignored.
 */
package com.daltavia.ui.live.base.view.adapter

import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.me.bean.SingleTeamInfo
import app.util.ToastUtils
import retrofit2.Call
import retrofit2.Response

internal class TeamInfoResponseCallback(
    private val baseUrl: String,
    private val targetId: String,
    private val adapter: LiveMessageAdapter,
    private val onSuccess: () -> Unit
) : (Call<SingleTeamInfo>, Response<SingleTeamInfo>) -> Unit {
    override fun invoke(call: Call<SingleTeamInfo>, response: Response<SingleTeamInfo>) {
        onTeamInfoResponse(call, response)
    }

    private fun onTeamInfoResponse(
        call: Call<SingleTeamInfo>,
        response: Response<SingleTeamInfo>
    ) {
        when (response.isSuccessful()) {
            true -> {
                // A null body compares unequal to 1L, so it falls through to the page branch.
                when (response.body()?.single_group_status_cp == 1L) {
                    true -> ToastUtils.showText("用户已退出单身团")
                    else -> {
                        var toUrl = ""
                        // If any of the three values is empty, the page is skipped but onSuccess
                        // still runs.
                        when (StringUtils.isEmptyString(baseUrl) || StringUtils.isEmptyString(targetId) ||
                                StringUtils.isEmptyString(adapter.title)) {
                            true -> {
                            }
                            else -> {
                                // For example, base, target 7, title 3 and roleName 9 give
                                // base?target_id=7&scene_type=video_room&team_id=3&room_id=9;
                                // roleName is not checked for emptiness.
                                toUrl = "$baseUrl?target_id=${targetId}&scene_type=video_room&team_id=${adapter.title}&room_id=${adapter.roleName}"
                                QuickPayWebViewActivity.launch(adapter.getContext(), toUrl)
                            }
                        }
                        onSuccess()
                    }
                }
            }
            else -> {
            }
        }
    }
};
