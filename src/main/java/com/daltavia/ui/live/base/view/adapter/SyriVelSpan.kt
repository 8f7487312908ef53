/*
 * Makes a span of chat text clickable so that it opens the group detail screen for the team id
 * carried in the message's extras. The id is converted to a string and put into the intent's
 * small_team_id extra, and the adapter supplies the context used to start the screen. Every click
 * is also recorded with the analytics helper.
 */
package com.daltavia.ui.live.base.view.adapter

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.group.GroupDetailActivity
import app.util.ToastUtils
internal class SyriVelSpan(
    private val message: MessageBean<CustomMsg>,
    val adapter: LiveMessageAdapter
) : ClickableSpan() {
    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        // Without the key nothing opens; when the key maps to null, a toast reports the missing id
        // instead.
        if (message.extras?.containsKey("family_small_team_id") == true) {
            when (val teamIdObj = message.extras?.get("family_small_team_id")) {
                null -> ToastUtils.showResId(R.string.live_group_toast_no_id)
                else -> {
                    val intent =
                        Intent(adapter.getContext(), GroupDetailActivity::class.java)
                    intent.putExtra("small_team_id", "$teamIdObj")
                    adapter.getContext().startActivity(intent)
                }
            }
        }
        // Runs for every click, whether or not a screen was opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }
};
