package com.daltavia.ui.live.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.live.video.bean.TacitNextQuestion
import me.daltavia.R
import logging.logVerbose
import logging.logWarning

class TacitTestView : RelativeLayout {
    val TAG: String = TacitTestView::class.java.simpleName

    var mBottomHeight: Float = 0F
    var mVideoRoomId: String? = null
    var mFlagProcessing: Boolean = false
    var curQuestion: TacitNextQuestion? = null
    var mTargetIds: ArrayList<String>? = null
    private var mIsPresenter: Boolean = false
    var v3Configuration: V3Configuration? = null
    private var mEndTacitType: Int? = null
    private var mFailContent: String? = null
    private var mType: Int = 0
    private var view: View? = null
    private var slideInAnim: Animation? = null
    private var slideOutAnim: Animation? = null
    private var fadeInAnim: Animation? = null
    private var fadeOutAnim: Animation? = null
    var mPresenterId: String? = null
    private var mIsInGame = true
    /**
     * Holds TYPE_SHOW (1) or TYPE_NONE_COMPLETE (0); these values overlap the public panel TYPE_
     * constants, so compare it only against the two private state values.
     */
    var isShowing = TYPE_NONE_COMPLETE
    var tacitClickListener: TacitClickListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * 点击监听
     *
     */
    interface TacitClickListener {
        fun onJoinGame()

        fun onAddFriend(targetId: String?)

        fun onTargetRemoved(targetId: String?)

        fun onOptionSelected(itemIndex: Int)

        fun onCloseClick()

        fun onClose()
    }

    /**
     * 设置 ViewBottom 的高度
     *
     * @param height view height
     */
    private fun setVBottomHeight(height: Float = 0F) {
        logVerbose(TAG, "setVBottomHeight :: height = $height")
        view?.findViewById<View>(R.id.v_bottom)?.visibility = View.VISIBLE
        // The height is applied only when v_bottom already has RelativeLayout params; with other
        // params the view is made visible but keeps its height.
        val params = view?.findViewById<View>(R.id.v_bottom)?.layoutParams as? LayoutParams
        if (params != null) {
            params.height = height.toInt()
            view?.findViewById<View>(R.id.v_bottom)?.layoutParams = params
            view?.findViewById<View>(R.id.v_bottom)?.requestLayout()
            view?.findViewById<View>(R.id.v_bottom)?.invalidate()
        }
    }

    /**
     * 设置此view显示情况
     *
     * @param type
     */
    private fun show(type: Int = TYPE_FIRST_TIPS) {
        logWarning(TAG, "show :: type = $type, isShowing = $isShowing")
        // A previous panel is still up: cancel its slide-out, reset the state and retry after 500
        // ms, so the new panel replaces the old one instead of stacking on it. Any other non-idle
        // state drops the call.
        if (isShowing == TYPE_SHOW) {
            slideOutAnim?.cancel()
            isShowing = TYPE_NONE_COMPLETE
            postDelayed({
                show(type)
            }, 500L)
            logVerbose(TAG, "show() :: retry ::")
            return
        } else if (isShowing != TYPE_NONE_COMPLETE) {
            return
        }
        // Both slide animations are nulled in onDetachedFromWindow, so after detach every show
        // call returns here without changing mType.
        if (slideInAnim == null || slideOutAnim == null) {
            return
        }
        mType = type
        // Only the tips-buffer panel fades in; every other type slides in. Both animations of the
        // chosen pair are reset first so a finished animation can play again.
        if (type == TYPE_TIPS_BUFFER) {
            fadeInAnim?.reset()
            fadeOutAnim?.reset()
            startAnimation(fadeInAnim)
        } else {
            slideOutAnim!!.reset()
            slideInAnim!!.reset()
            startAnimation(slideInAnim)
        }
        when (type) {
            TYPE_SAMPLE_QUESTION -> setShowSample()
            TYPE_FIRST_TIPS -> setFirstTips()
            TYPE_TIPS_BUFFER -> setShowTipsBuffer()
            TYPE_QUESTION_GOING -> setShowQuestion()
            TYPE_WIN -> setShowWin()
            TYPE_FAIL -> setShowFail()
            TYPE_HISTORY -> setShowHistory()
        }
    }

