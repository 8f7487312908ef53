/*
 * Sets an action's name and type so that it requests a view refresh.
 */
package com.daltavia.ui.live.pk_dalsano

import com.daltavia.ui.live.monitor.VideoTemperatureData

class RefreshViewActionConfig {
    fun configureAction(action: VideoTemperatureData.Action) {
        action.setName("REFRESH_VIEW")
        action.setType(VideoTemperatureData.ActionType.REFRESH_VIEW)
    }
}
