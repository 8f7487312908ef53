/*
 * Runs a question-matching game for a video room as an overlay panel that slides or fades in over
 * the room. Callers first give it the room id, the seated member ids and the presenter through
 * setInitData or showStartTacit. Server events then arrive through showNextQuestion,
 * showQuestNotInGame and tryEndTacitGame. Each event ends in show(type), which starts an in
 * animation and fills one panel layout; hide() plays the matching out animation, whose end
 * listener blanks every panel. The isShowing state, written only by the animation listeners and
 * show(), orders these transitions, while TacitGameManager requests carry start, answer, next and
 * end actions to the server.
 */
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
import cn.iyidui.R as CnR
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.bean.TacitNextQuestion
import me.daltavia.R
import java.util.ArrayList
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import app.account.FollowHelper
import app.util5.logVerbose
import app.util5.logWarning
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.view.common.CustomLoadingButton
import functional.BiCallback
import me.daltavia.R.id as ViewIds
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.daltavia.common.utils.DensityUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.video.bean.TacitResultItem
import com.daltavia.view.common.CustomRecyclerView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.analytics2.SensorsTracker as SensorsController
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logDebug
import app.analytics2.SensorsTracker
import jp.wasabeef.glide.transformations.CropTransformation
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.daltavia.view.common.MarqueeView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.live.video.bean.TacitResultItem.TacitHistoryItem

class TacitTestView : RelativeLayout {
    // log
    val TAG = TacitTestView::class.java.simpleName
    /**
     * Receives this view in onViewClick at the end of either out animation, before isShowing goes
     * back to idle.
     */
    private var callback: ViewClickListener? = null
    /**
     * Question or result payload that the panels render. It is set by showNextQuestion,
     * showQuestNotInGame and the start response, and cleared on replay, join and detach. Several
     * panels dereference it with !!, so they may only be shown after it is set.
     */
    var curQuestion: TacitNextQuestion? = null
    private var fadeInAnim: Animation? = null
    private var fadeOutAnim: Animation? = null
    /**
     * Transition state read by show(). TYPE_NONE_COMPLETE (0) lets a show start. TYPE_SHOW (1)
     * marks an animation in flight and makes show() cancel and retry. Any other value, such as the
     * 2 written when an in animation ends, makes show() drop the request until an out animation
     * starts.
     */
    var isShowing = TYPE_NONE_COMPLETE
    /**
     * Height in pixels given to the v_bottom spacer by the buffer panel; only showQuestNotInGame
     * updates it, and only with a height above zero.
     */
    var mBottomHeight = 0f
    private var mEndTacitType: Int? = null
    /**
     * Reason text for the fail panel. tryEndTacitGame sets it and setShowFail clears it after use.
     */
    private var mFailContent: String? = null
    /**
     * Gate for tryEndTacitGame. Only the tips, sample and buffer panels set it to true. It is
     * cleared when the game ends on the server, a start request fails, a non-presenter dismisses a
     * result, or an end event is not shown. End events that arrive while it is false are ignored.
     */
    var mFlagProcessing = false
    /**
     * True when the local member is the presenter. It selects presenter-only buttons, labels and
     * event names, and onDetachedFromWindow resets it.
     */
    private var mIsPresenter = false
    var mPresenterId: String? = null
    /**
     * Seated member ids, copied in setInitData. Two or three entries are expected; with three, the
     * presenter is among them and is left out by uploadIds and checkRelation.
     */
    var mTargetIds: ArrayList<String>? = null
    /**
     * Type last passed to show(). hide() fades out when it is 1 (the buffer strip) and slides out
     * otherwise, and the slide-in end listener uses it to choose which panel to measure.
     */
    private var mType = 0
    var mVideoRoomId: String? = null
    /**
     * Set once the presenter's own answer is accepted. setShowQuestion reads it to keep the chosen
     * highlight and switch the presenter to the next and quit controls, then clears it.
     */
    private var presenterAnswered = false
    private var slideInAnim: Animation? = null
    private var slideOutAnim: Animation? = null
    var tacitClickListener: TacitClickListener? = null
    var v3Configuration: V3Configuration? = null
    private var view: View? = null
    /**
     * Recomputed by every setShowQuestion call: true shows the answer buttons, false shows the
     * next and quit buttons instead.
     */
    private var joinGame = true
    /**
     * Whether the local member plays the current round. showNextQuestion sets it from isInRose
     * when a result arrives, and it chooses between player and spectator buttons on the win and
     * history panels.
     */
    private var mIsInGame = true

