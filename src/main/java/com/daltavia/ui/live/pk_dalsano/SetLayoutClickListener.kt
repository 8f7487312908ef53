/*
 * Retry tap for the load screen. While the activity is valid, it shows the spinner, rejoins the
 * video room when the manager has a current room, and refetches room info with open = true.
 * OnRoomLoadedCallback handles the loaded room.
 */
package com.daltavia.ui.live.pk_dalsano

import android.view.View
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.view.common.Loading
import me.daltavia.R

internal class SetLayoutClickListener(
    private val fragment: PkLiveOperateFragment
) : NoDoubleClickListener(1000L) {
    override fun onNoDoubleClick(v: View?) {
        val btnLiveSetLayout = fragment.self?.findViewById<Loading>(R.id.progressBar)
        // If the context is invalid, the tap does nothing and no spinner appears.
        if (ActivityUtils.isContextValid(fragment.activity)) {
            btnLiveSetLayout?.visibility = View.VISIBLE
            fragment.liveManager?.currentRoom?.let { fragment.mIMPresenter?.joinVideoLiveRoom(it) }
            // The fetch runs even when the join was skipped, and it takes its room from roomState,
            // not from currentRoom.
            fragment.liveManager?.fetchRoomInfo(
                fragment.liveManager?.roomState?.currentRoom,
                open = true,
                reason = "setLayoutListener",
                callback = OnRoomLoadedCallback(fragment)
            )
        }
    }
}
