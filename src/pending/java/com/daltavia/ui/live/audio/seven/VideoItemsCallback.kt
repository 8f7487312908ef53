package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.live.video.bean.LiveContribution
import q40.b
import q40.d_2
import q40.r_2

/**
 * 获取视频位用户贡献值等信息
 */
class VideoItemsCallback(private val fragment: SevensRoomFragment) : d_2<HashMap<String, LiveContribution>> {
    override fun onResponse(call: b<HashMap<String, LiveContribution>>, response: r_2<HashMap<String, LiveContribution>>?) {
        if (response?.e() == true) {
            // The map is cleared before putAll, so seats missing from the new response lose their
            // old contribution.
            fragment.videoItems.clear()
            fragment.videoItems.putAll(response.a()!!)
            // Heart values and the stage are refreshed only after videoItems holds the new data.
            fragment.fetchHoneyLoveHeart()
            fragment.refreshStage()
        }
    }

    override fun onFailure(call: b<HashMap<String, LiveContribution>>, t: Throwable) {
        // do nothing
    }
}
