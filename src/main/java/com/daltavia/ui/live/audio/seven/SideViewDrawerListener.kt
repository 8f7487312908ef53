/*
 * Keeps the side list view and the fragment's room-list scrolling in step with the drawer: opening
 * shows the list and locks scrolling, and closing hides it and unlocks scrolling. Slide and state
 * changes are ignored.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.daltavia.ui.live.video.widget.view.sideListView.SideVideoListViewV2

/** Side view drawer state listener */
class SideViewDrawerListener(
    private val applyView: View,
    private val fragment: SevensRoomFragment
) : DrawerLayout.DrawerListener {

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View) {
        // Locking again here also covers a drawer opened by a swipe, which never goes through
        // SideViewDrawerClickListener.
        applyView.findViewById<SideVideoListViewV2>(me.daltavia.R.id.seven_live_side_view).show()
        fragment.setRoomListScrollable(false)
    }

    override fun onDrawerClosed(drawerView: View) {
        applyView.findViewById<SideVideoListViewV2>(me.daltavia.R.id.seven_live_side_view).hide()
        fragment.setRoomListScrollable(true)
    }

    override fun onDrawerStateChanged(newState: Int) {}
}