    /**
     * Hiding the progress also switches the panel to its start state: the answers are hidden and
     * the quit and next buttons show, with the next button reading "开始考验". The roses cost is
     * hidden in both cases.
     */
    private fun showProgressOrNot(isShow: Boolean) {
        if (isShow) {
            view?.findViewById<ImageView>(R.id.iv_test_progress_base)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_progress_value)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_progress_value_base)?.visibility = View.VISIBLE
            val tvRosesCost = view?.findViewById<TextView>(R.id.tv_roses_cost)
            tvRosesCost?.visibility = View.GONE
        } else {
            view?.findViewById<ImageView>(R.id.iv_test_progress_base)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_progress_value)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_progress_value_base)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.rg_answers)?.visibility = View.GONE
            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "开始考验"
            view?.findViewById<TextView>(R.id.tv_answer_tips)?.visibility = View.GONE
            val tvRosesCost = view?.findViewById<TextView>(R.id.tv_roses_cost)
            tvRosesCost?.visibility = View.GONE
        }
    }

    /**
     * Clears the question and presenter flag and drops the slide animations, so no show can start
     * once the view is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logVerbose(TAG, "onDetachedFromWindow ::")
        curQuestion = null
        mIsPresenter = false
        slideInAnim?.cancel()
        slideOutAnim?.cancel()
        slideInAnim = null
        slideOutAnim = null
    }

    /**
     * 输入传参值
     *
     * @param videoRoomId
     * @param targetIds  麦位上所有人
     * @param isMePresenter  我是否是房主
     * @param presenterId 房主 id
     */
    fun setInitData(videoRoomId: String, targetIds: List<String>, isMePresenter: Boolean, presenterId: String) {
        logVerbose(TAG, "setInitData :: videoRoomId = $videoRoomId, targetIds = $targetIds, isMePresenter = $isMePresenter, presenterId = $presenterId")
        this.mVideoRoomId = videoRoomId
        // A fresh list is built from targetIds, so later changes to the caller's list do not reach
        // mTargetIds.
        mTargetIds = ArrayList<String>()
        mTargetIds!!.addAll(targetIds)
        this.mIsPresenter = isMePresenter
        this.mPresenterId = presenterId
    }

    /**
     * 接受 下一题
     *
     * @param question
     * @param isInRose 看对象是否在上麦视频中
     */
    fun showNextQuestion(question: TacitNextQuestion, isInRose: Boolean = true) {
        logVerbose(TAG, "showNextQuestion :: question = $question")
        curQuestion = question
        hide()
        // The 500 ms delay after hide() gives the old panel time to leave before the new one
        // starts, and matches the retry delay in show().
        postDelayed({
            if (question.type == "question") {
                // 首次考验正常规则，打开引导页
                if (!mIsPresenter && question.order != null && question.order == 1) {
                    show(TYPE_FIRST_TIPS)
                } else {
                    show(TYPE_QUESTION_GOING)
                }
            } else if (question.type == "result") {
                // For a result, isInRose is kept in mIsInGame before the win panel is built.
                mIsInGame = isInRose
                show(TYPE_WIN)
            }
        }, 500L)
    }

    /**
     * 展示 “考验 还在进行中”
     *
     * @param currentTacitTest
     * @param mBottomHeight viewHeight
     */
    fun showQuestNotInGame(currentTacitTest: TacitNextQuestion?, mBottomHeight: Float) {
        if (currentTacitTest?.question == null) {
            return
        }
        // A zero or negative bottom height leaves the view untouched, so curQuestion and
        // mBottomHeight keep their old values.
        if (mBottomHeight > 0) {
            curQuestion = currentTacitTest
            this.mBottomHeight = mBottomHeight
            // 首次考验正常规则，打开引导页
            if (currentTacitTest.order != null && currentTacitTest.order == 1) {
                hide()
                postDelayed({
                    show(TYPE_SAMPLE_QUESTION)
                }, 500L)
            } else {
                hide()
                postDelayed({
                    show(TYPE_TIPS_BUFFER)
                }, 500L)
            }
        }
    }

    /**
     * 开始默契考验
     */
    fun showStartTacit(videoRoomId: String, targetIds: List<String>, isMePresenter: Boolean, presenterId: String) {
        logWarning(TAG, "showStartTacit :: videoRoomId = $videoRoomId, isMePresenter = $isMePresenter, targetIds.size = ${targetIds.size}")
        setInitData(videoRoomId, targetIds, isMePresenter, presenterId)
        show(TYPE_FIRST_TIPS)
    }

    /**
     * 尝试结束本次“考验”
     *
     * @param failContext
     * @param sourceType
     */
    fun tryEndTacitGame(failContext: String?, sourceType: Int? = null) {
        logVerbose(TAG, "tryEndTacitGame :: failContext = $failContext, mFlagProcessing = $mFlagProcessing")
        // Ending only takes effect while a game is flagged as processing; otherwise the call does
        // nothing.
        if (!mFlagProcessing) {
            return
        }
        mFailContent = failContext
        mEndTacitType = sourceType
        hide()
        // A non-empty failContext is kept as the message. Without one, source types 1 and 8 mean
        // someone came onto the mic and 2 and 9 mean someone left it. Any other type of 3 or more
        // ends silently: the flag is cleared and no fail panel is shown. A null or lower type
        // shows the fail panel with no message.
        if (!StringUtils.isEmptyString(failContext)) {
        } else if (sourceType == 1 || sourceType == 8) {
            mFailContent = "有人上麦了，游戏结束！"
        } else if (sourceType == 2 || sourceType == 9) {
            mFailContent = "有人下麦了，游戏结束！"
        } else if ((sourceType ?: 0) >= 3) {
            mFlagProcessing = false
            return
        }
        postDelayed({
            show(TYPE_FAIL)
        }, 500)
    }

    /**
     * Returns true only when ids has the same size as mTargetIds and each id is in it. For
     * example, targets [a, b] with ids [a, b] or [b, a] pass, [a] fails on size. Duplicates are
     * not caught: targets [a, b] with ids [a, a] also pass. Empty or null targets always return
     * false.
     */
    fun validIds(ids: List<String>): Boolean {
        logVerbose(TAG, "validIds ::")
        for (id in ids) {
            logVerbose(TAG, "id == $id")
        }
        if (mTargetIds?.isNotEmpty() == true) {
            for (targetId in mTargetIds!!) {
                logVerbose(TAG, "targetId == $targetId")
            }
        }
        logVerbose(TAG, "")
        if (mTargetIds == null || mTargetIds!!.isEmpty()) {
            return false
        }
        if (ids.size != mTargetIds!!.size) {
            return false
        }
        for (id in ids) {
            if (mTargetIds == null || !mTargetIds!!.contains(id)) {
                return false
            }
        }
        return true
    }

    companion object {
        // type
        const val TYPE_FAIL = 5
        const val TYPE_WIN = 4
        const val TYPE_QUESTION_GOING = 3
        const val TYPE_SAMPLE_QUESTION = 2
        const val TYPE_TIPS_BUFFER = 1
        const val TYPE_FIRST_TIPS = 0
        private const val TYPE_HISTORY = 6
        private const val TYPE_SHOW = 1
        private const val TYPE_NONE_COMPLETE = 0
    }
}
