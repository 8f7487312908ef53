/*
 * On a tap, opens the right-side drawer found in applyView, stops the fragment's room list from
 * scrolling and records a view event under the current page name.
 */
package com.daltavia.ui.live.audio.seven

import android.view.Gravity
import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.view.CustomDrawerLayout
import app.analytics2.SensorsTracker

/** Side view drawer click listener */
class SideViewDrawerClickListener(
    private val applyView: View,
    private val fragment: SevensRoomFragment
) : NoDoubleClickListener() {

    override fun onNoDoubleClick(v: View?) {
        applyView.findViewById<CustomDrawerLayout>(me.daltavia.R.id.seven_live_drawer_layout).openDrawer(Gravity.RIGHT)
        // SideViewDrawerListener turns scrolling back on when the drawer closes.
        fragment.setRoomListScrollable(false)
        SensorsTracker.instance.trackViewWithTitle(SensorsTracker.instance.getCurrentPageName(), "更多直播")
    }
}
