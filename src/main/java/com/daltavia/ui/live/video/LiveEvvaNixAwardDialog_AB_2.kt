/*
 * Shows a bottom-anchored dialog summarizing one LiveblindDataMission: its name, reward value,
 * required broadcast hours, and progress on three sub-tasks, each marked finished or in progress.
 * onCreate inflates the layout, sets up the window and then calls initView. initView fills the
 * header fields and wires the detail button, then hands off to initProgress for the progress bar
 * and the three task rows. The detail button hides this dialog while a
 * LiveEvvaNixAwardDetailDialog shows the mission image, and that dialog's close callback shows
 * this same instance again. All text comes from the mission property at the time the views are
 * filled.
 */
package com.daltavia.ui.live.video

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daltavia.ui.live.video.bean.LiveblindDataMission
import com.daltavia.ui.live.video.widget.presenterView.LiveEvvaNixAwardDetailDialog
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R

/**
 * Several TextView texts below are built by string concatenation, which this suppression covers.
 */
@SuppressLint("SetTextI18n")
class LiveEvvaNixAwardDialog_AB_2(context: Context, var mission: LiveblindDataMission) :
    AlertDialog(context) {

    companion object {
        private val PERCENT_MAX = 100
    }

    /**
     * setContentView must come before initView, because every findViewById there depends on the
     * inflated content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(cn.iyidui.R.layout.live_blind_date_award_dialog_ab_2, null, false))
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(cn.iyidui.R.style.dialogStyle)
        // Clearing the decor padding, together with the MATCH_PARENT width below, lets the content
        // span the full screen width.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setWindowAnimations(cn.iyidui.R.style.bottom_in_out_dialog_anim)
        // The transparent window background lets the inflated layout's own background define the
        // dialog's shape.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    private fun initView() {
        // The dialog is dismissed even when image_url is empty; in that case no detail dialog
        // opens, so nothing shows it again.
        findViewById<TextView>(R.id.blind_date_award_detail_btn)?.setOnClickListener {
            dismiss()
            if (!TextUtils.isEmpty(mission.image_url)) {
                LiveEvvaNixAwardDetailDialog(
                    context,
                    mission.image_url ?: "",
                    object : LiveEvvaNixAwardDetailDialog.AwardDetailListener {
                        override fun onDetailClosed() {
                            // Re-shows this same instance rather than a new one, so the mission
                            // text already on screen is shown unchanged.
                            this@LiveEvvaNixAwardDialog_AB_2.show()
                        }
                    }
                ).show()
            }
        }

        // 任务名称
        findViewById<TextView>(R.id.blind_date_award_mission_name)?.text = mission.processing?.mission_num

        // 任务二时隐藏提示
        if (mission.processing?.mission_num.equals("任务二", false)) {
            // The comparison is case-sensitive, and a null mission_num yields false, so the hint
            // stays visible.
            findViewById<TextView>(R.id.message_tv)?.visibility = View.GONE
        }

        // 任务价值
        val valueText = context.resources?.getString(cn.iyidui.R.string.live_blind_award_dialog_value, mission.processing?.reward)
        val valueSpan = SpannableStringBuilder(valueText)
        // Colors from index 2 up to, but not including, the last character; for a six-character
        // text that is indices 2 to 4. The formatted text must have at least three characters, or
        // the end precedes the start and setSpan throws.
        valueSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFF89D")),
            2,
            (valueText?.length ?: 0) - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.blind_date_award_mission_value)?.text = valueSpan

        // 开播时长任务
        findViewById<TextView>(R.id.blind_data_award_time_title)?.text =
            "开播" + mission.processing?.video_duration_need?.toInt() + "小时"

        // 开播时长进度及各项任务
        initProgress()

    }

    /**
     * Fills the progress bar and the three task rows. Their label, reward, count/need text and
     * state are all taken from mission.processing and mission.finish.
     */
    private fun initProgress() {
        // 进度
        val durationNeed = mission.processing?.video_duration_need?.toString()
        // Unless both the needed duration and the finished duration are present, the progress bar
        // and all three rows keep their layout defaults.
        if (!TextUtils.isEmpty(durationNeed) && !TextUtils.isEmpty(mission.finish?.video_duration)) {
            findViewById<ProgressBar>(R.id.blind_date_award_time_pb)?.visibility = View.VISIBLE
            // A missing percent leaves the bar at 0.
            findViewById<ProgressBar>(R.id.blind_date_award_time_pb)?.progress =
                mission.finish?.video_duration_percent?.toInt() ?: 0
            // The raw duration and percent are shown as they are, for example "2/40%".
            findViewById<TextView>(R.id.blind_date_award_time_tv)?.text =
                mission.finish?.video_duration + "/" + mission.finish?.video_duration_percent + "%"

            val numTextColorSpan = ForegroundColorSpan(Color.parseColor("#FF284E"))
            // Both sizes are converted from dp to pixels. The 16dp size enlarges each row's
            // current count, and the 10dp size shrinks the trailing note in the income row.
            val numSizeSpan = AbsoluteSizeSpan(DensityUtils.dp2px(16))
            val numUnitSizeSpan = AbsoluteSizeSpan(DensityUtils.dp2px(10))

            findViewById<View>(R.id.blind_date_award_item1)?.let {
                it.findViewById<TextView>(R.id.task_tv)?.text = "维护嘉宾"
                it.findViewById<TextView>(R.id.num_tv)?.text = mission.processing?.guest_reward?.toInt().toString()
                // A null value becomes the text "null", because toString is called on the nullable
                // result. For guest_count 3.0 and guest_need 5.0 the row reads "3/5人", with only
                // the "3" colored and enlarged.
                val count = mission.finish?.guest_count?.toInt().toString()
                val needCount = mission.processing?.guest_need?.toInt().toString()
                val info = SpannableStringBuilder("$count/${needCount}人")
                info.setSpan(numTextColorSpan, 0, count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                info.setSpan(numSizeSpan, 0, count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.findViewById<TextView>(R.id.info_tv)?.text = info
                // The check compares the raw floats, not the truncated text, and a missing value
                // counts as 0. For example, 2.5 against 3 stays in progress even though both are
                // shown whole.
                if ((mission.finish?.guest_count ?: 0f) >= (mission.processing?.guest_need ?: 0f)) {
                    it.findViewById<TextView>(R.id.state_tv)?.text = "已完成"
                    it.findViewById<TextView>(R.id.state_tv)
                        ?.setTextColor(ContextCompat.getColor(context, cn.iyidui.R.color.color_59B100))
                } else {
                    it.findViewById<TextView>(R.id.state_tv)?.text = "进行中"
                }
            }

            findViewById<View>(R.id.blind_date_award_item2)?.let {
                it.findViewById<TextView>(R.id.task_tv)?.text = "付费上麦"
                it.findViewById<TextView>(R.id.num_tv)?.text = mission.processing?.pay_connect_reward?.toInt().toString()
                val count = mission.finish?.pay_connect.toString()
                val needCount = mission.processing?.pay_connect_need?.toInt().toString()
                val info = SpannableStringBuilder("$count/${needCount}次")
                info.setSpan(numTextColorSpan, 0, count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                info.setSpan(numSizeSpan, 0, count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.findViewById<TextView>(R.id.info_tv)?.text = info
                // The comparison parses the display strings; a null pay_connect or
                // pay_connect_need becomes the text "null", which counts as 0.
                if ((count.toFloatOrNull() ?: 0f) >= (needCount.toFloatOrNull() ?: 0f)) {
                    it.findViewById<TextView>(R.id.state_tv)?.text = "已完成"
                    it.findViewById<TextView>(R.id.state_tv)
                        ?.setTextColor(ContextCompat.getColor(context, cn.iyidui.R.color.color_59B100))
                } else {
                    it.findViewById<TextView>(R.id.state_tv)?.text = "进行中"
                }
            }

            findViewById<View>(R.id.blind_date_award_item3)?.let {
                it.findViewById<TextView>(R.id.task_tv)?.text = "上麦+礼物+金牌团员收入"
                it.findViewById<TextView>(R.id.num_tv)?.text = mission.processing?.income_reward?.toInt().toString()
                // Unlike the other rows, the income arrives as text and is placed without
                // conversion.
                val count = mission.finish?.income
                val needCount = mission.processing?.income_need?.toInt()
                val info = SpannableStringBuilder("$count/${needCount}元(关播后更新)")
                info.setSpan(numTextColorSpan, 0, count?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                info.setSpan(numSizeSpan, 0, count?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The last seven characters are the parenthesized note, so only the note is shrunk
                // and the 元 unit keeps the default size.
                info.setSpan(numUnitSizeSpan, info.length - 7, info.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.findViewById<TextView>(R.id.info_tv)?.text = info
                // count?.toFloat throws NumberFormatException if the income text is not numeric,
                // and a null income or need counts as 0. For example, "120.5" against 100 is
                // marked finished.
                if ((count?.toFloat() ?: 0f) >= (needCount ?: 0)) {
                    it.findViewById<TextView>(R.id.state_tv)?.text = "已完成"
                    it.findViewById<TextView>(R.id.state_tv)
                        ?.setTextColor(ContextCompat.getColor(context, cn.iyidui.R.color.color_59B100))
                } else {
                    it.findViewById<TextView>(R.id.state_tv)?.text = "进行中"
                }
            }
        }

    }
}
