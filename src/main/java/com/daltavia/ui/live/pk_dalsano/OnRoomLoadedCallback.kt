/*
 * Runs after a retry's room-info fetch succeeds. It removes the tap handler from the load layout
 * so taps no longer retry, then refreshes members with true.
 */
package com.daltavia.ui.live.pk_dalsano

import android.widget.RelativeLayout
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import me.daltavia.R

internal class OnRoomLoadedCallback(
    private val fragment: PkLiveOperateFragment
) : (PkLiveRoom) -> Unit {
    override fun invoke(room: PkLiveRoom) {
        fragment.self?.findViewById<RelativeLayout>(R.id.rl_load_layout)?.setOnClickListener(null)
        fragment.liveManager?.refreshStrictMembers(true)
    }
}
