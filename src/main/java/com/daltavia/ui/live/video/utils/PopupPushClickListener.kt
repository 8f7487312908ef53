package com.daltavia.ui.live.video.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.daltavia.ui.live.video.bean.RecommendInviteModel
import com.daltavia.ui.live.video.manager.PopupNotificationManager

/**
 * Hears a click on the popup notification of a recommended room ("popup_push_click_listener")
 * and handles it as accepting the invite it carries ("inviteModel").
 */
class PopupPushClickListener : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val model = intent?.getSerializableExtra("inviteModel") as? RecommendInviteModel
        PopupNotificationManager.handlePopupClick(model, context)
    }
}
