/*
 * On a successful response, replaces the fragment's per-seat contribution map and then refreshes
 * the heart values and the stage. A failure keeps the previous map.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.live.video.bean.LiveContribution
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 获取视频位用户贡献值等信息
 */
class VideoItemsCallback(private val fragment: SevensRoomFragment) : Callback<HashMap<String, LiveContribution>> {
    override fun onResponse(call: Call<HashMap<String, LiveContribution>>, response: Response<HashMap<String, LiveContribution>>?) {
        if (response?.isSuccessful() == true) {
            // The map is cleared before filling, so seats missing from the response lose their old
            // entries. NobleMapCallback reads this map by seat number string.
            fragment.videoItems.clear()
            fragment.videoItems.putAll(response.body()!!)
            fragment.fetchHoneyLoveHeart()
            fragment.refreshStage()
        }
    }

    override fun onFailure(call: Call<HashMap<String, LiveContribution>>, t: Throwable) {
        // do nothing
    }
}
