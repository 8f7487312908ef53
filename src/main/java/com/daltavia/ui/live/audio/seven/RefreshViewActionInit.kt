/*
 * Sets up a VideoTemperatureData.Action as a REFRESH_VIEW action by giving it both a name and a
 * type.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.live.monitor.VideoTemperatureData

object RefreshViewActionInit : Function1<VideoTemperatureData.Action, Unit> {
	override fun invoke(p1: VideoTemperatureData.Action) {
		p1.apply {
			name = "REFRESH_VIEW"
			type = VideoTemperatureData.ActionType.REFRESH_VIEW
		}
	}
}
