/*
 * Shows a full-screen transparent dialog announcing updated songs. Tapping the backdrop or the
 * positive button dismisses it. Tapping the inner panel is only tracked, so that tap never reaches
 * the backdrop.
 */
package com.daltavia.ui.live.group.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.daltavia.R.id

class GroupSongsUpdatedDialog(mContext: Context) : AlertDialog(mContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_group_songs_updated_dialog)
        // The attributes are assigned back to the window so the MATCH_PARENT size takes effect and
        // the base layout covers the screen as a backdrop.
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = this
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        init()
    }

    private fun init() {
        findViewById<ConstraintLayout>(id.cl_songs_updated_dialog_base)
                .setOnClickListener {
                    dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }

        // Giving the panel its own listener consumes taps inside it, so they don't trigger the
        // backdrop's dismiss.
        findViewById<RelativeLayout>(id.rl_songs_updated_dialog)
                .setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }

        findViewById<TextView>(id.tv_songs_updated_dialog_positive)
                .setOnClickListener {
                    dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
    }
}
