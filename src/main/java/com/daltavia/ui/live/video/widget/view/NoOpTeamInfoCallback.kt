/*
 * A stateless object with a team-info failure handler that uses neither the call nor the error.
 */
package com.daltavia.ui.live.video.widget.view

import com.daltavia.ui.me.bean.SingleTeamInfo
import retrofit2.Call

object NoOpTeamInfoCallback {
    fun onTeamInfoFailure(call: Call<SingleTeamInfo>, e: Throwable) {
        // Failures are ignored.
    }
}
