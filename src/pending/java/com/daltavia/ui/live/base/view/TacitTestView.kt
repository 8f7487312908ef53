package com.daltavia.ui.live.base.view

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import api.ApiManager
import app.live.listener.ViewClickListener
import app.relation.config.NetCommonCallback
import app.relation.config.TacitGameManager
import util.logDebug
import util.logVerbose
import cn.iyidui.R as CnR
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.bean.TacitNextQuestion
import me.daltavia.R
import network.ApiResponse
import java.util.ArrayList

class TacitTestView(context: Context) : RelativeLayout(context) {
    internal val TAG = TacitTestView::class.java.simpleName
    private var callback: ViewClickListener? = null
    internal var curQuestion: TacitNextQuestion? = null
    private var fadeInAnim: Animation? = null
    private var fadeOutAnim: Animation? = null
    private var isShowing = 0
    private var mBottomHeight = 0f
    private var mEndTacitType: Int? = null
    private var mFailContent: String? = null
    internal var mFlagProcessing = false
    private var mIsPresenter = false
    private var mPresenterId: String? = null
    private var mTargetIds: ArrayList<String>? = null
    private var mType = 0
    private var mVideoRoomId: String? = null
    private var presenterAnswered = false
    private var slideInAnim: Animation? = null
    private var slideOutAnim: Animation? = null
    private var tacitClickListener: TacitClickListener? = null
    private var v3Configuration: V3Configuration? = null
    private var view: View? = null
    private var joinGame = true
    private var mIsInGame = true

    init {
        init()
    }

