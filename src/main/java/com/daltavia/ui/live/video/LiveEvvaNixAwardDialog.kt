/*
 * Shows a bottom-anchored dialog with a mission's number, a reward line and up to three progress
 * rows for video duration, paid connections and income. onCreate inflates the layout and styles
 * the window, and only then does initView fill the views and wire the detail button. That button
 * closes this dialog. When an image URL is present, it also opens a detail dialog whose close
 * callback shows this same dialog again.
 */
package com.daltavia.ui.live.video

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.ui.live.video.bean.LiveblindDataMission
import com.daltavia.ui.live.video.widget.presenterView.LiveEvvaNixAwardDetailDialog
import me.daltavia.R.id

class LiveEvvaNixAwardDialog(context: Context, var mission: LiveblindDataMission) : AlertDialog(context) {

    companion object {
        /**
         * Percentage at which a progress row is drawn as complete.
         */
        private const val PERCENT_MAX = 100
    }

    /**
     * Gives each of the three row views its processing label, finished value and finished percent.
     * A null mission makes every argument null, so every row is hidden.
     */
    private fun initProgress(mission: LiveblindDataMission?) {
        val processing = mission?.processing
        val finish = mission?.finish
        initProgress(findViewById(id.blind_date_award_item1), processing?.video_duration, finish?.video_duration, finish?.video_duration_percent)
        initProgress(findViewById(id.blind_date_award_item2), processing?.pay_connect, finish?.pay_connect, finish?.pay_connect_percent)
        initProgress(findViewById(id.blind_date_award_item3), processing?.income, finish?.income, finish?.income_percent)
    }

    private fun initView() {
        findViewById<TextView>(id.blind_date_award_detail_btn)?.setOnClickListener {
            this@LiveEvvaNixAwardDialog.dismiss()
            // With a null or empty image URL, the button only closes this dialog and nothing
            // reopens it.
            if (!TextUtils.isEmpty(mission.image_url)) LiveEvvaNixAwardDetailDialog(context, mission.image_url ?: "", AwardDetailCallback()).apply {
                show()
            }
        }
        findViewById<TextView>(id.blind_date_award_mission_name)?.text = mission.processing?.mission_num
        val span = ForegroundColorSpan(Color.parseColor("#FFF89D"))
        val text = context.resources.getString(R.string.live_blind_award_dialog_value, mission.processing?.reward)
        val span1 = SpannableStringBuilder(text).apply {
            // Colours the characters at index 2 and 3 of the formatted reward string. The range is
            // fixed and does not move with the length of the reward value.
            setSpan(span, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(id.blind_date_award_mission_value)?.text = span1

        initProgress(mission)
        // The container is made visible only after all three rows have been filled or hidden.
        findViewById<LinearLayout>(id.blind_date_award_item_container)?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = LayoutInflater.from(context).inflate(R.layout.live_blind_date_award_dialog, null, false)
        setContentView(inflate)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialogStyle)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setWindowAnimations(R.style.bottom_in_out_dialog_anim)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // initView finds views by id, so it has to run after setContentView.
        initView()

    }

    private fun initProgress(view: View?, s: String?, s1: String?, f: Float?) {
        // A row is hidden when either its label or its finished value is null or empty; the
        // percent is not checked here.
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s)) {
            view?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(id.blind_date_award_item_name)?.text = s
            // toInt truncates, so a percent of 99.6 sets progress 99 while the label shows the raw
            // float, such as "30/99.6%".
            view?.findViewById<ProgressBar>(id.blind_date_award_item_schedule)?.progress = f?.toInt() ?: 0
            view?.findViewById<TextView>(id.blind_date_award_cur_value)?.text = "${s1}/${f}%"
            // Only a percent that truncates to exactly 100 turns the bar green and selects the
            // value text. For example, 100.0 and 100.7 qualify but 99.9 does not.
            if (f?.toInt() == PERCENT_MAX) {
                val colorDrawable = ColorDrawable(Color.parseColor("#5ACE53"))
                view?.findViewById<ProgressBar>(id.blind_date_award_item_schedule)?.progressDrawable = colorDrawable
                view?.findViewById<TextView>(id.blind_date_award_cur_value)?.isSelected = true
            }
        }
    }

    // Shows this dialog again when the detail dialog calls back
    inner class AwardDetailCallback : LiveEvvaNixAwardDetailDialog.AwardDetailListener {
        override fun onDetailClosed() {
            this@LiveEvvaNixAwardDialog.show()
        }

    }
}
