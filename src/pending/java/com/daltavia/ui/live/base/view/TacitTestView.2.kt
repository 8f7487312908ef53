package com.daltavia.ui.live.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.FollowHelper
import analytics.SensorsTracker
import app.live.listener.ViewClickListener
import app.relation.config.NetCommonCallback
import app.relation.config.TacitGameManager
import logging.logVerbose
import logging.logWarning
import api.ApiManager
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.view.common.CustomLoadingButton
import functional.BiCallback
import me.daltavia.R.id as ViewIds
import network.Response2

class TacitTestView : RelativeLayout {
    private var slideInAnim: Animation? = null
    private var slideOutAnim: Animation? = null
    private var fadeInAnim: Animation? = null
    private var fadeOutAnim: Animation? = null
    private var view: View? = null
    private var mTargetIds: ArrayList<String>? = null
    private var mVideoRoomId: String? = null
    var mFlagProcessing = false
    private var mPresenterId: String? = null
    private var mIsPresenter = false
    var tacitClickListener: TacitClickListener? = null
    private var mType = 0
    private var callback: ViewClickListener? = null

    protected val TAG = TacitTestView::class.java.simpleName

    companion object

    interface TacitClickListener {
        fun onOptionSelected(height: Int)
        fun onJoinGame()
        fun onCloseClick()
        fun onTargetRemoved(id: String)
        fun onAddFriend(id: String)
        fun onClose()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * 查看与目标用户的关系
     */
    private fun checkRelation(relationCallback: BiCallback<Boolean?, String>) {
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
        // An empty target also results when no id qualifies, for example when all three ids match
        // the member or the presenter.
        if (StringUtils.isEmptyString(targetId)) return
        reqApiGetRelationship(targetId, relationCallback)
    }

