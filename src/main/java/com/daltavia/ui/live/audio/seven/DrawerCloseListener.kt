/*
 * Close-button listener for the side video list. Each click looks up the drawer layout inside the
 * given view and closes its right-hand drawer.
 */
package com.daltavia.ui.live.audio.seven

import android.view.Gravity
import android.view.View
import com.daltavia.ui.base.view.CustomDrawerLayout
import com.daltavia.ui.live.video.widget.view.sideListView.SideVideoListViewV2
import me.daltavia.R

/**
 * @describe 侧滑弹出框点击关闭回调
 */
class DrawerCloseListener(private val view: View) : SideVideoListViewV2.OnCloseClickListener {
    override fun onClickClose() {
        (view.findViewById<CustomDrawerLayout>(R.id.seven_live_drawer_layout)).closeDrawer(Gravity.RIGHT)
    }
}
