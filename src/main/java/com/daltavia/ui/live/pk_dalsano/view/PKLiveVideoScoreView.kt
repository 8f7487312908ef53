/*
 * Shows a head-to-head score bar with a countdown clock, a crit countdown and a win/loss/tie
 * result. setData sets the remaining seconds and the state. startTimeCount posts a one-second tick
 * on a Handler. The tick redraws the clock and counts down countSecond and pkCritCountSecond, and
 * once countSecond falls below zero it reports the state through StateChangeListener and sets
 * pkState to -1. updateScore stores the scores and posts notifyScoreChanged. That method sizes the
 * two bars by the ratio of the scores and moves the cursors; in states 0 and 1 it shows the live
 * cursor, and in any other state it calls showResult.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.TriangleView
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import me.daltavia.R.id as Ids
import app.live2.LiveLoggerHolder

/**
 * The timer flags and the scores are plain fields with no locking, so the tick and all public
 * calls must run on the thread whose looper countHandler uses.
 */
open class PKLiveVideoScoreView : ConstraintLayout {

    private val TAG = javaClass.simpleName
    private var otherScore = 0
    /**
     * myScore is drawn on the left and otherScore on the right; showResult compares the two to
     * pick win, loss or tie.
     */
    private var myScore = 0
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so every
     * tick runs on that thread.
     */
    private val countHandler = Handler()
    /**
     * The tick shows this value and then subtracts one, so a start value of 3 displays 3, 2, 1 and
     * 0, and the fifth run ends the countdown.
     */
    private var countSecond = 0L
    private val COUNT_DELAY = 1000L
    private var stateChangeListener: StateChangeListener? = null
    /**
     * Guards startTimeCount so a running countdown is not posted twice, which would make it tick
     * twice per second.
     */
    private var hasStartTimeCount = false
    /**
     * Counts down alongside countSecond; when it drops below zero the tick clears startPkCrit.
     */
    private var pkCritCountSecond = 0L
    /**
     * While true, each tick shows pkCritCountSecond in yellow instead of the formatted main clock.
     */
    private var startPkCrit = false
    /**
     * The tick shows the PK icon only for states 0 and 1, so this starting value gets the
     * punishment icon.
     */
    private var pkState = 5
    /**
     * Space kept at each end of the bar: each half in initScoreView is reduced by margin, and
     * notifyScoreChanged removes it from both ends.
     */
    var margin = 0
    /**
     * Inflating with this view as the root returns the root, so mView is this view, and a non-null
     * mView marks the layout as already inflated.
     */
    var mView: View? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context)
    }

    private var countRunnable: Runnable? = object : Runnable {
        override fun run() {
            // Zero still counts as a live second, so the final 0 is drawn before the end branch
            // runs.
            if (countSecond >= 0) {
                if (startPkCrit) {
                    findViewById<TextView>(Ids.tv_time_count)?.setTextColor(Color.parseColor("#FEFE09"))
                    findViewById<TextView>(Ids.tv_time_count).text = "${pkCritCountSecond}s"

                } else {
                    //设置PK时间
                    if (pkState == 0 || pkState == 1) {
                        //PK状态
                        findViewById<ImageView>(Ids.image_time_pk).setImageResource(R.drawable.icon_pk_dalsano_score_status_pk)
                    } else {
                        //惩罚状态
                        findViewById<ImageView>(Ids.image_time_pk).setImageResource(R.drawable.icon_pk_dalsano_score_status_punishment)
                    }

                    findViewById<TextView>(Ids.tv_time_count)?.setTextColor(Color.parseColor("#ffffff"))
                    findViewById<TextView>(Ids.tv_time_count).text = DateUtil.formatSecondsToMs(countSecond).toString()

                    // Outside crit, the crit panel and its pointer are hidden on every tick, so
                    // they disappear on the first tick after the crit count runs out.
                    mView?.findViewById<StateLinearLayout>(Ids.layout_pk_crit)?.visibility = View.GONE //隐藏暴击栏目
                    mView?.findViewById<TriangleView>(Ids.triang_notice)?.visibility = View.GONE
                }


                countSecond -= 1
                pkCritCountSecond -= 1

                // Clearing the flag here makes the next tick fall back to the normal clock.
                if (pkCritCountSecond < 0) {
                    startPkCrit = false
                }

                countHandler.postDelayed(this, COUNT_DELAY)
            } else {
                // The end branch does not post again, so the countdown stops here until
                // startTimeCount is called.
                hasStartTimeCount = false
                startPkCrit = false
                //结束返回PK状态
                stateChangeListener?.onStopPkScore(pkState)
                // After -1, the next setData call with any state 0 or higher counts as a state
                // change, so it can load a new countSecond.
                pkState = -1
            }
        }
    }

    /**
     * The mView check makes a second call a no-op, so the layout is inflated only once.
     */
    open fun init(context: Context) {
        mView ?: kotlin.run {
            mView = inflate(context, R.layout.pk_dalsano_score_view, this)
            initScoreView()
        }
    }

    /**
     * Splits the bar evenly and centres both cursors. During construction width is still 0, so
     * real sizes come only when notifyScoreChanged calls this after a post. For width 1000 and
     * margin 20, each bar is 480 and the cursor's left margin is 500 minus 20dp.
     */
    private fun initScoreView() {


        findViewById<TextView>(Ids.tv_left).text = "$myScore"
        val leftLayoutParams = findViewById<TextView>(Ids.iv_left_bg).layoutParams
        leftLayoutParams.width = (width * 0.5).toInt() - margin
        findViewById<TextView>(Ids.iv_left_bg).layoutParams = leftLayoutParams

        findViewById<TextView>(Ids.tv_right).text = "$otherScore"
        val rightLayoutParams = findViewById<TextView>(Ids.iv_right_bg).layoutParams
        rightLayoutParams.width = (width * 0.5).toInt() - margin
        findViewById<TextView>(Ids.iv_right_bg).layoutParams = rightLayoutParams

        (findViewById<ImageView>(Ids.image_score_cursor)?.layoutParams as LayoutParams).leftMargin = (width * 0.5).toInt() - DisplayUtils.dp2px(20f)
        (findViewById<ImageView>(Ids.image_score_result_cursor)?.layoutParams as LayoutParams).leftMargin = (width * 0.5).toInt() - DisplayUtils.dp2px(10f)
    }

    fun setStateChangeListener(stateChangeListener: StateChangeListener?) {
        this.stateChangeListener = stateChangeListener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending ticks and the listener are dropped on detach. A later startTimeCount posts the
        // runnable again.
        countRunnable?.run {
            countHandler?.removeCallbacks(this)
        }
        hasStartTimeCount = false
        stateChangeListener = null
    }

    /**
     * 驱动数据显示
     */
    fun setData(countSecond: Long, pkState: Int, stateChangeListener: StateChangeListener? = null) {
        // A new countSecond is taken only when the state changes, or on any call while the state
        // is 0, and only if it is positive. For example, with pkState 1, setData(60, 1) keeps the
        // running clock, but setData(60, 2) adopts 60.
        if (this.pkState != pkState || this.pkState == 0) {
            if (countSecond > 0) {
                this.countSecond = countSecond
            }
            this.pkState = pkState
        }

        // Any state other than 1, including 0, ends a running crit.
        if (pkState != 1) {
            startPkCrit = false //退出暴击倒计时
        }
        // By this point this.pkState always equals the pkState argument.
        when (this.pkState) {
            0,
            1 -> {//进入到PK状态，并且当前不是暴击
                // While crit is running in state 1, the crit icon and panel are left in place.
                if (!startPkCrit) {
                    findViewById<ImageView>(Ids.image_time_pk).setImageResource(R.drawable.icon_pk_dalsano_score_status_pk)
                    mView?.findViewById<StateLinearLayout>(Ids.layout_pk_crit)?.visibility = View.GONE //隐藏暴击栏目
                    mView?.findViewById<TriangleView>(Ids.triang_notice)?.visibility = View.GONE
                }

                //显示音频PK状态流
                findViewById<ImageView>(Ids.image_audio_pk_status)?.visibility = View.VISIBLE
            }
            2,
            3 -> {
                startPkCrit = false //退出暴击倒计时
                findViewById<ImageView>(Ids.image_audio_pk_status)?.visibility = View.GONE
                findViewById<ImageView>(Ids.image_time_pk).setImageResource(R.drawable.icon_pk_dalsano_score_status_punishment)
                mView?.findViewById<StateLinearLayout>(Ids.layout_pk_crit)?.visibility = View.GONE //隐藏暴击栏目
                mView?.findViewById<TriangleView>(Ids.triang_notice)?.visibility = View.GONE
            }
            else -> {
                //隐藏PK状态流
                findViewById<ImageView>(Ids.image_audio_pk_status)?.visibility = View.GONE
                mView?.findViewById<StateLinearLayout>(Ids.layout_pk_crit)?.visibility = View.GONE //隐藏暴击栏目
                mView?.findViewById<TriangleView>(Ids.triang_notice)?.visibility = View.GONE
            }
        }
        // The listener defaults to null, so a call that leaves it out removes any listener set
        // earlier.
        this.stateChangeListener = stateChangeListener
    }

    /**
     * Ties use the win cursor with the equal images. If the SVGA file path comes back empty, the
     * big result image is shown for 3000 ms instead of the animation.
     */
    fun showResult() {
        //隐藏PK状态流
        findViewById<ImageView>(Ids.image_audio_pk_status)?.visibility = View.GONE

        findViewById<ImageView>(Ids.image_score_result_cursor)?.visibility = View.VISIBLE
        findViewById<ImageView>(Ids.image_big_result)?.visibility = View.INVISIBLE
        findViewById<ImageView>(Ids.image_small_result)?.visibility = View.VISIBLE
        // Resource 0 clears the image, which hides the live cursor while the result cursor takes
        // its place.
        findViewById<ImageView>(Ids.image_score_cursor)?.setImageResource(0) //CURSOR 隐藏
        var svgaName: String

        if (myScore > otherScore) {//赢了
            findViewById<ImageView>(Ids.image_score_result_cursor)?.setImageResource(R.drawable.icon_pk_dalsano_win_cursor)
            findViewById<ImageView>(Ids.image_big_result)?.setImageResource(R.drawable.icon_pk_dalsano_win_big)
            findViewById<ImageView>(Ids.image_small_result)?.setImageResource(R.drawable.icon_pk_dalsano_win_small)

            svgaName = "pk_dalsano_win.svga"
        } else if (myScore < otherScore) {//输了
            findViewById<ImageView>(Ids.image_score_result_cursor)?.setImageResource(R.drawable.icon_pk_dalsano_loss_cursor)
            findViewById<ImageView>(Ids.image_big_result)?.setImageResource(R.drawable.icon_pk_dalsano_loss_big)
            findViewById<ImageView>(Ids.image_small_result)?.setImageResource(R.drawable.icon_pk_dalsano_loss_small)

            svgaName = "pk_dalsano_loss.svga"
        } else {//平分
            findViewById<ImageView>(Ids.image_score_result_cursor)?.setImageResource(R.drawable.icon_pk_dalsano_win_cursor)
            findViewById<ImageView>(Ids.image_big_result)?.setImageResource(R.drawable.icon_pk_dalsano_equal_big)
            findViewById<ImageView>(Ids.image_small_result)?.setImageResource(R.drawable.icon_pk_dalsano_equal_small)

            svgaName = "pk_dalsano_equal.svga"
        }

        // The effect file is looked up under the gift SVGA download directory by the name chosen
        // above.
        var svga = FileUtils.getFilePath(context, GiftDownloadManager.svgaDirName + "/" + svgaName)
        if (!StringUtils.isEmptyString(svga)) {
            findViewById<CustomSVGAImageView>(Ids.pk_custom_svga_view)?.showEffectWithPath(svga, null)
        } else {
            findViewById<ImageView>(Ids.image_big_result)?.visibility = View.VISIBLE
            findViewById<ImageView>(Ids.image_big_result)?.postDelayed({
                findViewById<ImageView>(Ids.image_big_result)?.visibility = View.INVISIBLE
            }, 3000)
        }


    }

    /**
     * 开始暴击 ，进入暴击倒计时
     */
    fun startPkCrit(pkCritCountSeconds: Long, desc: String?) {
        // Non-positive lengths are ignored. Otherwise the crit is capped at the remaining main
        // time: with countSecond 8 and a request of 10, the crit shows 8s. Setting startPkCrit
        // makes later ticks keep counting it in yellow.
        LiveLoggerHolder.getLogger().info(TAG, "startPkCrit desc = $desc  pkCritCountSeconds = $pkCritCountSeconds")
        if (pkCritCountSeconds <= 0) return
        pkCritCountSecond = pkCritCountSeconds
        if (countSecond < pkCritCountSeconds) {
            pkCritCountSecond = countSecond
        }

        mView?.findViewById<StateLinearLayout>(Ids.layout_pk_crit)?.visibility = View.VISIBLE
        mView?.findViewById<TriangleView>(Ids.triang_notice)?.visibility = View.VISIBLE

        findViewById<TextView>(Ids.tv_time_count)?.setTextColor(Color.parseColor("#FEFE09"))
        findViewById<TextView>(Ids.tv_time_count).text = "${pkCritCountSecond}s"
        if (!desc.isNullOrEmpty()) {
            mView?.findViewById<StateTextView>(Ids.text_pk_crit)?.setText(desc)
        }
        findViewById<ImageView>(Ids.image_time_pk).setImageResource(R.drawable.icon_pk_dalsano_crit_status)

        startPkCrit = true

        // The close button only hides the panel and its pointer; the yellow crit countdown keeps
        // running.
        mView?.findViewById<ImageView>(Ids.image_close_crit)?.setOnClickListener {
            mView?.findViewById<StateLinearLayout>(Ids.layout_pk_crit)?.visibility = View.GONE //隐藏暴击栏目
            mView?.findViewById<TriangleView>(Ids.triang_notice)?.visibility = View.GONE
        }
    }


    /**
     * 开始倒计时

     */
    fun startTimeCount() {
        // Does nothing while running or after the countdown has ended with countSecond below zero.
        // stopTimeCount first removes any leftover tick, and post then runs the first tick at once
        // rather than after a second.
        if (hasStartTimeCount) return
        if (countSecond < 0) return

        stopTimeCount()
        countRunnable?.run {
            countHandler.post(this)
        }
        hasStartTimeCount = true
        findViewById<TextView>(Ids.tv_time_count)?.setTextColor(Color.parseColor("#ffffff"))
        // Clearing the flag here drops a crit started before the clock was running, so the first
        // tick shows the main clock.
        startPkCrit = false
    }

    /**
     * 停止倒计时
     */
    fun stopTimeCount() {
        // countSecond is left unchanged, so a later startTimeCount resumes from where the clock
        // stopped.
        countRunnable?.run {
            countHandler.removeCallbacks(this)
        }
        findViewById<TextView>(Ids.tv_time_count).text = "00:00"
        hasStartTimeCount = false
        startPkCrit = false
    }

    /**
     * 更新PK分数
     */
    fun updateScore(scoreLeft: Int, scoreRight: Int, isOpt: Boolean = false) {
        // Negative scores are ignored. Without isOpt only increases are kept, so an out-of-order
        // lower value is dropped: with myScore 50, updateScore(40, 60) keeps 50 and takes 60. With
        // isOpt, any non-negative value is accepted, including a decrease.
        if (scoreLeft >= 0 && (isOpt || (!isOpt && scoreLeft > this.myScore))) {
            this.myScore = scoreLeft
        }
        if (scoreRight >= 0 && (isOpt || (!isOpt && scoreRight > this.otherScore))) {
            this.otherScore = scoreRight
        }
        // Posting defers the redraw until after layout, so width is measured when the bars are
        // sized.
        post {
            notifyScoreChanged()
        }
    }

    /**
     * 应用数据,修改ViewRect
     */
    private fun notifyScoreChanged() {
        // Scores never go negative, so reaching the else branch means at least one is positive and
        // the sum used as a divisor is above zero.
        if (myScore <= 0 && otherScore <= 0) {
            initScoreView()
        } else {

            // Four fifths of the usable width is split by the score ratio, and each side also gets
            // a fixed tenth, so the two bars fill the usable width. For width 1000, margin 20 and
            // scores 30 to 10, the bar space is 768 and the offset is 96, giving a left bar of 672
            // and a right bar of 288.
            val scoreBarWidth = (width - (margin * 2)) * 4 / 5 //预留出圆角以及cursor 的宽度
            val allScoreWidthOffset = (width - (margin * 2)) / 10 //预留出圆角以及cursor 的宽度
            findViewById<TextView>(Ids.tv_left).text = "$myScore"
            val myScoreRadio = myScore.toFloat() / (myScore + otherScore)
            val myLayoutParams = findViewById<TextView>(Ids.iv_left_bg).layoutParams
            myLayoutParams.width = (scoreBarWidth.toFloat() * (myScoreRadio) + allScoreWidthOffset.toFloat()).toInt()
            findViewById<TextView>(Ids.iv_left_bg).layoutParams = myLayoutParams

            findViewById<TextView>(Ids.tv_right).text = "$otherScore"
            val otherLayoutParams = findViewById<TextView>(Ids.iv_right_bg).layoutParams
            otherLayoutParams.width = (scoreBarWidth.toFloat() * ((otherScore.toFloat() / (myScore + otherScore))) + allScoreWidthOffset.toFloat()).toInt()
            findViewById<TextView>(Ids.iv_right_bg).layoutParams = otherLayoutParams

            (findViewById<ImageView>(Ids.image_score_cursor)?.layoutParams as LayoutParams).leftMargin = (scoreBarWidth.toFloat() * (myScoreRadio) + allScoreWidthOffset.toFloat() + margin - DisplayUtils.dp2px(20f)).toInt()
            (findViewById<ImageView>(Ids.image_score_result_cursor)?.layoutParams as LayoutParams).leftMargin = (scoreBarWidth.toFloat() * (myScoreRadio) + allScoreWidthOffset.toFloat() + margin - DisplayUtils.dp2px(10f)).toInt()
        }
        // Once the state is no longer 0 or 1, every score update redraws the result through
        // showResult.
        if (this.pkState == 0 || this.pkState == 1) {
            findViewById<ImageView>(Ids.image_score_cursor)?.setImageResource(R.drawable.icon_pk_dalsano_score_cursor)
            findViewById<ImageView>(Ids.image_big_result)?.visibility = View.INVISIBLE
            findViewById<ImageView>(Ids.image_small_result)?.visibility = View.INVISIBLE
            findViewById<ImageView>(Ids.image_score_result_cursor)?.visibility = View.GONE
            findViewById<ImageView>(Ids.image_score_cursor)?.setImageResource(R.drawable.icon_pk_dalsano_score_cursor) //CURSOR 显示,修改图片
        } else {
            showResult()
        }
    }

    /**
     * Called once, when the countdown passes zero, with the state that was active at that moment.
     */
    interface StateChangeListener {
        fun onStopPkScore(pkState: Int)
    }
}
