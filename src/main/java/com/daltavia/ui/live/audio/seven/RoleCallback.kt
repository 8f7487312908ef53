/*
 * Reports the result of a mute or unmute request for a room member as a toast or a network error.
 */
package com.daltavia.ui.live.audio.seven

import api.ApiManager
import app.common2.ToastUtil
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.live.RoomRole
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RoleCallback(
    private val fragment: SevensRoomFragment
) : Callback<RoomRole> {

    override fun onFailure(call: Call<RoomRole>, t: Throwable) {
        // Both paths stop here when the activity is no longer available, so no toast or error is
        // shown for a closed screen.
        if (!ActivityUtils.isActivityAvailable(fragment.mContext)) {
            return
        }
        ApiManager.showNetworkError(fragment.mContext, "请求失败", t)
    }

    override fun onResponse(call: Call<RoomRole>, response: Response<RoomRole>?) {
        if (!ActivityUtils.isActivityAvailable(fragment.mContext)) {
            return
        }
        if (response != null && response.isSuccessful) {
            response.body().let {
                // is_gag in the body picks the mute or unmute text; a null body still counts as a
                // success.
                val text = if (it != null) {
                    if (it.is_gag) "禁言成功" else "取消禁言成功"
                } else "请求成功"
                ToastUtil.showText(text)
            }
        } else if (response != null) {
            ApiManager.handleResponseSimple(fragment.mContext, response)
        }
    }
}