    /**
     * 上报目标 ID（三人时排除主持人）
     */
    private val uploadIds: ArrayList<String>?
        get() {
            // With three ids, every id equal to the presenter is dropped, so normally two remain.
            // With any other count the same list instance is returned, not a copy.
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

    internal fun hide() {
        logVerbose(TAG, "hide() :: visibility = $visibility")
        // A view that is already GONE is not animated again, so the close callbacks do not fire
        // twice.
        if (visibility == GONE) return
        // All four animations are reset first, so the one started below always runs from its
        // beginning.
        slideOutAnim?.reset()
        slideInAnim?.reset()
        fadeInAnim?.reset()
        fadeOutAnim?.reset()
        // Type 1 leaves with the fade animation. Every other type leaves with the slide animation.
        if (mType == 1) {
            startAnimation(fadeOutAnim)
        } else {
            startAnimation(slideOutAnim)
        }
    }

    /**
     * Inflates the layout and loads the four animations. Both constructors call this, so every
     * instance has all four animations and their listeners before any show or hide.
     */
    private fun init() {
        view = inflate(context, R.layout.layout_tacit_test_add, this)
        slideInAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_bottom_translate_in)
        slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_bottom_translate_out)
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_anim_1314_fade_in)
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_anim_1314_fade_out)
        slideInAnim?.interpolator = AccelerateDecelerateInterpolator()
        slideOutAnim?.interpolator = AccelerateInterpolator()
        fadeInAnim?.interpolator = AccelerateDecelerateInterpolator()
        fadeOutAnim?.interpolator = AccelerateInterpolator()
        fadeOutAnim?.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Each animation clears the dimmed background while it runs and marks the state as
                // 1, meaning in transition.
                val backgroundLayout = view?.findViewById<RelativeLayout>(ViewIds.rl_container)
                backgroundLayout?.setBackgroundResource(R.color.transparent)
                setShowing(1)
            }

            override fun onAnimationEnd(animation: Animation) {
                // Every panel is hidden at the end, so the next show starts from a blank state and
                // only the panel it needs is shown. Afterwards the state goes to 0, and the
                // listener's onClose runs last.
                visibility = GONE
                view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_tips)?.visibility = GONE
                view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_test)?.visibility = GONE
                view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_history)?.visibility = GONE
                view?.findViewById<ConstraintLayout>(ViewIds.cl_show_tips_buffer)?.visibility = GONE
                view?.findViewById<View>(ViewIds.v_bottom)?.visibility = GONE
                if (callback != null) {
                    callback!!.onViewClick(this@TacitTestView)
                }
                setShowing(0)
                tacitClickListener?.onClose()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // This listener repeats the fade-out one, so closing behaves the same whichever way the
        // view leaves.
        slideOutAnim!!.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                val backgroundLayout = view?.findViewById<RelativeLayout>(ViewIds.rl_container)
                backgroundLayout?.setBackgroundResource(R.color.transparent)
                setShowing(1)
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
                setShowing(0)
                tacitClickListener?.onClose()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        fadeInAnim?.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                val backgroundLayout = view?.findViewById<RelativeLayout>(ViewIds.rl_container)
                backgroundLayout?.setBackgroundResource(R.color.transparent)
                setShowing(1)
            }

            // A fade-in ends in state 2 without restoring the dimmed background or reporting a
            // height, unlike the slide-in.
            override fun onAnimationEnd(animation: Animation) {
                setShowing(2)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        slideInAnim?.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                val backgroundLayout = view?.findViewById<RelativeLayout>(ViewIds.rl_container)
                backgroundLayout?.setBackgroundResource(R.color.transparent)
                setShowing(1)
            }

            override fun onAnimationEnd(animation: Animation) {
                val backgroundLayout = view?.findViewById<RelativeLayout>(ViewIds.rl_container)
                // The dim background is applied only once the slide has finished, so it does not
                // move with the panel.
                backgroundLayout?.setBackgroundResource(R.color.transparent_blank20)
                setShowing(2)
                // This is posted so the panel heights are read after the pending layout pass.
                // Reading them sooner can return 0.
                view?.post {
                    val height = when {
                        mType == 0 -> {
                            logVerbose(TAG, "onAnimationEnd :: height = ${view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_tips)?.height ?: 0}")
                            view?.findViewById<ConstraintLayout>(ViewIds.cl_dialog_show_tips)?.height ?: 0
                        }
                        // Types 3, 4 and 5 report the test panel's height. Type 0 and all other
                        // types report the tips panel's height. A missing panel counts as 0.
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
        logVerbose(TAG, "reqApiEndTacitGame() mVideoRoomId = $mVideoRoomId")
        // No request is sent without a room id.
        if (StringUtils.isEmptyString(mVideoRoomId)) return
        TacitGameManager.endTacitGame(mVideoRoomId!!, endType, object : NetCommonCallback<ApiResult>() {
            override fun onFail(e: Throwable?) {
                logVerbose(TAG, "reqApiEndTacitGame :: endTacitGame ::onFail $e")
                // Each result checks that the activity is still alive before touching the UI or
                // showing a toast.
                if (!ActivityUtils.isActivityAlive(context)) return
                ApiManager.showNetworkError(context, "请求失败", e)
            }

            override fun onError(response: Response2<ApiResult>) {
                logVerbose(TAG, "reqApiEndTacitGame :: endTacitGame ::onError :: apiResult = ${response.body()}")
                if (!ActivityUtils.isActivityAlive(context)) return
                ApiManager.handleResponseSimple(context, response)
            }

            override fun onResponse(apiResult: ApiResult?) {
                logVerbose(TAG, "reqApiEndTacitGame :: endTacitGame :: onResponse :: apiResult = $apiResult")
                if (!ActivityUtils.isActivityAlive(context)) return
                // mFlagProcessing is cleared only on a successful response. After a failure or an
                // error it stays set.
                hide()
                mFlagProcessing = false
            }
        })
    }

    /**
     * 关系
     */
    private fun reqApiGetRelationship(targetId: String, relationCallback: BiCallback<Boolean?, String>?) {
        logVerbose(TAG, "reqApiGetRelationship :: targetId = $targetId")
        val followHelper = FollowHelper(context)
        // The result may come from cache, because cache is true.
        followHelper.postFollow(targetId, object : FollowHelper.NoOpCallback() {
            override fun onRelationResolved(relationship: RelationshipStatus?, widget: CustomLoadingButton?, optionType: Int): Boolean {
                logWarning(TAG, "getRelationship :: onRelationshipResult ::\nrelationship = $relationship")
                // The member counts as connected when the relationship has either FOLLOW or
                // FRIEND. A null relationship counts as not connected.
                val isFollowed = ((relationship != null && relationship.checkRelation(RelationshipStatus.Relation.FOLLOW))
                        || (relationship != null && relationship.checkRelation(RelationshipStatus.Relation.FRIEND)))
                if (relationCallback != null) {
                    // The callback gets true when the member is not connected, or when no
                    // conversation id exists yet. The target id is passed along in both cases.
                    val enable = !isFollowed || StringUtils.isEmptyString(relationship?.conversation_id)
                    relationCallback.call(enable, targetId)
                }
                // The base handling still runs after the callback, so the caller's logic is added
                // on top of it rather than replacing it.
                return super.onRelationResolved(relationship, widget, optionType)
            }
        }, cache = true)
    }

    /**
     * 埋点
     */
    private fun sensorClickStart() {
        // The event name differs for the presenter and for ordinary users, while the position and
        // label stay the same.
        if (mIsPresenter) {
            SensorsTracker.trackClickEvent("默契游戏开始游戏（红娘）", "bottom", "开始考验")
        } else {
            SensorsTracker.trackClickEvent("默契游戏开始游戏（用户）", "bottom", "开始考验")
        }
    }

}
