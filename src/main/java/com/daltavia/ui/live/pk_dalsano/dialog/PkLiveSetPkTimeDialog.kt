/*
 * Dialog where the host picks a PK duration from three preset buttons and submits it. onCreate
 * first labels and tags the buttons from the global config. It then requests the last-used setup,
 * whose reply may relabel the buttons from the server list and click the one matching the server's
 * current time. Each button's click handler disables that button, turns its text white and copies
 * its tag into duration, so the disabled button marks the selection. Confirm sends duration
 * through PkLiveRequests and closes the dialog when the request calls back.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import app.util5.GlobalConfigHolder
import cn.iyidui.R
import kotlinx.android.synthetic.main.dialog_pk_dalsano_set_pk_time.*
import app.pklive.repository.PkLiveRequests

class PkLiveSetPkTimeDialog(val mContext: Context?) : AlertDialog(mContext) {

    /**
     * Holds the selected number of seconds; each click handler falls back to 300 when its button's
     * tag is not an Int.
     */
    private var duration: Int = 300 // 默认 300 秒

    /**
     * 获取PK时长与可选时长
     */
    private fun getLastPkTime() {
        PkLiveRequests(context).fetchPkTime {
            // Dialog 关闭后不再处理返回结果
            if (!isShowing) {
                return@fetchPkTime
            }
            // Only indexes 0 to 2 are applied, so extra server values are ignored and missing ones
            // keep the labels and tags set from the config.
            it?.pk_times?.forEachIndexed { index, value ->
                when (index) {
                    0 -> {
                        text_time1.text = "${value}s"
                        text_time1.tag = value
                    }
                    1 -> {
                        text_time2.text = "${value}s"
                        text_time2.tag = value
                    }
                    2 -> {
                        text_time3.text = "${value}s"
                        text_time3.tag = value
                    }
                }
            }
            val now_time = it?.now_time
            // Matching compares against tags by equality, so the last-used time is reselected only
            // if it is one of the offered values; otherwise the current selection stays and its
            // possibly updated value is taken again.
            when (now_time) {
                text_time1.tag -> {
                    text_time1.performClick()
                }
                text_time2.tag -> {
                    text_time2.performClick()
                }
                text_time3.tag -> {
                    text_time3.performClick()
                }
                else -> {
                    // Here no tag matched, so the disabled button, which is the current selection,
                    // is clicked again; if none is disabled, button 1 is clicked.
                    when {
                        !text_time2.isEnabled -> text_time2.performClick()
                        !text_time3.isEnabled -> text_time3.performClick()
                        else -> text_time1.performClick()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pk_dalsano_set_pk_time)
        // The transparent window background lets the layout's own drawable define the dialog's
        // look.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // 设置默认时长
        GlobalConfigHolder.getV3Config()?.pk_compliant_setting?.pk_time_length?.forEachIndexed { index, value ->
            when (index) {
                0 -> {
                    text_time1.text = "${value}s"
                    text_time1.tag = value
                }
                1 -> {
                    text_time2.text = "${value}s"
                    text_time2.tag = value
                }
                2 -> {
                    text_time3.text = "${value}s"
                    text_time3.tag = value
                }
            }
        }
        // 获取上次时长
        getLastPkTime()

        image_close.setOnClickListener {
            this.dismiss()
        }
        // The three handlers mirror each other, and isEnabled doubles as the selection marker that
        // getLastPkTime reads back.
        text_time1.setOnClickListener {
            text_time1.isEnabled = false
            text_time2.isEnabled = true
            text_time3.isEnabled = true
            text_time1.setTextColor(Color.parseColor("#ffffff"))
            text_time2.setTextColor(Color.parseColor("#303030"))
            text_time3.setTextColor(Color.parseColor("#303030"))
            // duration comes from the tag, not from the text; for example, a tag of 180 and the
            // label "180s" give duration 180.
            duration = text_time1.tag as? Int ?: 300
        }
        text_time2.setOnClickListener {
            text_time1.isEnabled = true
            text_time2.isEnabled = false
            text_time3.isEnabled = true
            text_time1.setTextColor(Color.parseColor("#303030"))
            text_time2.setTextColor(Color.parseColor("#ffffff"))
            text_time3.setTextColor(Color.parseColor("#303030"))
            duration = text_time2.tag as? Int ?: 300
        }
        text_time3.setOnClickListener {
            text_time1.isEnabled = true
            text_time2.isEnabled = true
            text_time3.isEnabled = false
            text_time1.setTextColor(Color.parseColor("#303030"))
            text_time2.setTextColor(Color.parseColor("#303030"))
            text_time3.setTextColor(Color.parseColor("#ffffff"))
            duration = text_time3.tag as? Int ?: 300
        }
        // Button 1 is selected by default, so duration matches its config tag until a server reply
        // picks another.
        text_time1.performClick()

        // 确认 设置 PK 时长
        text_confirm.setOnClickListener {
            // The callback dismisses only while the dialog is still showing, so a dialog closed in
            // the meantime is not dismissed again.
            PkLiveRequests(context).fetchPkConfig(
                maxPkTime = duration
            ) {
                if (isShowing) {
                    this.dismiss()
                }
            }
        }
    }

}
