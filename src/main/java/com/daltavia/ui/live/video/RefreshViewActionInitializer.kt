/*
 * Configures a temperature-monitor action as a view refresh by setting its name and its type to
 * REFRESH_VIEW; as an object, one shared instance serves every caller.
 */
package com.daltavia.ui.live.video

import com.daltavia.ui.live.monitor.VideoTemperatureData
import kotlin.jvm.internal.Lambda

object RefreshViewActionInitializer : Lambda<Unit>(1), (VideoTemperatureData.Action) -> Unit {
    override fun invoke(action: VideoTemperatureData.Action) {
        action.setName("REFRESH_VIEW")
        action.setType(VideoTemperatureData.ActionType.REFRESH_VIEW)
    }
}
