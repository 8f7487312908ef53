/*
 * Fills the given monitoring map with the fragment's CDN host type and scheme type, the page scene
 * type and the player scene, writing into the map the caller passes in.
 */
package com.daltavia.ui.live.video

import com.obrovan.base.player.common.VideoInfo
import kotlin.jvm.internal.Lambda
import app.util.CurrentPageHolder

class ApmTrackFragmentQuinary(
    private val fragment: PrivateVideoMatchingRoomFragment,
    private val info: VideoInfo?
) : Lambda<Unit>(1), (HashMap<String, String>) -> Unit {
    override fun invoke(trackApmMonitor: HashMap<String, String>) {
        trackApmMonitor["host_type"] = fragment.apmCdnType
        trackApmMonitor["scence_type"] = CurrentPageHolder.getSceneType() ?: ""
        trackApmMonitor["scheme_type"] = fragment.schemeType
        // Missing scene or player values become empty strings rather than leaving the key absent,
        // so every invocation writes all four keys.
        trackApmMonitor["player"] =
            info?.playerScene ?: ""
    }
}
