/*
 * Writes a message, the fragment's CDN host type and scheme type, the page scene type and the
 * player scene into the monitoring map passed to invoke.
 */
package com.daltavia.ui.live.video

import com.obrovan.base.player.common.VideoInfo
import kotlin.jvm.internal.Lambda
import app.util.CurrentPageHolder

class ApmTrackWithMsgPrimary(
    private val msg: String,
    private val fragment: PrivateVideoMatchingRoomFragment,
    private val info: VideoInfo?
) : Lambda<Unit>(1), (HashMap<String, String>) -> Unit {
    override fun invoke(trackApmMonitor: HashMap<String, String>) {
        // Existing entries under any of these five keys are overwritten, since each assignment
        // replaces the map value.
        trackApmMonitor["msg"] = msg
        trackApmMonitor["host_type"] = fragment.apmCdnType
        trackApmMonitor["scence_type"] = CurrentPageHolder.getSceneType() ?: ""
        trackApmMonitor["scheme_type"] = fragment.schemeType
        trackApmMonitor["player"] =
            info?.playerScene ?: ""
    }
}
