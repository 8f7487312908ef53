/*
 * Inflates a layout holding a CustomSVGAEffectButton and binds it to either a Moment or a
 * MomentComment through the two setView overloads, which set the initial liked state and route
 * clicks to laud or laudComment. Each path sends "like" or "cancel" depending on the current
 * is_like flag. Each path also blocks repeat clicks with its own flag until the Retrofit callback
 * returns, and reports start, end and result to the caller's DataCallback. The moment path also
 * stores the server's reply, plays an SVGA effect on a separately supplied view, and sends a
 * SensorsTracker event.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.core.callback.DataCallback
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import app.util.ToastUtils
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import api.ApiManager
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.view.common.CustomSVGAEffectButton
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 动态点赞按钮
 */
class LaudButton : LinearLayout {
    /**
     * Replaced by each successful response body, so later clicks toggle from the server's is_like
     * rather than the bound one.
     */
    private var moment: Moment? = null
    /**
     * Keeps the moment passed to setView even after moment is replaced, so tracking always uses
     * the bound moment's sensorType, moment_video and moment_id.
     */
    private var mSensorMoment: Moment? = null
    private var view: View? = null
    /**
     * Once true, setEffectButton stops resizing, so only the first call's sizes take effect.
     */
    private var settedEffectButton = false
    /**
     * Padding added to both button dimensions; for example, width 40 with step 10 gives 50.
     */
    private val step = resources.getDimensionPixelSize(R.dimen.custom_icon_width)
    /**
     * False while a moment request is in flight; laud drops clicks until either callback resets
     * it.
     */
    private var requestEnd = true
    /**
     * A separate guard for comments, so a pending moment request does not block comment likes.
     */
    private var laudCommentEnd = true
    private var likeSVGAImageView: CustomSVGAImageView? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        init()
    }

    private fun init() {
        view = View.inflate(context, R.layout.daltavia_view_laud_button, this)
    }

    fun setLikeSVGAImageView(likeSVGAImageView: CustomSVGAImageView) {
        this.likeSVGAImageView = likeSVGAImageView
    }

    /**
     * 动态点赞
     */
    private fun laud(mContext: Context, statPage: String?, listener: DataCallback<Moment>?) {
        // With no bound moment, or while a request is pending, the click is ignored and the
        // listener is never told.
        if (null == moment || !requestEnd) return
        requestEnd = false
        listener?.onStart()
        val like = if (!moment!!.is_like) "like" else "cancel"
        // Only these two statPage values call trackApi; any other value, including null, skips it.
        when (statPage) {
            "page_moment_detail" -> {
                val model = BriroViaModel().page("dt_blog").recom_id(moment?.recomId)
                AnalyticsManager.getInstance().trackApi("/moment/", model)
            }
            "page_recom_moment" -> {
                val model = BriroViaModel().page("blog_recom").recom_id(moment?.recomId)
                AnalyticsManager.getInstance().trackApi("/moment/", model)
            }
        }
        ApiManager.getInstance().likeMoment(
            moment!!.moment_id, like
        ).enqueue(object : Callback<Moment> {
            override fun onResponse(call: Call<Moment>, response: Response<Moment>) {
                // The guard and onEnd run before the login check, so the button unlocks even when
                // the result is then ignored.
                requestEnd = true
                listener?.onEnd()
                if (!LoginChecker.isValid(mContext)) {
                    return
                }
                if (response.isSuccessful) {
                    // If the body is null, moment becomes null, onSuccess is skipped, and later
                    // clicks return early until setView binds again.
                    moment = response.body()
                } else {
                    // 解析报错，返回错误信息
                    ApiManager.showResponseResult(
                        context,
                        response
                    )
                }
                moment?.let {
                    listener?.onSuccess(moment!!)
                    // The effect plays only when the new state is liked; a cancel shows nothing.
                    if (moment?.is_like == true) {
                        likeSVGAImageView?.showEffect("like_single_click.svga", null)
                    }
                }
                // This tracking runs after both successful and failed HTTP responses, but only
                // when the bound moment has a sensorType.
                if (!StringUtils.isEmpty(mSensorMoment?.sensorType)) {
                    SensorsTracker.trackMomentLike(
                        mSensorMoment?.sensorType,
                        if (!StringUtils.isNull(mSensorMoment?.moment_video)) "短视频" else "图文",
                        mSensorMoment?.moment_id
                    )
                }
            }

            override fun onFailure(call: Call<Moment>, t: Throwable) {
                requestEnd = true
                listener?.onEnd()
                if (!LoginChecker.isValid(mContext)) {
                    return
                }
                // 网络报错，提示网络错误信息
                ApiManager.showNetworkError(
                    context,
                    "请求失败",
                    t
                )
                // After a network failure, the listener receives the unchanged moment, which still
                // holds its pre-click state.
                listener?.onSuccess(moment!!)
                if (!StringUtils.isEmpty(mSensorMoment?.sensorType)) {
                    SensorsTracker.trackMomentLike(
                        mSensorMoment?.sensorType,
                        if (!StringUtils.isNull(mSensorMoment?.moment_video)) "短视频" else "图文",
                        mSensorMoment?.moment_id
                    )
                }
            }
        })
    }

    private fun laudComment(mContext: Context, comment: MomentComment?, statPage: String?, listener: DataCallback<MomentComment>?) {
        if (null == comment || !laudCommentEnd) return
        // An empty id shows a toast and sends nothing; laudCommentEnd stays true, so the next
        // click checks again.
        if (StringUtils.isEmpty(comment.id)) {
            ToastUtils.show("此评论暂无法操作")
            return
        }
        laudCommentEnd = false
        listener?.onStart()
        // The comment is never updated from responses, so each click toggles from its bound
        // is_like unless the caller rebinds with the onSuccess result.
        val like = if (!comment.is_like) "like" else "cancel"
        ApiManager.getInstance().likeComment(comment.id, like)
            .enqueue(object : Callback<MomentComment> {
                override fun onResponse(
                    call: Call<MomentComment>,
                    response: Response<MomentComment>
                ) {
                    laudCommentEnd = true
                    listener?.onEnd()
                    if (!LoginChecker.isValid(mContext)) {
                        return
                    }
                    // Starts from the bound comment, so a failed HTTP response still hands the
                    // caller the original; a successful response with a null body sends nothing.
                    var result: MomentComment? = comment
                    if (response.isSuccessful) {
                        result = response.body()
                    } else {
                        // 解析报错，返回错误信息
                        ApiManager.showResponseResult(context, response)
                    }
                    if (result != null) {
                        listener?.onSuccess(result)
                    }
                }

                override fun onFailure(call: Call<MomentComment>, t: Throwable) {
                    laudCommentEnd = true
                    listener?.onEnd()
                    if (!LoginChecker.isValid(mContext)) {
                        return
                    }
                    // 网络报错，提示网络错误信息
                    ApiManager.showNetworkError(context, "请求失败", t)
                    listener?.onSuccess(comment)
                }
            })
    }

    val svgaEffectButton: CustomSVGAEffectButton
        get() = view!!.findViewById(me.daltavia.R.id.effectButton)

    fun setEffectButton(
        width: Int,
        height: Int,
        iconWidth: Int,
        iconHeight: Int
    ) {
        // The flag is set unconditionally, so every call after the first does nothing.
        if (!settedEffectButton) {
            view!!.findViewById<CustomSVGAEffectButton>(me.daltavia.R.id.effectButton)
                .setButtonSize(width + step, height + step)
            view!!.findViewById<CustomSVGAEffectButton>(me.daltavia.R.id.effectButton)
                .setButtonIconSize(iconWidth, iconHeight)
        }
        settedEffectButton = true
    }

    fun setView(
        mContext: Context,
        moment: Moment?,
        statPage: String?,
        listener: DataCallback<Moment>?
    ) {
        this.moment = moment
        mSensorMoment = moment
        // A null moment or a null flag shows the not-liked state.
        view!!.findViewById<CustomSVGAEffectButton>(me.daltavia.R.id.effectButton).setLaudButton(moment?.is_like?:false)
        view!!.findViewById<CustomSVGAEffectButton>(me.daltavia.R.id.effectButton)
            .setEffectButtonListener(object : CustomSVGAEffectButton.EffectButtonListener {
                override fun onClickButton(view: View) {
                    laud(
                        mContext,
                        statPage,
                        listener
                    )
                }

                // onEnd is called here again, in addition to the call made when the request
                // finishes.
                override fun onEffectEnd() {
                    listener?.onEnd()
                }
            })
    }

    fun setView(
        mContext: Context,
        comment: MomentComment?,
        statPage: String?,
        listener: DataCallback<MomentComment>?
    ) {
        // Unlike the moment overload, this stores nothing in fields; the click closure captures
        // comment and listener, and onEffectEnd does nothing.
        view!!.findViewById<CustomSVGAEffectButton>(me.daltavia.R.id.effectButton).setLaudButton(comment?.is_like ?: false)
        view!!.findViewById<CustomSVGAEffectButton>(me.daltavia.R.id.effectButton)
            .setEffectButtonListener(object : CustomSVGAEffectButton.EffectButtonListener {
                override fun onClickButton(view: View) {
                    laudComment(
                        mContext,
                        comment,
                        statPage,
                        listener
                    )
                }

                override fun onEffectEnd() {
                }
            })
    }


}
