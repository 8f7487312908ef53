/*
 * The failure side of the single-team info request: the companion's sharedInstance is passed as
 * the error function, and invoke forwards the call and throwable to a private handler.
 */
package com.daltavia.ui.live.video.widget.view

import com.daltavia.ui.me.bean.SingleTeamInfo
import retrofit2.Call

class SingleTeamInfoErrorCallback private constructor() : (Call<SingleTeamInfo>, Throwable) -> Unit {
    companion object {
        val sharedInstance = SingleTeamInfoErrorCallback()
    }

    override fun invoke(call: Call<SingleTeamInfo>, error: Throwable) {
        onSingleTeamInfoError(call, error)
    }

    private fun onSingleTeamInfoError(call: Call<SingleTeamInfo>?, t: Throwable?) {

    }
}
