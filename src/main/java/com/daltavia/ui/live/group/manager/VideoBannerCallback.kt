/*
 * Handles the video banner request: a network failure shows an error, and a response is shown as
 * the room banner or as an error result only while the activity is still valid.
 */
package com.daltavia.ui.live.group.manager

import android.content.Context
import com.daltavia.ui.live.video.bean.VideoBannerModel
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoBannerCallback(val context: Context?, val manager: LiveGroupManager) : Callback<VideoBannerModel> {
    override fun onFailure(call: Call<VideoBannerModel>, t: Throwable) {
        ApiManager.showNetworkError(context, "请求失败", t)
    }

    override fun onResponse(call: Call<VideoBannerModel>, response: Response<VideoBannerModel>) {
        // Returns early for an invalid activity, so neither the banner nor an error result is
        // shown.
        if (!ActivityUtils.isActivityValid(context)) return

        if (response.isSuccessful) {
            // Successful responses pass a force-unwrapped body to the live view, when one is
            // attached.
            manager.liveView?.showRoomBanner(response.body()!!)
        } else {
            ApiManager.showResponseResult(context, response)
        }
    }
}