    private fun apiStartTacitQuest() {
        logVerbose(TAG, " apiStartTacitQuest() : mVideoRoomId = $mVideoRoomId")
        logVerbose(TAG, "apiStartTacitQuest() : mTargetIds ::")
        // mTargetIds must be non-null before this method is called, because the `!!` throws
        // otherwise.
        mTargetIds!!.forEach {
            logVerbose(TAG, "targetId :: id = $it")
        }
        val uploadIds = getUploadIds()
        // A null or empty id list ends the call with no request. mFlagProcessing is not reset on
        // this path.
        if (uploadIds.isNullOrEmpty()) {
            return
        }
        // mVideoRoomId must be non-null at this point, or `!!` throws.
        TacitGameManager.instance.startTacitGameDefaultOrder(mVideoRoomId!!,
            uploadIds,
            object : NetCommonCallback<TacitNextQuestion>() {
                override fun onResponse(nextQuestion: TacitNextQuestion?) {
                    logVerbose(
                        TAG,
                        "apiStartTacitQuest :: onResponse :: nextQuestion :: $nextQuestion"
                    )

                    if (nextQuestion?.question == null) {
                        return
                    }
                    // Showing the question is delayed by ANIM_TIME (500 ms) instead of being
                    // applied at once. A null response, or one with a null question, leaves
                    // curQuestion and the visible state as they were.
                    postDelayed({ showQuestion(nextQuestion) }, ANIM_TIME)
                }

                override fun onError(response: ApiResponse<TacitNextQuestion?>) {
                    logVerbose(
                        TAG,
                        "apiStartTacitQuest ::  onError response = ${response.body().toString()}"
                    )

                    // This skips error handling when the activity has closed, so no dialog or
                    // toast is shown on a dead context.
                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }

                    ApiManager.handleResponseSimple(context, response)

                    // mFlagProcessing is cleared only when the activity is still valid. If the
                    // activity has gone away, the early return leaves the flag set.
                    mFlagProcessing = false
                }

                override fun onFail(error: Throwable?) {
                    logVerbose(
                        TAG,
                        "apiStartTacitQuest :: onFail $error"
                    )

                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }

                    ApiManager.showNetworkError(context, "请求失败", error)

                    // This is the same rule as onError: the flag is released only after the
                    // network error has been shown to a live activity.
                    mFlagProcessing = false
                }

                private fun showQuestion(nextQuestion: TacitNextQuestion) {
                    // curQuestion is set before show(TYPE_SHOW_TEST), so that the test display
                    // reads the new question.
                    curQuestion = nextQuestion
                    show(TYPE_SHOW_TEST)
                }
            })
    }

    internal fun answerTacitQuestion(answerIndex: Int = 0) {
        logVerbose(TAG, "answerTacitQuestion ::  answerIndex = $answerIndex")
        // A question without an order cannot be answered, since order is what identifies it to the
        // server. The later `!!` on order relies on this check.
        if (curQuestion?.order == null) {
            return
        }
        // Answering needs a room id and at least two target ids. With fewer than two the call
        // returns quietly, after a debug log, without contacting the server.
        if (mVideoRoomId == null || mTargetIds == null || mTargetIds!!.size < 2) {
            logDebug(TAG, "mVideoRoomId = $mVideoRoomId, mTargetIds = $mTargetIds")
            return
        }
        TacitGameManager.instance.answerTacitQuestion(mVideoRoomId!!,
            this.curQuestion!!.order!!,
            answerIndex,
            object : NetCommonCallback<ApiResult>() {
                // Clearing the listeners blocks a second answer to the same question. Resetting
                // the color makes all four buttons look unchosen again.
                private fun resetAnswerButtons(tacitView: TacitTestView) {
                    tacitView.view?.findViewById<Button>(R.id.rtn_answer1)?.setOnClickListener(null)
                    tacitView.view?.findViewById<Button>(R.id.rtn_answer2)?.setOnClickListener(null)
                    tacitView.view?.findViewById<Button>(R.id.rtn_answer3)?.setOnClickListener(null)
                    tacitView.view?.findViewById<Button>(R.id.rtn_answer4)?.setOnClickListener(null)
                    val color =
                        ContextCompat.getColor(tacitView.context,
                            CnR.color.color_tacit_transparent_purple)
                    tacitView.view?.findViewById<Button>(R.id.rtn_answer1)?.setTextColor(color)
                    tacitView.view?.findViewById<Button>(R.id.rtn_answer2)?.setTextColor(color)
                    tacitView.view?.findViewById<Button>(R.id.rtn_answer3)?.setTextColor(color)
                    tacitView.view?.findViewById<Button>(R.id.rtn_answer4)?.setTextColor(color)
                }

                override fun onResponse(apiResult: ApiResult?) {
                    // This guard runs before any view or state change. A response that arrives
                    // after the activity has closed is ignored completely.
                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }

                    logVerbose(TAG,
                        "answerTacitQuestion :: answerTacit :: response :: apiResult = $apiResult")

                    val tacitView = this@TacitTestView
                    // The answer buttons are reset only after ANIM_TIME (500 ms). Their listeners
                    // and text color change after any running transition, and not during it.
                    tacitView.postDelayed({ resetAnswerButtons(tacitView) }, ANIM_TIME)

                    // Only the presenter moves on to the question display and hides the tip. Other
                    // players keep the tip, which now asks the presenter to start the next
                    // question.
                    if (mIsPresenter) {
                        presenterAnswered = true
                        setShowQuestion()
                        view?.findViewById<TextView>(R.id.tv_answer_tips)?.visibility = GONE
                    } else {
                        view?.findViewById<TextView>(R.id.tv_answer_tips)?.text =
                            "答完了，快让红娘开始下一题"
                    }
                }

                override fun onError(response: ApiResponse<ApiResult?>) {
                    logVerbose(TAG, "answerTacitQuestion :: answerTacit :: onError")

                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }

                    ApiManager.handleResponseSimple(context, response)
                }

                override fun onFail(error: Throwable?) {
                    logVerbose(TAG, "answerTacitQuestion :: answerTacit :: onFail $error")

                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }

                    ApiManager.showNetworkError(context, "请求失败", error)
                }
            })

    }


    /**
     * This expects the view's layout params to be ConstraintLayout params. Any other type fails
     * the cast, and a null view or null params leaves the width unchanged. The width is given in
     * dp and converted to pixels. With the default, 128F dp becomes 256 px on a density-2 screen.
     */
    private fun changeBtnNextWidth(view: View?, widthRed: Float = 128F) {
        val params = view?.layoutParams as ConstraintLayout.LayoutParams?
        if (params != null) {
            params.width = DisplayUtils.dp2px(widthRed)
            view?.layoutParams = params
            view?.invalidate()
            view?.requestLayout()
        }
    }

    /**
     * These are the callbacks the host implements for actions inside the view. onOptionSelected
     * receives the option index.
     */
    interface TacitClickListener {
        fun onAddFriend(accountId: String)
        fun onTargetRemoved(targetId: String)
        fun onClose()
        fun onJoinGame()
        fun onCloseClick()
        fun onOptionSelected(index: Int)
    }

    // Marks the chosen answer option (0-3) as selected and resets the others
    internal fun changeTestState(option: Int = 0) {
        // An option outside 0..3 matches no branch and leaves the current selection and colors as
        // they are. Each branch sets exactly one option selected with white text and the other
        // three purple.
        when (option) {
            0 -> {
                view?.findViewById<TextView>(R.id.rbn_answer_content1)?.isSelected = true
                view?.findViewById<TextView>(R.id.rbn_answer_content2)?.isSelected = false
                view?.findViewById<TextView>(R.id.rbn_answer_content3)?.isSelected = false
                view?.findViewById<TextView>(R.id.rbn_answer_content4)?.isSelected = false
                view?.findViewById<TextView>(R.id.rbn_answer_content1)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.white))
                view?.findViewById<TextView>(R.id.rbn_answer_content2)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.purple_tacit_test))
                view?.findViewById<TextView>(R.id.rbn_answer_content3)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.purple_tacit_test))
                view?.findViewById<TextView>(R.id.rbn_answer_content4)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.purple_tacit_test))
            }
            1 -> {
                view?.findViewById<TextView>(R.id.rbn_answer_content1)?.isSelected = false
                view?.findViewById<TextView>(R.id.rbn_answer_content2)?.isSelected = true
                view?.findViewById<TextView>(R.id.rbn_answer_content3)?.isSelected = false
                view?.findViewById<TextView>(R.id.rbn_answer_content4)?.isSelected = false
                view?.findViewById<TextView>(R.id.rbn_answer_content2)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.white))
                view?.findViewById<TextView>(R.id.rbn_answer_content1)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.purple_tacit_test))
                view?.findViewById<TextView>(R.id.rbn_answer_content3)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.purple_tacit_test))
                view?.findViewById<TextView>(R.id.rbn_answer_content4)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.purple_tacit_test))
            }
            2 -> {
                view?.findViewById<TextView>(R.id.rbn_answer_content1)?.isSelected = false
                view?.findViewById<TextView>(R.id.rbn_answer_content2)?.isSelected = false
                view?.findViewById<TextView>(R.id.rbn_answer_content3)?.isSelected = true
                view?.findViewById<TextView>(R.id.rbn_answer_content4)?.isSelected = false
                view?.findViewById<TextView>(R.id.rbn_answer_content3)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.white))
                view?.findViewById<TextView>(R.id.rbn_answer_content2)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.purple_tacit_test))
                view?.findViewById<TextView>(R.id.rbn_answer_content1)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.purple_tacit_test))
                view?.findViewById<TextView>(R.id.rbn_answer_content4)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.purple_tacit_test))
            }
            3 -> {
                view?.findViewById<TextView>(R.id.rbn_answer_content1)?.isSelected = false
                view?.findViewById<TextView>(R.id.rbn_answer_content2)?.isSelected = false
                view?.findViewById<TextView>(R.id.rbn_answer_content3)?.isSelected = false
                view?.findViewById<TextView>(R.id.rbn_answer_content4)?.isSelected = true
                view?.findViewById<TextView>(R.id.rbn_answer_content4)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.white))
                view?.findViewById<TextView>(R.id.rbn_answer_content2)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.purple_tacit_test))
                view?.findViewById<TextView>(R.id.rbn_answer_content3)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.purple_tacit_test))
                view?.findViewById<TextView>(R.id.rbn_answer_content1)
                    ?.setTextColor(ContextCompat.getColor(context, CnR.color.purple_tacit_test))
            }
        }
    }

    companion object {
        /**
         * These are display-state codes passed to show(). TYPE_SHOW_TEST displays the question
         * held in curQuestion.
         */
        const val TYPE_SHOW_TIPS = 0
        const val TYPE_SHOW_TIPS_BUFFER = 1
        const val TYPE_SHOW_SAMPLE = 2
        const val TYPE_SHOW_TEST = 3
        const val TYPE_SHOW_WIN = 4
        const val TYPE_SHOW_FAIL = 5
        const val TYPE_SHOW_HISTORY = 6

        /**
         * These are end-reason codes that may be stored in mEndTacitType. They are numbered from
         * 1, so 0 is not one of them.
         */
        const val TYPE_END_TACIT_OTHER_UP = 1
        const val TYPE_END_TACIT_OTHER_DONW = 2
        const val TYPE_END_TACIT_ME_UP = 3
        const val TYPE_END_TACIT_ME_DOWN = 4
        const val TYPE_END_TACIT_CLOSE_ROOM = 5
        const val TYPE_END_TACIT_OTHER_ERROR = 6
        const val TYPE_END_TACIT_BUFFER_CLOSE = 7

        const val APPLY_PLAY = "我也要玩"
        /**
         * This delay, in milliseconds, is shared by the question display and the button reset.
         */
        const val ANIM_TIME = 500L

        /**
         * Display letters for answer indices 0..3. The number of letters matches the four options
         * handled in changeTestState.
         */
        private val answerOptionTxt = arrayOf("A", "B", "C", "D")
    }

}
