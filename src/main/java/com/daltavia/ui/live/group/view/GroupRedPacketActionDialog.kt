/*
 * Shows a centered message and splits off the first number as a separately displayed reward when
 * the text mentions yuan. Its action button opens the team task web page and closes the dialog.
 * setContent writes into the inflated views, so it needs onCreate to have run first, meaning the
 * dialog must already be shown.
 */
package com.daltavia.ui.live.group.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util5.logWarning
import app.web.url.H5UrlConfig
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.R.id
import java.util.regex.Pattern

class GroupRedPacketActionDialog(mContext: Context) : AlertDialog(mContext) {
    private val TAG = GroupRedPacketActionDialog::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_group_red_packet_action_dialog)
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        initView()
    }

    private fun initView() {
        initListener()
    }

    private fun initListener() {
        // This listener only records the click and does not dismiss, so taps on the card itself
        // leave the dialog open.
        findViewById<RelativeLayout>(id.rl_group_action_dialog_content)
                .setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }

        findViewById<ImageView>(id.iv_group_action_dialog_close)
                .setOnClickListener {
                    dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }

        findViewById<ImageView>(id.iv_group_action_dialog_bt)
                .setOnClickListener {
                    // The page address goes to DetailWebViewActivity under the "url" extra, and
                    // the dialog is dismissed after the activity is started.
                    val intent = Intent(context, DetailWebViewActivity::class.java)
                    intent.putExtra("url", H5UrlConfig.teamTaskUrl)
                    context.startActivity(intent)
                    dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
    }

    fun setContent(data: String?) {
        logWarning(TAG, "setContent :: content = $data")
        // A null message becomes empty, contains no "元", and leaves the title blank.
        var content = data ?: ""
        var reward: String? = null

        // When the text names an amount in yuan, the first number is shown separately as the reward
        if (content.contains("元")) {
            // The pattern takes the first run of digits anywhere in the text, not necessarily the
            // one next to "元".
            val pattern = Pattern.compile("\\d+")
            val matcher = pattern.matcher(content)
            if (matcher.find()) {
                reward = matcher.group()
            }
        }
        reward?.let {
            // The title is cut where the number starts, dropping the number, the "元" and
            // everything after it; "Win 50元 now" gives reward "50" and title "Win ".
            content = content.substring(0, content.indexOf(it))
            findViewById<TextView>(id.tv_group_action_dialog_reward).text = it
            // The reward row is made visible only here; without a reward its visibility is left
            // unchanged.
            findViewById<LinearLayout>(id.ll_group_action_dialog_reward).visibility = View.VISIBLE
        }
        findViewById<TextView>(id.tv_group_action_dialog_title).text = content
    }
}