    /**
     * Requests the first question of a new round; only the presenter's start button calls it.
     * mTargetIds must already be set, because it is dereferenced with !!. Nothing is sent when
     * uploadIds yields an empty list.
     */
    private fun apiStartTacitQuest() {
        logVerbose(TAG, " apiStartTacitQuest() : mVideoRoomId = $mVideoRoomId")
        logVerbose(TAG, "apiStartTacitQuest() : mTargetIds ::")
        mTargetIds!!.forEach {
            logVerbose(TAG, "targetId :: id = $it")
        }
        val uploadIds = uploadIds
        if (uploadIds.isNullOrEmpty()) {
            return
        }
        // Only the filtered id list is sent, so for three seated ids the presenter is not counted
        // as a player.
        TacitGameManager.startTacitGameDefaultOrder(mVideoRoomId!!,
            uploadIds,
            object : NetCommonCallback<TacitNextQuestion> {
                override fun onResponse(nextQuestion: TacitNextQuestion?) {
                    logVerbose(
                        TAG,
                        "apiStartTacitQuest :: onResponse :: nextQuestion :: $nextQuestion"
                    )

                    // A response without a question shows nothing, and the overlay stays hidden,
                    // because the start button has already hidden it.
                    if (nextQuestion?.question == null) {
                        return
                    }
                    // Waiting ANIM_TIME lets any out animation finish, so show() finds isShowing
                    // idle instead of cancelling and retrying.
                    postDelayed({ showQuestion(nextQuestion) }, ANIM_TIME)
                }

                override fun onError(response: Response<TacitNextQuestion>) {
                    logVerbose(
                        TAG,
                        "apiStartTacitQuest ::  onError response = ${response.body().toString()}"
                    )

                    // When the hosting activity is gone, error handling is skipped and
                    // mFlagProcessing keeps its value.
                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }

                    ApiManager.handleResponseSimple(context, response)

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

                    mFlagProcessing = false
                }

                // The payload is stored before show() because setShowQuestion runs inside show()
                // and reads curQuestion.
                private fun showQuestion(nextQuestion: TacitNextQuestion) {
                    curQuestion = nextQuestion
                    show(TYPE_SHOW_TEST)
                }
            })
    }

    /**
     * Sends the chosen option index (0 to 3, matching buttons A to D) for the current question
     * order. It needs a question order, a room id and at least two seated ids; otherwise it only
     * logs and returns.
     */
    internal fun answerTacitQuestion(answerIndex: Int = 0) {
        logVerbose(TAG, "answerTacitQuestion ::  answerIndex = $answerIndex")
        if (curQuestion?.order == null) {
            return
        }
        if (mVideoRoomId == null || mTargetIds == null || mTargetIds!!.size < 2) {
            logDebug(TAG, "mVideoRoomId = $mVideoRoomId, mTargetIds = $mTargetIds")
            return
        }
        TacitGameManager.answerTacitQuestion(mVideoRoomId!!,
            this.curQuestion!!.order!!,
            answerIndex,
            object : NetCommonCallback<ApiResult> {
                // Removes all four answer listeners and dims their text, so the buttons stop
                // sending answers until setShowQuestion reattaches listeners and restores the
                // default color for the next question.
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
                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }

                    logVerbose(TAG,
                        "answerTacitQuestion :: answerTacit :: response :: apiResult = $apiResult")

                    // The reset runs ANIM_TIME after the server accepts the answer, not at once.
                    val tacitView = this@TacitTestView
                    tacitView.postDelayed({ resetAnswerButtons(tacitView) }, ANIM_TIME)

                    // A presenter who plays in a two-person round is switched straight to the next
                    // and quit controls: presenterAnswered is set before setShowQuestion, and that
                    // call keeps the highlight and turns joinGame off. Other players keep the
                    // options and get a waiting hint instead.
                    if (mIsPresenter) {
                        presenterAnswered = true
                        setShowQuestion()
                        view?.findViewById<TextView>(R.id.tv_answer_tips)?.visibility = GONE
                    } else {
                        view?.findViewById<TextView>(R.id.tv_answer_tips)?.text =
                            "答完了，快让红娘开始下一题"
                    }
                }

                // Server-side rejections are handed to ApiManager for display; the buttons keep
                // their listeners, so the member can try again.
                override fun onError(response: Response<ApiResult>) {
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
     * Sets the view's width to widthRed dp converted to pixels, for example 128 dp by default or
     * 229 dp for the wide single-button layouts, then requests a new layout. A null view or null
     * layout parameters leave it unchanged.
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
     * Host callbacks. onClose runs after either out animation ends. onJoinGame runs when a
     * spectator taps a join button. onCloseClick runs 500 ms after a presenter taps replay.
     * onOptionSelected runs after a slide-in and carries the measured panel height in pixels.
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
        // Changes only selection state and text color and sends nothing to the server. An option
        // outside 0 to 3 leaves all four views as they were.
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

    /**
     * show() dispatches on the TYPE_* set (0 to 6); the TYPE_SHOW_* set repeats the same numbers.
     * ANIM_TIME equals the 500 ms delays used between a hide() and the next show() throughout the
     * class.
     */
    companion object {
        const val TYPE_SHOW_TIPS = 0
        const val TYPE_SHOW_TIPS_BUFFER = 1
        const val TYPE_SHOW_SAMPLE = 2
        const val TYPE_SHOW_TEST = 3
        const val TYPE_SHOW_WIN = 4
        const val TYPE_SHOW_FAIL = 5
        const val TYPE_SHOW_HISTORY = 6

        const val TYPE_END_TACIT_OTHER_UP = 1
        const val TYPE_END_TACIT_OTHER_DONW = 2
        const val TYPE_END_TACIT_ME_UP = 3
        const val TYPE_END_TACIT_ME_DOWN = 4
        const val TYPE_END_TACIT_CLOSE_ROOM = 5
        const val TYPE_END_TACIT_OTHER_ERROR = 6
        const val TYPE_END_TACIT_BUFFER_CLOSE = 7

        const val APPLY_PLAY = "我也要玩"
        const val ANIM_TIME = 500L

        /**
         * Letter prefixes for the four option slots; index i labels both answer button i and
         * content row i.
         */
        private val answerOptionTxt = arrayOf("A", "B", "C", "D")
        // type
        const val TYPE_FAIL = 5
        const val TYPE_WIN = 4
        const val TYPE_QUESTION_GOING = 3
        const val TYPE_SAMPLE_QUESTION = 2
        const val TYPE_TIPS_BUFFER = 1
        const val TYPE_FIRST_TIPS = 0
        private const val TYPE_HISTORY = 6
        /**
         * These two are isShowing states, not panel types, even though they share the numbers 1
         * and 0 with TYPE_TIPS_BUFFER and TYPE_FIRST_TIPS.
         */
        private const val TYPE_SHOW = 1
        private const val TYPE_NONE_COMPLETE = 0
    private const val TAG = "TacitTestView"
    /**
     * Row view types for the history list: 2 when both players chose the same option, 1 otherwise.
     */
    private const val ITEM_TYPE_DEFAULT = 1
    private const val ITEM_TYPE_PARTNERS = 2
    }

    /**
     * Both constructors inflate the layout and load the four animations, so every later method can
     * look up child views and start animations.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * 查看与目标用户的关系
     */
    private fun checkRelation(relationCallback: BiCallback<Boolean, String>?) {
        // Picks the one other player and looks up the local member's relation to them. With an
        // empty list, a size other than 2 or 3, or no such player, it returns without calling
        // relationCallback. Example: ids [A, B] with local member B give A; ids [A, B, P] with
        // local member A and presenter P give B.
        var targetId: String
        val id = ExtCurrentMember.mine(context)?.id
        logVerbose(TAG, "mTargetIds ::")
        if (mTargetIds.isNullOrEmpty()) return
        mTargetIds?.forEach {
            logVerbose(TAG, "id = $it")
        }
        logVerbose(TAG, "curMemberId = $id")
        logVerbose(TAG, "presenterId = $mPresenterId")
        if (mTargetIds.isNullOrEmpty()) return
        // 两人时取另一方，三人时取既非自己也非主持人的一方
        targetId = when (mTargetIds?.size) {
            2 -> {
                if (mTargetIds!![0] == id) {
                    mTargetIds!![1]
                } else {
                    mTargetIds!![0]
                }
            }
            3 -> {
                mTargetIds?.firstOrNull { it != id && it != mPresenterId } ?: ""
            }

            else -> ""
        }
        logVerbose(TAG, "checkRelation :: reqApiGetRelationship :: targetId = $targetId")
        if (StringUtils.isEmptyString(targetId)) return
        reqApiGetRelationship(targetId, relationCallback)
    }

    /**
     * 上报目标 ID（三人时排除主持人）
     */
    private val uploadIds: ArrayList<String>?
        get() {
            // With three ids the presenter's id is filtered into a new list, so [A, B, P] with
            // presenter P yields [A, B]. Any other size returns mTargetIds itself. mTargetIds must
            // be set, because it is dereferenced with !!.
            return if (mTargetIds!!.size == 3) {
                val ids = ArrayList<String>()
                mTargetIds?.forEach {
                    if (mPresenterId != it) {
                        logVerbose(TAG, "two id is :: id = $it")
                        ids.add(it)
                    }
                }
                ids
            } else {
                mTargetIds
            }
        }

    /**
     * Does nothing when the view is already GONE. All four animations are reset first so that none
     * carries progress into the new run. The buffer strip (mType 1) fades out and every other
     * panel slides out; the out listener then blanks the panels and calls onClose.
     */
    internal fun hide() {
        logVerbose(TAG, "hide() :: visibility = $visibility")
        if (visibility == GONE) return
        slideOutAnim?.reset()
        slideInAnim?.reset()
        fadeInAnim?.reset()
        fadeOutAnim?.reset()
        if (mType == 1) {
            startAnimation(fadeOutAnim)
        } else {
            startAnimation(slideOutAnim)
        }
    }

    private fun init() {
        // Inflating with this view as root attaches the layout and returns this view, so every
        // lookup through view searches the whole overlay.
        view = inflate(context, R.layout.layout_tacit_test_add, this)
        slideInAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_bottom_translate_in)
        slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_bottom_translate_out)
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_anim_1314_fade_in)
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_anim_1314_fade_out)
        slideInAnim?.interpolator = AccelerateDecelerateInterpolator()
        slideOutAnim?.interpolator = AccelerateInterpolator()
        fadeInAnim?.interpolator = AccelerateDecelerateInterpolator()
        fadeOutAnim?.interpolator = AccelerateInterpolator()
        // The two out listeners do the same work, so whichever one hide() picks leaves the overlay
        // in the same blank, idle state.
        fadeOutAnim?.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Each animation clears the dimmed background while it runs and marks the state as
                // TYPE_SHOW, meaning in transition.
                val backgroundLayout = view?.findViewById<RelativeLayout>(ViewIds.rl_container)
                backgroundLayout?.setBackgroundResource(R.color.transparent)
                isShowing = TYPE_SHOW
            }

            override fun onAnimationEnd(animation: Animation) {
                // Every panel is hidden at the end, so the next show starts from a blank state and
                // only the panel it needs is shown. Afterwards the state goes to
                // TYPE_NONE_COMPLETE, and the listener's onClose runs last.
                visibility = GONE
                view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_tips)?.visibility = GONE
                view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_test)?.visibility = GONE
                view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_history)?.visibility = GONE
                view?.findViewById<ConstraintLayout>(ViewIds.cl_show_tips_buffer)?.visibility = GONE
                view?.findViewById<View>(ViewIds.v_bottom)?.visibility = GONE
                if (callback != null) {
                    callback!!.onViewClick(this@TacitTestView)
                }
                isShowing = TYPE_NONE_COMPLETE
                tacitClickListener?.onClose()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        slideOutAnim!!.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                val backgroundLayout = view?.findViewById<RelativeLayout>(ViewIds.rl_container)
                backgroundLayout?.setBackgroundResource(R.color.transparent)
                isShowing = TYPE_SHOW
            }

            override fun onAnimationEnd(animation: Animation) {
                visibility = GONE
                view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_tips)?.visibility = GONE
                view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_test)?.visibility = GONE
                view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_history)?.visibility = GONE
                view?.findViewById<ConstraintLayout>(ViewIds.cl_show_tips_buffer)?.visibility = GONE
                view?.findViewById<View>(ViewIds.v_bottom)?.visibility = GONE
                if (callback != null) {
                    callback!!.onViewClick(this@TacitTestView)
                }
                isShowing = TYPE_NONE_COMPLETE
                tacitClickListener?.onClose()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // The fade-in end only records the shown state; unlike the slide-in end, it neither tints
        // the background nor reports a height.
        fadeInAnim?.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                val backgroundLayout = view?.findViewById<RelativeLayout>(ViewIds.rl_container)
                backgroundLayout?.setBackgroundResource(R.color.transparent)
                isShowing = TYPE_SHOW
            }

            override fun onAnimationEnd(animation: Animation) {
                isShowing = 2
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        slideInAnim?.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                val backgroundLayout = view?.findViewById<RelativeLayout>(ViewIds.rl_container)
                backgroundLayout?.setBackgroundResource(R.color.transparent)
                isShowing = TYPE_SHOW
            }

            override fun onAnimationEnd(animation: Animation) {
                // The translucent tint that every start listener clears is restored only once the
                // slide-in ends.
                val backgroundLayout = view?.findViewById<RelativeLayout>(ViewIds.rl_container)
                backgroundLayout?.setBackgroundResource(R.color.transparent_blank20)
                isShowing = 2
                // The height is read in a posted task so the panel has been laid out. Type 0 and
                // any unlisted type measure the tips panel, while types 3 to 5 (question, win,
                // fail) measure the test panel; a missing panel reports 0.
                view?.post {
                    val height = when {
                        mType == 0 -> {
                            logVerbose(TAG, "onAnimationEnd :: height = ${view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_tips)?.height ?: 0}")
                            view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_tips)?.height ?: 0
                        }
                        mType == 3 || mType == 4 || mType == 5 -> {
                            logVerbose(TAG, "onAnimationEnd :: height = ${view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_test)?.height ?: 0}")
                            view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_test)?.height ?: 0
                        }
                        else -> {
                            logVerbose(TAG, "onAnimationEnd :: height = ${view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_tips)?.height ?: 0}")
                            view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_tips)?.height ?: 0
                        }
                    }
                    tacitClickListener?.onOptionSelected(height)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * 请求结束默契游戏
     */
    private fun reqApiEndTacitGame(endType: Int = 0) {
        // Asks the server to end the game in this room. endType 1 is sent only from the
        // presenter's quit on the fail panel and 0 everywhere else. The overlay is hidden and
        // mFlagProcessing cleared only after the server accepts; on an error or failure a message
        // is shown and the panel stays up.
        logVerbose(TAG, "reqApiEndTacitGame() mVideoRoomId = $mVideoRoomId")
        if (StringUtils.isEmptyString(mVideoRoomId)) return
        TacitGameManager.endTacitGame(mVideoRoomId!!, endType, object : NetCommonCallback<ApiResult> {
            override fun onFail(e: Throwable?) {
                logVerbose(TAG, "reqApiEndTacitGame :: endTacitGame ::onFail $e")
                if (!ActivityUtils.isActivityAlive(context)) return
                ApiManager.showNetworkError(context, "请求失败", e)
            }

            override fun onError(response: Response<ApiResult>) {
                logVerbose(TAG, "reqApiEndTacitGame :: endTacitGame ::onError :: apiResult = ${response.body()}")
                if (!ActivityUtils.isActivityAlive(context)) return
                ApiManager.handleResponseSimple(context, response)
            }

            override fun onResponse(apiResult: ApiResult?) {
                logVerbose(TAG, "reqApiEndTacitGame :: endTacitGame :: onResponse :: apiResult = $apiResult")
                if (!ActivityUtils.isActivityAlive(context)) return
                hide()
                mFlagProcessing = false
            }
        })
    }

    /**
     * 关系
     */
    private fun reqApiGetRelationship(targetId: String, relationCallback: BiCallback<Boolean, String>?) {
        logVerbose(TAG, "reqApiGetRelationship :: targetId = $targetId")
        // The relationship may be answered from cache because isCache is true.
        val followHelper = FollowHelper(context)
        followHelper.fetchRelationship(targetId, object : FollowHelper.NoOpCallback() {
            override fun onRelationResolved(relationship: RelationshipStatus?, widget: CustomLoadingButton?, optionType: Int): Boolean {
                logWarning(TAG, "getRelationship :: onRelationshipResult ::\nrelationship = $relationship")
                // The result is true when the local member neither follows nor is a friend of the
                // target, or when no conversation id exists yet. For example, a friend with a
                // conversation id gives false, so callers attach the celebrate listener instead of
                // the add-friend one.
                val isFollowed = ((relationship != null && relationship.checkRelation(RelationshipStatus.Relation.FOLLOW))
                        || (relationship != null && relationship.checkRelation(RelationshipStatus.Relation.FRIEND)))
                if (relationCallback != null) {
                    val enable = !isFollowed || StringUtils.isEmptyString(relationship?.conversation_id)
                    relationCallback.call(enable, targetId)
                }
                // The base result is returned unchanged, so FollowHelper's own handling is not
                // altered by this override.
                return super.onRelationResolved(relationship, widget, optionType)
            }
        }, isCache = true)
    }

    /**
     * 埋点
     */
    private fun sensorClickStart() {
        // Only the event name changes with the role; the position and label are the same.
        if (mIsPresenter) {
            SensorsTracker.trackClickEvent("默契游戏开始游戏（红娘）", "bottom", "开始考验")
        } else {
            SensorsTracker.trackClickEvent("默契游戏开始游戏（用户）", "bottom", "开始考验")
        }
    }

    /**
     * isBefore picks the page name used before answering (tips panel) or the answer-record page
     * name (later panels), and mIsPresenter picks the role suffix; the two are joined into one
     * event name.
     */
    private fun sensorQuit(isBefore: Boolean = false) {
        val pageName = "\u9ed8\u5951\u6e38\u620f\u5f00\u59cb\u6e38\u620f"  //默契游戏开始游戏
        val pageNameAfter = "\u9ed8\u5951\u6e38\u620f\u7b54\u9898\u8bb0\u5f55" //默契游戏答题记录
        val pageProperty = "\uff08\u7528\u6237\uff09"
        val pagePropertyCelebrity = "\uff08\u7ea2\u5a18\uff09"
        val judge = "bottom" //底部
        val judgeTitle = "\u9000\u51fa\u6e38\u620f" // 退出游戏

        if (isBefore) {
            if (mIsPresenter) {
                SensorsController.trackClickEvent("$pageName$pagePropertyCelebrity", judge, judgeTitle)
            } else {
                SensorsController.trackClickEvent("$pageName$pageProperty", judge, judgeTitle)
            }
        } else {
            if (mIsPresenter) {
                SensorsController.trackClickEvent("$pageNameAfter$pagePropertyCelebrity", judge, judgeTitle)
            } else {
                SensorsController.trackClickEvent("$pageNameAfter$pageProperty", judge, judgeTitle)
            }
        }
    }

    /**
     * Shows the intro panel. A non-presenter's close or quit ends the game on the server, while a
     * presenter's close or quit only hides the overlay. The method finally sets mFlagProcessing
     * and, for non-presenters, runs the relation lookup with no callback.
     */
    private fun setFirstTips() {
        logVerbose(TAG, "setFirstTips() ")
        visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)?.visibility = View.GONE
        view?.findViewById<View>(R.id.v_bottom)?.visibility = View.GONE // 隐藏底部区域
        view?.findViewById<ConstraintLayout>(R.id.cl_show_tips_buffer)?.visibility = View.GONE

        // game rule from config
        val config = PrefUtils.getV3Configuration(context)
        // Only when the configured rule is non-empty does this show the rule text view and set it
        // to that rule. With an empty rule, the text view keeps its layout default.
        if (StringUtils.isNotEmptyString(config?.tacit_game_role)) {
            view?.findViewById<TextView>(R.id.tv_tacit_test_rule_content)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_tacit_test_rule_content)?.text = config?.tacit_game_role
        }

        // close
        view?.findViewById<ImageButton>(R.id.ibn_close)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (!mIsPresenter) {
                    reqApiEndTacitGame()
                } else {
                    hide()
                }
                sensorQuit(true)
            }

        })
        // quit
        view?.findViewById<AppCompatButton>(R.id.btn_quit)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (!mIsPresenter) {
                    reqApiEndTacitGame()
                } else {
                    hide()
                }
                sensorQuit(true)
            }
        })
        // start
        view?.findViewById<AppCompatButton>(R.id.btn_start)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                logDebug(TAG, "btn_start :: OnClickListener ::")

                if (mVideoRoomId == null || mTargetIds == null || mTargetIds!!.size < 2) {
                    logWarning(TAG, "mVideoRoomId = $mVideoRoomId, mTargetIds = $mTargetIds")
                    return
                }

                hide()

                if (mIsPresenter) {
                    this@TacitTestView.postDelayed({
                        apiStartTacitQuest()
                    }, 500)
                } else {
                    v?.postDelayed({
                        show(3)
                    }, 500)
                }

                sensorClickStart()
            }
        })  // start

        // consume touch event
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                logVerbose(TAG, "consume onclick listener ......")
            }
        })
        // The title image depends on the role, with its top corners rounded by 8 dp.
        ImageLoader.getInstance().loadDrawableTransformed(context,
                view?.findViewById<ImageView>(R.id.iv_tacit_test_title),
                ContextCompat.getDrawable(context,
                if (mIsPresenter) cn.iyidui.R.drawable.img_bg_tacit_test_dialog_title_presenter else cn.iyidui.R.drawable.img_bg_tacit_test_dialog_title),
                DensityUtils.dp2px(8F), RoundedCornersTransformation.CornerType.TOP)
        mFlagProcessing = true
        if (!mIsPresenter) {
            checkRelation(null)
        }
    }

    /**
     * Builds the answer-record list from curQuestion.result. With no result it returns and leaves
     * any earlier adapter in place. Each call sets a fresh layout manager and adapter.
     */
    private fun setHistory() {
        logVerbose(TAG, "setHistory()")
        if (curQuestion?.result == null || curQuestion?.result!!.isEmpty()) {
            return
        }
        view?.findViewById<CustomRecyclerView>(R.id.recyclerview)?.layoutManager = LinearLayoutManager(context)
        val historyItemList = TacitResultItem.transformToHistoryItems(curQuestion!!.result!!)
        view?.findViewById<CustomRecyclerView>(R.id.recyclerview)?.adapter =
            TacitHistoryAdapter(context, historyItemList, mPresenterId)
    }

    // setProgress(4, 5) ...
    private fun setProgress(cur: Int, max: Int) {
        // Accepts only 1 <= cur <= max: (4, 5) writes "4" and "/5". Any other pair, such as (0, 5)
        // from a missing order or (6, 5), hides the progress views. The valid branch never makes
        // them visible again, so showProgressOrNot(true) must run first.
        if (cur > 0 && max > 0 && cur <= max) {
            view?.findViewById<TextView>(R.id.tv_progress_value)?.text = "$cur"
            view?.findViewById<TextView>(R.id.tv_progress_value_base)?.text = "/$max"
        } else {
            view?.findViewById<TextView>(R.id.tv_progress_value)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_progress_value_base)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_test_progress_base)?.visibility = View.GONE
        }
    }

    // shows the game-over panel with the fail reason in mFailContent
    private fun setShowFail() {
        this.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)?.visibility = View.GONE

        view?.findViewById<TextView>(R.id.tv_roses_cost)?.visibility = View.GONE // 隐藏花费数
        view?.findViewById<ImageView>(R.id.iv_btn_rose)?.visibility = View.GONE // 花朵按钮
        view?.findViewById<TextView>(R.id.tv_tips_for_matchmaker)?.visibility = View.GONE // 隐藏红娘提示
        view?.findViewById<View>(R.id.v_bottom)?.visibility = View.GONE // 隐藏底部区域
        view?.findViewById<ConstraintLayout>(R.id.cl_show_tips_buffer)?.visibility = View.GONE
        // showProgressOrNot(false) also restores default buttons and a default next label, so the
        // role-specific buttons and labels below must be set after it.
        showProgressOrNot(false) // 隐藏进度条
        view?.findViewById<TextView>(R.id.tv_answer_tips)?.visibility = View.GONE // 隐藏答题提示

        // A null reason keeps whatever text tv_fail_sub_title already holds.
        if (mFailContent != null) {
            val resultTitle = mFailContent
            view?.findViewById<TextView>(R.id.tv_fail_sub_title)?.text = resultTitle
        }

        // The presenter gets replay, which hides the panel and calls onCloseClick after the out
        // animation, and a quit that ends the game with endType 1. Other members get only a button
        // that hides the panel and clears mFlagProcessing.
        if (mIsPresenter) {
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "\u518d\u6765\u4e00\u5c40" //再来一局
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    hide()
                    v?.postDelayed({
                        tacitClickListener?.onCloseClick()
                    }, 500)
                }
            })

            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.text = "\u9000\u51fa\u6e38\u620f" //退出游戏
            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    reqApiEndTacitGame(1)
                    sensorQuit(false)
                }
            })
        } else {
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "\u6211\u77e5\u9053\u4e86" //我知道了
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    hide()
                    mFlagProcessing = false
                }
            })

            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.visibility = View.GONE
            // When the reason contains one of two fixed phrases, a matching click event is
            // tracked; any other reason tracks nothing.
            if (!StringUtils.isEmptyString(mFailContent)) {
                when {
                    mFailContent!!.contains("\u6709\u4eba\u4e0a\u9ea6", ignoreCase = false) -> SensorsController.trackClickEvent("有人上麦啦，游戏结束", "bottom", "我知道了")
                    mFailContent!!.contains("\u7ea2\u5a18\u9000\u51fa", ignoreCase = false) -> SensorsController.trackClickEvent("红娘退出啦，游戏结束", "bottom", "我知道了")
                }
            }
        }

        view?.findViewById<ImageView>(R.id.iv_tacit_title)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_win_content)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_win_sub_title)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_fail_sub_title)?.visibility = View.VISIBLE // 显示失败原因

        // 隐藏标题
        view?.findViewById<TextView>(R.id.tv_tacit_test_title)?.visibility = View.INVISIBLE
        view?.findViewById<LinearLayout>(R.id.rg_answer_contents)?.visibility = View.INVISIBLE
        //隐藏说明按钮
        view?.findViewById<AppCompatButton>(R.id.btn_tacit_test_readme)?.visibility = View.GONE

        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                logVerbose(TAG, "consume onclick listener ......")
            }
        })

        ImageLoader.getInstance().loadDrawableTransformed(context,
                view?.findViewById<ImageView>(R.id.iv_tacit_test_bg),
                ContextCompat.getDrawable(context, cn.iyidui.R.drawable.img_bg_tacit_test_dialog_subtitle),
                DensityUtils.dp2px(8F), RoundedCornersTransformation.CornerType.TOP)
        // Cleared after use, so the next fail panel shows only a reason passed with its own end
        // event.
        mFailContent = null
    }

    /**
     * Shows the answer-record panel. Quitting ends the game on the server for the presenter but
     * only hides the panel for other members. The celebrate button is first reset to 128 dp with
     * its normal background, then gets one of three roles: replay for the presenter, add-friend or
     * celebrate for a player, or a 229 dp join button for a spectator.
     */
    private fun setShowHistory() {
        visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_roses_cost2)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.iv_btn_rose2)?.visibility = View.GONE
        view?.findViewById<View>(R.id.v_bottom)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_show_tips_buffer)?.visibility = View.GONE
        changeBtnNextWidth(view?.findViewById<ConstraintLayout>(R.id.btn_celebrate), 128f)
        view?.findViewById<ConstraintLayout>(R.id.btn_celebrate)
            ?.setBackgroundResource(cn.iyidui.R.drawable.btn_bg_start_next_tacit)
        view?.findViewById<AppCompatButton>(R.id.btn_quit4)?.setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (mIsPresenter) {
                    reqApiEndTacitGame()
                } else {
                    hide()
                    mFlagProcessing = false
                }

                sensorQuit()
            }
        })
        view?.findViewById<ImageButton>(R.id.ibn_close_history)
            ?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    if (mIsPresenter) {
                        reqApiEndTacitGame()
                    } else {
                        hide()
                        mFlagProcessing = false
                    }
                }
            })

        // The list is filled from curQuestion now; the replay and join buttons clear curQuestion
        // only when tapped.
        setHistory()
        if (mIsPresenter) {
            view?.findViewById<TextView>(R.id.tv_btn_celebrate)
                ?.setText("再来一局")

            view?.findViewById<ImageView>(R.id.iv_btn_rose2)
                ?.visibility = View.GONE

            view?.findViewById<ConstraintLayout>(R.id.btn_celebrate)
                ?.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View?) {
                        hide()
                        curQuestion  = null
                        view?.postDelayed({ tacitClickListener?.onCloseClick() }, 500)
                    }
                })
        } else if (mIsInGame) {
            // Until the relation answer arrives, the button keeps its earlier label and listener.
            // When checkRelation finds no target, it never calls back, so the button stays that
            // way.
            checkRelation(object : BiCallback<Boolean, String> {
                override fun call(canRequestAddFriend: Boolean, targetId: String) {
                    if (canRequestAddFriend) {
                        view?.findViewById<TextView>(R.id.tv_btn_celebrate)
                            ?.setText("加好友")
                        view?.findViewById<TextView>(R.id.tv_roses_cost2)?.visibility = View.VISIBLE
                        view?.findViewById<ImageView>(R.id.iv_btn_rose2)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_roses_cost2)?.text = "54玫瑰"
                        view?.findViewById<ConstraintLayout>(R.id.btn_celebrate)
                            ?.setOnClickListener(
                                TacitTestViewHistoryFriendListener(this@TacitTestView, targetId)
                            )
                    } else {
                        view?.findViewById<TextView>(R.id.tv_btn_celebrate)
                            ?.setText("庆祝一下")
                        view?.findViewById<ImageView>(R.id.iv_btn_rose2)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_roses_cost2)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_roses_cost2)?.text = "10玫瑰"
                        view?.findViewById<ConstraintLayout>(R.id.btn_celebrate)
                            ?.setOnClickListener(
                                TacitTestViewHistoryCongratsListener(this@TacitTestView, targetId)
                            )
                    }
                }
            })
        } else {
            view?.findViewById<AppCompatButton>(R.id.btn_quit4)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_btn_celebrate)
                ?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_btn_rose2)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_roses_cost2)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_btn_celebrate)
                ?.setText("我也要玩")
            changeBtnNextWidth(view?.findViewById<ConstraintLayout>(R.id.btn_celebrate), 229f)
            view?.findViewById<ConstraintLayout>(R.id.btn_celebrate)
                ?.setBackgroundResource(cn.iyidui.R.drawable.btn_bg_start_next_tacit_long)
            view?.findViewById<ConstraintLayout>(R.id.btn_celebrate)
                ?.setOnClickListener(object : NoDoubleClickListener() {
                    // onJoinGame runs right after hide() starts, not after the out animation ends.
                    override fun onNoDoubleClick(view: View?) {
                        hide()
                        tacitClickListener?.onJoinGame()
                        curQuestion = null
                        SensorsTracker.trackClickEvent("默契游戏答题记录（看客）", "bottom", "我也要玩")
                    }
                })
        }

        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)
            ?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    logVerbose(TAG, "consume onclick listener")
                }
            })

        // Loads the subtitle background with its top corners rounded by 8 dp.
        ImageLoader.getInstance().loadDrawableTransformed(
            context,
            view?.findViewById<ImageView>(R.id.iv_tacit_test_bg0),
            ContextCompat.getDrawable(
                context,
                cn.iyidui.R.drawable.img_bg_tacit_test_dialog_subtitle
            ),
            DisplayUtils.dp2px(8f),
            RoundedCornersTransformation.CornerType.TOP
        )

        // The exposure event name depends only on mIsPresenter; spectators and players share the
        // member name.
        SensorsTracker.trackLiveSpecificElementExpose(
            if (mIsPresenter) "默契游戏答题记录（红娘）" else "默契游戏答题记录（用户）",
            "bottom"
        )
    }

    // false: 显示下一题和退出游戏按钮

    /**
     * 展示问题的内容
     */
    private fun setShowQuestion() {
        // Fills the test panel for curQuestion. It first resets shared views left over from the
        // win or fail layouts. It then lays out up to four options and finally uses joinGame to
        // choose between the answer buttons and the presenter's next and quit buttons. With no
        // options it stops after the reset and leaves the buttons untouched.
        logVerbose(TAG, "setShowQuestion()")
        setVisibility(View.VISIBLE)

        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.visibility = View.GONE // 介绍页不可见
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.visibility = View.VISIBLE // 问题页可见
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)?.visibility = View.GONE
        view?.findViewById<AppCompatButton>(R.id.btn_tacit_test_readme)?.visibility = View.GONE
        view?.findViewById<View>(R.id.v_bottom)?.visibility = View.GONE

        view?.findViewById<ConstraintLayout>(R.id.cl_show_tips_buffer)?.visibility = View.GONE
        showProgressOrNot(true)
        val ivTacitTitle = view?.findViewById<ImageView>(R.id.iv_tacit_title)
        ivTacitTitle?.visibility = View.GONE
        val tvWinContent = view?.findViewById<TextView>(R.id.tv_win_content)
        tvWinContent?.visibility = View.GONE
        val tvWinSubTitle = view?.findViewById<TextView>(R.id.tv_win_sub_title)
        tvWinSubTitle?.visibility = View.GONE
        val tvTacitTestTitle = view?.findViewById<TextView>(R.id.tv_tacit_test_title)
        tvTacitTestTitle?.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.rg_answer_contents)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_fail_sub_title)?.visibility = View.GONE
        val ivBtnRose = view?.findViewById<ImageView>(R.id.iv_btn_rose)
        ivBtnRose?.visibility = View.GONE
        val tvAnswerTips = view?.findViewById<TextView>(R.id.tv_answer_tips)
        tvAnswerTips?.visibility = View.VISIBLE
        val tvRosesCost = view?.findViewById<TextView>(R.id.tv_roses_cost)
        tvRosesCost?.visibility = View.GONE
        val tvBtnNextLabel = view?.findViewById<TextView>(R.id.tv_btn_next)
        tvBtnNextLabel?.text = "\u4e0b\u4e00\u9898"
        val btnQuit = view?.findViewById<AppCompatButton>(R.id.btn_quit3)
        btnQuit?.text = "\u9000\u51fa\u6e38\u620f"
        val tvAnswerTipsText = view?.findViewById<TextView>(R.id.tv_answer_tips)
        tvAnswerTipsText?.text = "\u8bf7\u9009\u62e9\u4f60\u7684\u9009\u9879"
        val tvTipsForMatchmaker = view?.findViewById<TextView>(R.id.tv_tips_for_matchmaker)
        tvTipsForMatchmaker?.visibility = View.GONE


        if (mIsPresenter) {
            val tvMatchmakerTips = view?.findViewById<TextView>(R.id.tv_tips_for_matchmaker)
            tvMatchmakerTips?.visibility = View.VISIBLE
        }
        // On the last question (order equals total), the presenter's next button gets a different
        // label.
        if (mIsPresenter && curQuestion != null && curQuestion?.order != null && curQuestion?.order == curQuestion?.total) {
            val tvBtnNext = view?.findViewById<TextView>(R.id.tv_btn_next)
            tvBtnNext?.text = "\u63ed\u6653\u7b54\u6848"
        }

        val size: Int = curQuestion?.question?.options?.size ?: 0
        if (size <= 0) {
            return
        }
        logVerbose(TAG, "setShowQuestion :: size = $size")
        logVerbose(TAG, "setShowQuestion ::  curQuestion = $curQuestion")

        view?.findViewById<TextView>(R.id.tv_tacit_test_title)?.text = curQuestion?.question?.subject
                ?: ""

        val answerContentViews = arrayOf<TextView?>(view?.findViewById<TextView>(R.id.rbn_answer_content1), view?.findViewById<TextView>(R.id.rbn_answer_content2), view?.findViewById<TextView>(R.id.rbn_answer_content3), view?.findViewById<TextView>(R.id.rbn_answer_content4))

        val answerButtons = arrayOf<Button?>(view?.findViewById<Button>(R.id.rtn_answer1), view?.findViewById<Button>(R.id.rtn_answer2), view?.findViewById<Button>(R.id.rtn_answer3), view?.findViewById<Button>(R.id.rtn_answer4))
        val dividers = arrayOf(view?.findViewById<View>(R.id.divide1), view?.findViewById<View>(R.id.divide2), view?.findViewById<View>(R.id.divide3))

        val defaultTextColor = ContextCompat.getColor(context, R.color.color_tacit_purple)
        // Every call clears the listener and selection on all four buttons, so listeners from the
        // previous question do not carry over.
        for (i in 0 until answerButtons.size) {
            answerButtons[i]?.setOnClickListener(null)
            answerButtons[i]?.isSelected = false
            answerButtons[i]?.isEnabled = true
            answerButtons[i]?.setTextColor(defaultTextColor)
        }

        for (index in 0 until (dividers.size)) {
            dividers[index]?.visibility = View.GONE
        }

        // While presenterAnswered is still set, the content rows keep their selection and color so
        // the presenter sees the chosen option; the flag is cleared further down in this method.
        if (!presenterAnswered) {
            for (i in answerContentViews.indices) {
                answerContentViews[i]?.isSelected = false
                answerContentViews[i]?.setTextColor(ContextCompat.getColor(context, R.color.purple_tacit_test)) // reset text color
                answerContentViews[i]?.visibility = View.GONE
            }
        }

        // Each shown row gets its letter, a full-width colon and the option text; for example,
        // three options fill rows A to C. When the reset above ran, rows past size stay hidden.
        for (index in 0 until size) {
            answerContentViews[index]?.visibility = View.VISIBLE
            answerContentViews[index]?.text = answerOptionTxt[index] + "\uff1a" + (curQuestion?.question?.options?.get(index)
                    ?: "")
        }
        setProgress(curQuestion?.order ?: 0, curQuestion?.total ?: 0)

        // A presenter with three seated ids is not a player, so joinGame is false and they get the
        // next and quit controls. With two ids the presenter plays, and non-presenters always
        // play.
        joinGame = if (mIsPresenter) {
            mTargetIds == null || (mTargetIds?.size != 3)
        } else {
            true
        }

        logVerbose(TAG, "setShowQuestion :: joinGame = $joinGame" + ", presenterAnswered = " + presenterAnswered)
        // A presenter who has just answered is switched to the next and quit controls for the rest
        // of this question, and the flag is reset so the next question shows options again.
        if (joinGame) {
            if (presenterAnswered && mIsPresenter) {
                presenterAnswered = false
                joinGame = false
            }
        }
        if (joinGame) { // 未拿到嘉宾正确答案或当前用户未加入
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.visibility = View.GONE
            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.rg_answers)?.visibility = View.VISIBLE

            // Button i is shown when i < size, and divider i-1 sits just before it. With size 3,
            // buttons A to C and dividers 0 and 1 show, while button D and divider 2 are hidden.
            for (index in 0..3) {
                if (index < size) {
                    answerButtons[index]?.isEnabled = true
                    answerButtons[index]?.visibility = View.VISIBLE
                    answerButtons[index]?.text = answerOptionTxt[index]
                    // divider
                    if (index - 1 >= 0 && index - 1 < 3) dividers[index - 1]?.visibility = View.VISIBLE
                } else {
                    answerButtons[index]?.visibility = View.GONE
                    // divider
                    if (index - 1 >= 0 && index - 1 < 3) dividers[index - 1]?.visibility = View.GONE
                }
            }

            // Clicks move the selected state so that exactly one button is marked, and send the
            // chosen answer to the server.
            for (index in answerButtons.indices) {
                answerButtons[index]?.setOnClickListener { clicked ->
                    // mark the clicked option as selected
                    for (button in answerButtons) {
                        button?.isSelected = button == clicked
                    }
                    answerTacitQuestion(index)
                }
            }
        } else {
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.visibility = View.VISIBLE
            // hide options
            view?.findViewById<LinearLayout>(R.id.rg_answers)?.visibility = View.GONE
            val tvAnswerTips2 = view?.findViewById<TextView>(R.id.tv_answer_tips)
            tvAnswerTips2?.text = "\u7b49\u5f85\u5609\u5bbe\u4f5c\u7b54"

            // quit: end the game and report it
            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    reqApiEndTacitGame()
                    sensorQuit()
                }
            })
            // next: request the next question
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    // Next is ignored unless the room, presenter, at least two ids and a question
                    // with order <= total are known. The current order and total are sent as
                    // strings together with the id list from uploadIds.
                    if (mVideoRoomId == null || mPresenterId == null || mTargetIds == null || mTargetIds!!.size < 2 || curQuestion == null || curQuestion?.order == null || curQuestion?.total == null || curQuestion!!.order!! > curQuestion!!.total!!) {
                        return
                    }
                    val list = uploadIds
                    if (list.isNullOrEmpty()) return
                    TacitGameManager.startTacitGame(mVideoRoomId!!, list, curQuestion!!.order!!.toString(), curQuestion!!.total!!.toString(), object : NetCommonCallback<TacitNextQuestion> {
                        override fun onResponse(body: TacitNextQuestion?) {
                            // A successful response is only logged; this panel does not change
                            // here.
                            if (body != null) {
                                logVerbose(TAG, "next question :: " + "curQuestion = $curQuestion")
                            }
                        }

                        override fun onError(response: Response<TacitNextQuestion>) {
                            if (!ActivityUtils.isActivityValid(context)) {
                                return
                            }
                            ApiManager.handleResponseSimple(context, response)
                        }

                        override fun onFail(t: Throwable?) {
                            logVerbose(TAG, "onFailure")
                        }
                    })
                }
            })
        }
        // consume click event
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                logVerbose(TAG, "consume onclick listener ......")
            }
        })

        // 加载图片
        ImageLoader.getInstance().loadDrawableTransformed(context, view?.findViewById<ImageView>(R.id.iv_tacit_test_bg), ContextCompat.getDrawable(context, R.drawable.img_bg_tacit_test_dialog_subtitle), DisplayUtils.dp2px(8f), RoundedCornersTransformation.CornerType.TOP)
    }

    /**
     * Shows the sample panel to a member who joins a round at order 1. It reuses the tips panel
     * with the buffer area, a 300 dp bottom spacer and the current question's text and index, so
     * curQuestion and its question must be set.
     */
    private fun setShowSample() {
        logVerbose(TAG, " setShowSample() :: ")

        this.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_show_tips_buffer)?.visibility = View.VISIBLE
        view?.findViewById<AppCompatButton>(R.id.btn_quit)?.visibility = View.GONE
        view?.findViewById<AppCompatButton>(R.id.btn_start)?.visibility = View.VISIBLE

        setVBottomHeight(DisplayUtils.dpToPxFloat(300f))
        view?.findViewById<MarqueeView>(R.id.tv_test_content)?.text =
                curQuestion!!.question.toString()
        view?.findViewById<TextView>(R.id.tv_index_base)?.text = "/${curQuestion!!.total}"
        view?.findViewById<TextView>(R.id.tv_index)?.text = curQuestion!!.order.toString()
        var configuration: V3Configuration? = PrefUtils.getV3Configuration(context)

        if (StringUtils.isNotEmptyString(configuration?.tacit_game_role)) {
            view?.findViewById<TextView>(R.id.tv_tacit_test_rule_content)?.visibility =
                    View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_tacit_test_rule_content)?.text =
                    configuration?.tacit_game_role
        }

        // Close hides the panel and, after the 500 ms out animation, shows the buffer strip for
        // the same question.
        view?.findViewById<ImageButton>(R.id.ibn_close)?.setOnClickListener(object :
                NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                logVerbose(TAG, "ibn_close :: setShowSample:: OnClickListener :: ")
                this@TacitTestView.hide()
                v?.postDelayed({ show(1) }, 500)
            }
        })

        view?.findViewById<AppCompatButton>(R.id.btn_start)?.text = "我也要玩"
        changeBtnNextWidth(view?.findViewById<AppCompatButton>(R.id.btn_start), 229f)
        view?.findViewById<AppCompatButton>(R.id.btn_start)
                ?.setBackgroundResource(R.drawable.btn_bg_start_next_tacit_long)
        // Join reports to the host first and then follows the same hide-then-buffer path as close.
        view?.findViewById<AppCompatButton>(R.id.btn_start)?.setOnClickListener(object :
                NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                logWarning(TAG, "btn_start :: setShowSample:: OnClickListener ::")
                tacitClickListener?.onJoinGame()
                this@TacitTestView.hide()
                v?.postDelayed({ show(1) }, 500)
                SensorsTracker.instance.trackClickEvent("默契游戏答题开始（看客）", "bottom", "我也要玩")
            }
        })

        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)
                ?.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // 吃掉事件
                        logVerbose(TAG, "consume setShowSample:: onclick listener ......")
                    }
                })

        ImageLoader.getInstance().loadDrawableTransformed(context,
                view?.findViewById<ImageView>(R.id.iv_tacit_test_title),
                ContextCompat.getDrawable(context, R.drawable.img_bg_tacit_test_dialog_title),
                DisplayUtils.dp2px(8f), RoundedCornersTransformation.CornerType.TOP)

        // Setting the flag here lets a later tryEndTacitGame show the fail panel for this member.
        this.mFlagProcessing = true
    }

    /**
     * Shows only the buffer strip, with the current question text and index above a spacer of
     * mBottomHeight pixels. When the question, order or total is missing, it returns before
     * showing anything, although show() has already started the fade-in.
     */
    private fun setShowTipsBuffer() {
        logVerbose(TAG, "setShowTipsBuffer() :: ")
        if (curQuestion?.question == null || curQuestion?.order == null || curQuestion?.total == null) {
            return
        }
        this.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.visibility = View.GONE
        setVBottomHeight(mBottomHeight)
        view?.findViewById<ConstraintLayout>(R.id.cl_show_tips_buffer)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)?.visibility = View.GONE

        view?.findViewById<MarqueeView>(R.id.tv_test_content)?.text =
                curQuestion!!.question.toString()
        view?.findViewById<TextView>(R.id.tv_index_base)?.text = "/${curQuestion!!.total}"
        view?.findViewById<TextView>(R.id.tv_index)?.text = curQuestion!!.order.toString()

        this.mFlagProcessing = true
        logVerbose(TAG, "setShowTipsBuffer() :: done .. ")
    }

    /**
     * Shows the result on the test panel: the number of matched questions, a record button that
     * reopens as the history panel after 500 ms, and a quit that ends the game on the server.
     * btn_next is reset to 128 dp with its normal background, then set by role: replay for the
     * presenter, a 229 dp join button with a close icon for a spectator, or add-friend or
     * celebrate for a player once checkRelation answers.
     */
    private fun setShowWin() {
        logVerbose(TAG, "setShowWin()")
        visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)?.visibility = View.GONE
        view?.findViewById<View>(R.id.v_bottom)?.visibility = View.GONE

        view?.findViewById<ConstraintLayout>(R.id.cl_show_tips_buffer)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_tips_for_matchmaker)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_roses_cost)?.visibility = View.GONE
        showProgressOrNot(false)
        view?.findViewById<TextView>(R.id.tv_answer_tips)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_tacit_test_title)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.iv_tacit_title)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_fail_sub_title)?.visibility = View.GONE
        view?.findViewById<ImageButton>(R.id.ibn_close_test)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.rg_answer_contents)?.visibility = View.INVISIBLE

        view?.findViewById<TextView>(R.id.tv_win_content)?.visibility = VISIBLE
        view?.findViewById<TextView>(R.id.tv_win_sub_title)?.visibility = VISIBLE
        view?.findViewById<AppCompatButton>(R.id.btn_tacit_test_readme)?.visibility = VISIBLE
        view?.findViewById<AppCompatButton>(R.id.btn_tacit_test_readme)?.text = "游戏记录"
        view?.findViewById<AppCompatButton>(R.id.btn_tacit_test_readme)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                hide()
                view?.postDelayed({
                    show(6)
                }, 500)
                if (mIsPresenter) {
                    SensorsTracker.instance.trackClickEvent("默契游戏答题记录（红娘）", "bottom", "答题记录")
                } else {
                    SensorsTracker.instance.trackClickEvent("默契游戏答题记录（用户）", "bottom", "答题记录")
                }
            }
        })
        // A missing question or a null getSame result shows 0.
        val same = curQuestion?.getSame() ?: 0
        view?.findViewById<TextView>(R.id.tv_win_sub_title)?.text = "${same}道题选项一致！"
        view?.findViewById<TextView>(R.id.tv_win_content)?.text = "邀请双方成为彼此的好友吧！"
        view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.visibility = VISIBLE
        view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.text = "退出游戏"
        view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                reqApiEndTacitGame()
                sensorQuit()
            }
        })

        changeBtnNextWidth(view?.findViewById(R.id.btn_next))
        view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setBackgroundResource(cn.iyidui.R.drawable.btn_bg_start_next_tacit)

        if (mIsPresenter) {
            // 红娘端
            view?.findViewById<TextView>(R.id.tv_roses_cost)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "再来一局"
            view?.findViewById<ImageView>(R.id.iv_btn_rose)?.visibility = View.GONE
            // Replay clears curQuestion before the host is told, so a later panel cannot render
            // this finished round.
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    hide()
                    curQuestion = null
                    view?.postDelayed({
                        tacitClickListener?.onCloseClick()
                    }, 500)
                }
            })

        } else if (!mIsInGame) {
            // 不在游戏中的用户端
            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.visibility = GONE
            view?.findViewById<TextView>(R.id.tv_roses_cost)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_btn_rose)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "我也要玩"
            view?.findViewById<ImageButton>(R.id.ibn_close_test)?.visibility = VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.visibility = VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setBackgroundResource(cn.iyidui.R.drawable.btn_bg_start_next_tacit_long)
            changeBtnNextWidth(view?.findViewById(R.id.btn_next), 229f)

            // The spectator's join hides the panel and tells the host, but does not clear
            // curQuestion, unlike the history panel's join.
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    logWarning(TAG, "btn_start :: setShowSample:: OnClickListener ::")
                    tacitClickListener?.onJoinGame()
                    hide()
                    SensorsTracker.instance.trackClickEvent("默契游戏答题结束（看客）", "bottom", "我也要玩")
                }
            })
            view?.findViewById<ImageButton>(R.id.ibn_close_test)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    hide()
                }
            })
        } else {
            // 游戏中的用户端
            logVerbose(TAG, "setShowWin() :: is not presenter :: ")
            // The player's button label and cost text are set only in this callback; until then
            // btn_next shows the default label set by showProgressOrNot(false).
            checkRelation(object : BiCallback<Boolean, String> {
                override fun call(result: Boolean, targetId: String) {
                    logVerbose(TAG, "checkRelation  :: call canAddFriend = $result, targetId = $targetId")
                    if (result) {
                        // 可以加好友
                        view?.findViewById<TextView>(R.id.tv_win_content)?.text = "邀请双方成为彼此的好友吧！"
                        view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "加好友"
                        view?.findViewById<TextView>(R.id.tv_roses_cost)?.visibility = View.VISIBLE
                        view?.findViewById<ImageView>(R.id.iv_btn_rose)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_roses_cost)?.text = "54玫瑰"
                        view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(TacitTestViewWinFriendListener(this@TacitTestView, targetId))
                    } else {
                        // 不可以加好友
                        view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "庆祝一下"
                        view?.findViewById<TextView>(R.id.tv_roses_cost)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_roses_cost)?.text = "10玫瑰"
                        view?.findViewById<TextView>(R.id.tv_win_content)?.text = "赠送礼物庆祝一下吧！"
                        view?.findViewById<ImageView>(R.id.iv_btn_rose)?.visibility = View.VISIBLE

                        view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(TacitTestViewWinCongratsListener(this@TacitTestView, targetId))
                    }
                }
            })
        }

        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.setOnClickListener {
            logVerbose(TAG, "consume onclick listener ......")
        }

        ImageLoader.getInstance().loadDrawableTransformed(context,
            view?.findViewById(R.id.iv_tacit_test_bg),
            ContextCompat.getDrawable(context, cn.iyidui.R.drawable.img_bg_tacit_test_dialog_subtitle),
            DisplayUtils.dp2px(8f),
            CornerType.TOP)

        // The event name is chosen by role in order: presenter, player, then spectator.
        SensorsTracker.instance.trackClickWithTarget(
            if (mIsPresenter) {
                "默契游戏答题结束（红娘）"
            } else if (mIsInGame) {
                "默契游戏答题结束（用户）"
            } else {
                "默契游戏答题结束（看客）"
            }, "bottom", null
        )
    }

    /**
     * 设置 ViewBottom 的高度
     *
     * @param height view height
     */
    private fun setVBottomHeight(height: Float = 0F) {
        // Always makes v_bottom visible, then sets its height in pixels, truncated to Int (787.5
        // becomes 787). The height is applied only when the spacer's parameters cast to this
        // layout's LayoutParams.
        logVerbose(TAG, "setVBottomHeight :: height = $height")
        view?.findViewById<View>(R.id.v_bottom)?.visibility = View.VISIBLE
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
        // While an animation is marked in flight, it cancels the slide-out, resets the state and
        // retries the same type after 500 ms. In any other non-idle state, the request is dropped.
        // For example, a win event that arrives while a question panel is fully shown is dropped
        // unless hide() ran first. Callers therefore call hide() and wait 500 ms before calling
        // show().
        logWarning(TAG, "show :: type = $type, isShowing = $isShowing")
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
        // After detach the slide animations are null, so every show request is ignored.
        if (slideInAnim == null || slideOutAnim == null) {
            return
        }
        // mType is recorded before animating so that hide() and the slide-in end listener know
        // which panel is up.
        mType = type
        if (type == TYPE_TIPS_BUFFER) {
            fadeInAnim?.reset()
            fadeOutAnim?.reset()
            startAnimation(fadeInAnim)
        } else {
            slideOutAnim!!.reset()
            slideInAnim!!.reset()
            startAnimation(slideInAnim)
        }
        // The panel is filled in the same call that starts the in animation; a type outside 0 to 6
        // only animates.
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
     * true shows the progress views; false hides them and also sets the default result controls:
     * options hidden, quit and next shown, and a default next label. setShowWin and setShowFail
     * then adjust these.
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
     * Drops the question and the presenter role and releases the slide animations; the fade
     * animations are kept.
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
        // Copies targetIds into a new list, so later changes to the caller's list do not reach
        // this view. It must run before any start, answer or relation call, because those rely on
        // mTargetIds.
        logVerbose(TAG, "setInitData :: videoRoomId = $videoRoomId, targetIds = $targetIds, isMePresenter = $isMePresenter, presenterId = $presenterId")
        this.mVideoRoomId = videoRoomId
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
        // Hides the current panel, then after 500 ms shows a panel chosen by the payload type. A
        // question opens the intro panel for a non-presenter at order 1 and the question panel
        // otherwise. A result stores isInRose as mIsInGame and opens the win panel. Any other type
        // only hides the panel.
        logVerbose(TAG, "showNextQuestion :: question = $question")
        curQuestion = question
        hide()
        postDelayed({
            if (question.type == "question") {
                // 首次考验正常规则，打开引导页
                if (!mIsPresenter && question.order != null && question.order == 1) {
                    show(TYPE_FIRST_TIPS)
                } else {
                    show(TYPE_QUESTION_GOING)
                }
            } else if (question.type == "result") {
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
        // For a member who is not playing, it needs a question and a positive bottom height;
        // otherwise nothing changes. Order 1 opens the sample panel and any other order opens the
        // buffer strip, each 500 ms after hiding.
        if (currentTacitTest?.question == null) {
            return
        }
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
        // Sets the room data and opens the intro panel at once, with no hide first, so it appears
        // only when isShowing is idle or an animation is in flight.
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
        // Ignored unless a round is being processed. The overlay is hidden first, then the reason
        // is settled. With an empty reason, source 1 or 8 and source 2 or 9 get fixed reasons,
        // while any other source of 3 or more clears mFlagProcessing and stops without a fail
        // panel. For example, source 8 with no reason shows the fail panel 500 ms later, and
        // source 5 with no reason only hides.
        logVerbose(TAG, "tryEndTacitGame :: failContext = $failContext, mFlagProcessing = $mFlagProcessing")
        if (!mFlagProcessing) {
            return
        }
        mFailContent = failContext
        mEndTacitType = sourceType
        hide()
        // This empty branch keeps a non-empty reason as given and skips the source-based defaults.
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
     * Returns true when ids has the same size as mTargetIds and each entry appears in it; order
     * does not matter, so [B, A] matches [A, B]. Repeated entries are not checked, so [A, A] also
     * matches [A, B]. An unset or empty target list gives false.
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

  private var bgColor = 0

  private var topLeftRadius = 0

  private var bottomLeftRadius = 0

  private var mContext: Context? = null

  private var btnClose: TextView? = null

  private var btnJoinGame: TextView? = null

  private var recyclerView: RecyclerView? = null

  /**
   * Lists one row per answered question. Rows where both players chose the same option use the
   * partners layout; the others use the two-answer layout. The presenter id is handed to partner
   * rows to place avatars.
   */
  class TacitHistoryAdapter(var context: Context, var historyItems: List<TacitHistoryItem>?, var presenterId: String?) : RecyclerView.Adapter<TacitHistoryAdapter.TacitHistoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TacitHistoryViewHolder {
      return if (viewType == ITEM_TYPE_PARTNERS) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_tacit_history_item2, parent, false)
        TacitHistoryViewHolder2(view).apply {
          this.presenterId = this@TacitHistoryAdapter.presenterId
        }
      } else {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_tacit_history_item, parent, false)
        TacitHistoryViewHolder1(view)
      }
    }

    override fun onBindViewHolder(holder: TacitHistoryViewHolder, position: Int) {
      if (historyItems.isNullOrEmpty() || position >= historyItems?.size ?: 0) {
        return
      }
      // Each item's index is overwritten with its row position before binding, and the holders
      // print index + 1, so position 0 shows "1. " before the subject.
      historyItems?.get(position)?.apply {
        index = position
      }?.let {
        holder.bindItem(it)
      }
    }

    override fun getItemCount(): Int {
      return if (historyItems.isNullOrEmpty()) 0 else historyItems?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
      // Positions outside the list fall back to the base adapter's view type.
      return if (historyItems.isNullOrEmpty() || position >= historyItems?.size ?: 0) {
        super.getItemViewType(position)
      } else {
        val tacitHistoryItem = historyItems?.get(position)
        // both sides picked the same option
        if (tacitHistoryItem?.option_no1 != null && tacitHistoryItem.option_no2 != null && tacitHistoryItem.option_no2 == tacitHistoryItem.option_no1) ITEM_TYPE_PARTNERS else ITEM_TYPE_DEFAULT
      }
    }

    abstract class TacitHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      abstract fun bindItem(tacitHistoryItem: TacitHistoryItem)

      /**
       * Placeholder avatar shown while the image loads: sex 0 gets one drawable and every other
       * value gets the other; callers pass a null sex as 0.
       */
      fun getAvatarRes(sex: Int): Int {
        return if (sex == 0) R.drawable.ic_template_remarks_avatar2 else R.drawable.ic_template_remarks_avatar1
      }
    }

    class TacitHistoryViewHolder1(itemView: View) : TacitHistoryViewHolder(itemView) {
      override fun bindItem(tacitHistoryItem: TacitHistoryItem) {
        val tvTitle = itemView.findViewById<TextView>(id.tv_test_title1)
        if (tvTitle != null) {
          tvTitle.text = (tacitHistoryItem.index ?: 0).plus(1).toString() + ". " + tacitHistoryItem.subject
        }
        // The player with the lower option number goes into slot 1. For example, option_no1 = 3
        // and option_no2 = 1 put option2 and avatar2 in slot 1 and option1 and avatar1 in slot 2.
        // Equal numbers, with missing ones treated as 0, take the else branch.
        if ((tacitHistoryItem.option_no1 ?: 0) < (tacitHistoryItem.option_no2 ?: 0)) {
          itemView.findViewById<TextView>(id.tv_guest_answer1)?.text = tacitHistoryItem.option1
          itemView.findViewById<TextView>(id.tv_guest_answer2)?.text = tacitHistoryItem.option2
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head1),
              tacitHistoryItem.avatar_url1, getAvatarRes(tacitHistoryItem.sex1 ?: 0))
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head2),
              tacitHistoryItem.avatar_url2, getAvatarRes(tacitHistoryItem.sex2 ?: 0))
        } else {
          itemView.findViewById<TextView>(id.tv_guest_answer1)?.text = tacitHistoryItem.option2
          itemView.findViewById<TextView>(id.tv_guest_answer2)?.text = tacitHistoryItem.option1
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head2),
              tacitHistoryItem.avatar_url1, getAvatarRes(tacitHistoryItem.sex1 ?: 0))
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head1),
              tacitHistoryItem.avatar_url2, getAvatarRes(tacitHistoryItem.sex2 ?: 0))
        }
      }

    }

    class TacitHistoryViewHolder2(itemView: View) : TacitHistoryViewHolder(itemView) {
      /**
       * Set by onCreateViewHolder from the adapter, so every partner row compares against the same
       * presenter id.
       */
      var presenterId: String? = null
      override fun bindItem(tacitHistoryItem: TacitHistoryItem) {
        val tvTitle = itemView.findViewById<TextView>(id.tv_test_title2)
        if (tvTitle != null) {
          tvTitle.text = (tacitHistoryItem.index ?: 0).plus(1).toString() + ". " + tacitHistoryItem.subject
        }
        // Both players chose the same option, so only option1 is shown.
        val tvAnswer = itemView.findViewById<TextView>(id.tv_guest_answer)
        if (tvAnswer != null) {
          tvAnswer.text = tacitHistoryItem.option1
        }
        logVerbose(TAG, "TacitHistoryViewHolder2 :: setView :: presenterId = $presenterId")
        // When the presenter is one of the two players, the presenter's avatar goes into iv_head3
        // whichever side they are on, and the other player goes into iv_head4.
        if (!StringUtils.isEmptyString(presenterId) && presenterId == tacitHistoryItem.id1) {
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head3),
              tacitHistoryItem.avatar_url1, getAvatarRes(tacitHistoryItem.sex1 ?: 0))
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head4),
              tacitHistoryItem.avatar_url2, getAvatarRes(tacitHistoryItem.sex2 ?: 0))
        } else if (!StringUtils.isEmptyString(presenterId) && presenterId == tacitHistoryItem.id2) {
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head4),
              tacitHistoryItem.avatar_url1, getAvatarRes(tacitHistoryItem.sex1 ?: 0))
          ImageLoader.getInstance().loadCircleNoContext(
              itemView.findViewById(id.iv_head3),
              tacitHistoryItem.avatar_url2, getAvatarRes(tacitHistoryItem.sex2 ?: 0))
        } else {
          // With no presenter match, player 1 goes into iv_head3 only when sex1 is 0; a null or
          // non-zero sex1 puts player 1 into iv_head4 and player 2 into iv_head3.
          if (tacitHistoryItem.sex1 == null || tacitHistoryItem.sex1 != 0) {
            ImageLoader.getInstance().loadCircleNoContext(
                itemView.findViewById(id.iv_head4),
                tacitHistoryItem.avatar_url1, getAvatarRes(tacitHistoryItem.sex1 ?: 0))
            ImageLoader.getInstance().loadCircleNoContext(
                itemView.findViewById(id.iv_head3),
                tacitHistoryItem.avatar_url2, getAvatarRes(tacitHistoryItem.sex2 ?: 0))
          } else {
            ImageLoader.getInstance().loadCircleNoContext(
                itemView.findViewById(id.iv_head3),
                tacitHistoryItem.avatar_url1, getAvatarRes(tacitHistoryItem.sex1 ?: 0))
            ImageLoader.getInstance().loadCircleNoContext(
                itemView.findViewById(id.iv_head4),
                tacitHistoryItem.avatar_url2, getAvatarRes(tacitHistoryItem.sex2 ?: 0))
          }
        }
      }
    }
  }
}
