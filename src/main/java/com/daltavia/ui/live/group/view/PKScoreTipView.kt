/*
 * Shows a team PK score bar, three round-result slots per side, and a countdown in seconds.
 * setData supplies the seconds and listeners, and setPkState sets the state label and decides
 * which exposure event startTimeCount records. countRunnable then counts down once a second until
 * it resets the state to -1 and calls StateChangeListener.onStop. Round updates rebuild the icon
 * rows at once. Score updates resize the two bar backgrounds from the view's width and height in a
 * posted task.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DensityUtils
import app.event2.ElementExposeEvent
import kotlinx.android.synthetic.main.live_group_pk_score_view.view.*
import app.moment.core.EventTracker

/**
 * 小队PK比分与倒计时
 */
class PKScoreTipView : ConstraintLayout {

    private var TAG = PKScoreTipView::class.java.simpleName
    private val countHandler = Handler()
    private val COUNT_DELAY = 1000L// 计时器固定1000ms更新

    private var otherTeamId: Int? = null

    /**
     * Read by countRunnable on every tick, so calling setData during a countdown changes the
     * remaining time in place.
     */
    private var countSecond = 0L
    private val ALL_ROUND = 3// 总场次

    private var roundResults: ArrayList<Int> = ArrayList()// 各场比赛结果，0负，1赢，2平

    private var myScore: Int = 0
    private var otherScore: Int = 0

    private var pkState: Int = -1// 记录当前所处状态

    /**
     * Guards startTimeCount so repeated calls post no second runnable and record no second
     * exposure event.
     */
    private var hasStartTimeCount: Boolean = false

    private var stateChangeListener: StateChangeListener? = null
    private var onClickViewListener: OnClickViewListener? = null

    private val countRunnable = object : Runnable {
        override fun run() {

            if (countSecond > 0) {

                // Shows the value before decrementing. Starting at 3, the text reads 3, 2 and 1 a
                // second apart, and the next tick calls onStop; the runnable itself never writes
                // zero.
                tv_time_count.text = DateUtil.formatSecondsToHmsLong(countSecond).toString()
                countSecond--

                countHandler.postDelayed(this, COUNT_DELAY)

            } else {

                // Clearing the flag lets a later startTimeCount begin a new countdown.
                hasStartTimeCount = false
                pkState = -1
                stateChangeListener?.onStop()
            }
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.live_group_pk_score_view, this)
        initView()
    }

    private fun initView() {
        // OR-ing keeps the paint's existing flags and adds the underline.
        tv_link_pk_rule.paint.flags = tv_link_pk_rule.paint.flags or Paint.UNDERLINE_TEXT_FLAG

        tv_link_pk_rule.setOnClickListener {
            onClickViewListener?.onRuleClick()
        }

        // The right background and the right title both report the current otherTeamId, which is
        // null until updateOtherTeamId sets it.
        iv_right_bg.setOnClickListener {
            onClickViewListener?.onOtherTeamClick(otherTeamId)
        }

        tv_right_title.setOnClickListener {
            onClickViewListener?.onOtherTeamClick(otherTeamId)
        }
    }

    /**
     * Only stores values; nothing is drawn or started here.
     */
    fun setData(countSecond: Long, stateChangeListener: StateChangeListener? = null, onClickViewListener: OnClickViewListener? = null) {

        this.countSecond = countSecond
        this.stateChangeListener = stateChangeListener
        this.onClickViewListener = onClickViewListener
    }

    fun setOnClickViewListener(onClickViewListener: OnClickViewListener?) {
        this.onClickViewListener = onClickViewListener
    }

    fun setPkState(pkState: Int) {

        this.pkState = pkState

        // 0 and 1 have their own labels; every other value, including -1, shows the ended label.
        tv_time_state.text = when {
            this.pkState == 0 -> "正在PK: "
            this.pkState == 1 -> "中场休息: "
            else -> "本场结束: "
        }
    }

    fun setStateChangeListener(stateChangeListener: StateChangeListener?) {
        this.stateChangeListener = stateChangeListener
    }

    fun startTimeCount() {

        if (!hasStartTimeCount) {

            // Clears anything still queued before posting. The first tick runs right away rather
            // than after COUNT_DELAY.
            stopTimeCount()
            countHandler.post(countRunnable)

            hasStartTimeCount = true

            // 按当前状态上报计时曝光
            when (pkState) {
                1 -> {

                    EventTracker.track(ElementExposeEvent(
                            elementContent = "小队pk_中场倒计时"
                    ))
                }
                0 -> {

                    EventTracker.track(ElementExposeEvent(
                            elementContent = "小队pk_pk中计时"
                    ))
                }
            }
        }
    }

    fun stopTimeCount() {
        // A null token drops every pending post on this handler; resetting the flag lets the next
        // startTimeCount run.
        countHandler.removeCallbacksAndMessages(null)
        tv_time_count.setText("00:00:00")

        hasStartTimeCount = false
    }

    fun updateOtherTeamId(otherTeamId: Int?) {
        this.otherTeamId = otherTeamId
    }

