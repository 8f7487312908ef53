/*
 * Handles the reply to an invite sent from the member dialog. Low result codes toast that the
 * invite went out. Higher codes set a tracker value and go through ApiManager's rose handling.
 * Errors are reported.
 */
package com.daltavia.ui.live.video.widget.view

import app.analytics2.RoomTypeTracker
import api.ApiManager
import cn.iyidui.R
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil
import com.daltavia.common.utils.ActivityUtils

class VideoMemberInviteCallback(val dialog: VideoMemberManageDialog) : Callback<ResponseBaseBean<ApiResult>> {
    override fun onFailure(call: Call<ResponseBaseBean<ApiResult>>, t: Throwable) {
        // Both handlers return early once the dialog's activity is no longer alive, so nothing is
        // shown over a finished screen.
        if (!ActivityUtils.isActivityAlive(dialog.mContext)) return
        ApiManager.showNetworkError(dialog.context, "请求失败：", t)
    }

    override fun onResponse(call: Call<ResponseBaseBean<ApiResult>>, response: Response<ResponseBaseBean<ApiResult>>) {
        if (!ActivityUtils.isActivityAlive(dialog.mContext)) return
        if (response.isSuccessful) {
            val body = response.body()
            // A missing body or code counts as 0, which means success. For example, code 200
            // toasts, while code 201 takes the else branch.
            if ((body?.code ?: 0) <= 200) {
                ToastUtil.showText("邀请已发出，请静待佳音")
            } else {
                // This is set before handleRoseResult is called, so it already holds ELOPE_VIDEO
                // while that call runs.
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.ELOPE_VIDEO.value
                ApiManager.handleRoseResult(
                    dialog.mContext,
                    "click_elope_video_no_rose%page_live_video_room",
                    dialog.mContext?.getString(R.string.love_video_no_rose),
                    dialog.videoRoom?.room_id,
                    ApiResult(body?.code ?: 0, body?.error)
                )
            }
        } else {
            ApiManager.handleResponseSimple(dialog.mContext, response)
        }
    }
}