    fun updateRoundResult(roundResults: ArrayList<Int>) {
        this.roundResults = roundResults

        notifyRoundsChanged()
    }

    fun updateScore(myScore: Int, otherScore: Int) {
        this.myScore = myScore
        this.otherScore = otherScore

        // Deferred to the message queue so the bar widths use the view's size after layout rather
        // than zero before the first pass.
        post {
            notifyScoreChanged()
        }
    }

    private fun notifyRoundsChanged() {

        // Both rows are rebuilt from scratch on every update so icons never accumulate.
        layout_round_result_left.removeAllViews()
        layout_round_result_right.removeAllViews()

        // The right row mirrors the left: a win for this side is a loss for the other. Values
        // outside 0 to 2 add no icon but still count toward the size used below.
        roundResults.forEach { result ->

            when (result) {
                0 -> {
                    layout_round_result_left.addView(generateRoundResultIcon(R.drawable.ic_live_group_pk_lose))
                    layout_round_result_right.addView(generateRoundResultIcon(R.drawable.ic_live_group_pk_win))
                }
                1 -> {
                    layout_round_result_left.addView(generateRoundResultIcon(R.drawable.ic_live_group_pk_win))
                    layout_round_result_right.addView(generateRoundResultIcon(R.drawable.ic_live_group_pk_lose))
                }
                2 -> {
                    layout_round_result_left.addView(generateRoundResultIcon(R.drawable.ic_live_group_pk_equal))
                    layout_round_result_right.addView(generateRoundResultIcon(R.drawable.ic_live_group_pk_equal))
                }
                else -> {
                }
            }
        }

        // Pads with empty icons up to three slots. Example: results [1, 2] give left win, equal,
        // empty and right lose, equal, empty; four or more results get no padding.
        if (ALL_ROUND > roundResults.size) {

            val left = ALL_ROUND.minus(roundResults.size)

            for (index in 0 until left) {
                layout_round_result_left.addView(generateRoundResultIcon(R.drawable.ic_live_group_pk_empty))
                layout_round_result_right.addView(generateRoundResultIcon(R.drawable.ic_live_group_pk_empty))
            }
        }
    }

    private fun notifyScoreChanged() {

        // The sum check also rejects totals that overflow Int into a negative value.
        val success = myScore >= 0 && otherScore >= 0 && myScore + otherScore >= 0
        if (!success) {
            return
        }

        // With both scores at zero the proportional split would divide by a zero sum, so each side
        // gets half the width instead.
        if (myScore == 0 && otherScore == 0) {

            tv_score_left.text = myScore.toString()
            (iv_left_bg.layoutParams).apply {
                // Inside apply, width is the layout params' field, so the view's own size needs
                // the qualified this.
                width = (this@PKScoreTipView.width.toDouble() * 0.5 + this@PKScoreTipView.height.toFloat() / 4).toInt()

                iv_left_bg.layoutParams = this
            }

            tv_score_right.text = otherScore.toString()
            (iv_right_bg.layoutParams).apply {
                width = (this@PKScoreTipView.width.toDouble() * 0.5 + this@PKScoreTipView.height.toFloat() / 4).toInt()

                iv_right_bg.layoutParams = this
            }
        } else {

            // Four fifths of the width is split by score ratio, and one tenth is added to each
            // side. Example: width 1000, height 40, scores 30 and 10 give left 0.75 × 800 + 10 +
            // 100 = 710 and right 0.25 × 800 + 10 + 100 = 310.
            val totalWidth = width * 4 / 5
            val leftRightBlankWidth = width / 10

            tv_score_left.text = myScore.toString()
            (iv_left_bg.layoutParams).apply {
                width = (myScore.toFloat() / (myScore + otherScore) * totalWidth.toFloat() + this@PKScoreTipView.height.toFloat() / 4 + leftRightBlankWidth.toFloat()).toInt()

                iv_left_bg.layoutParams = this
            }

            tv_score_right.text = otherScore.toString()
            (iv_right_bg.layoutParams).apply {
                width = (totalWidth.toFloat() * (otherScore.toFloat() / (myScore + otherScore)) + this@PKScoreTipView.height.toFloat() / 4 + leftRightBlankWidth.toFloat()).toInt()

                iv_right_bg.layoutParams = this
            }
        }
    }

    private fun generateRoundResultIcon(resId: Int): ImageView {

        val icon = ImageView(context)

        icon.setImageResource(resId)

        // Each icon is a 20dp square with 2dp on each side, so a row of three takes 72dp.
        val params = LinearLayout.LayoutParams(DensityUtils.dpToPx(20), DensityUtils.dpToPx(20))
        params.leftMargin = DensityUtils.dpToPx(2)
        params.rightMargin = DensityUtils.dpToPx(2)

        icon.layoutParams = params

        return icon
    }

    interface StateChangeListener {

        /**
         * Called once when the countdown reaches zero, after pkState has been reset to -1.
         */
        fun onStop()
    }

    interface OnClickViewListener {

        fun onRuleClick()

        fun onOtherTeamClick(otherTeamId: Int?)
    }

}
