/*
 * A custom LinearLayout wraps an effect button and toggles the like state of either a moment or a
 * moment comment over the network. setView binds the item and installs a click listener that calls
 * laud or laudComment. Each of those blocks repeat clicks with a flag and chooses "like" or
 * "cancel" from the current is_like, then enqueues a Retrofit call. When the call completes it
 * clears the flag and calls onFinish. If the activity is still valid, it then passes the updated
 * or previous item to onSuccess, plays effects and tracks analytics. For moments, the moment field
 * is replaced by the server's copy, while mSensorMoment keeps the bound instance for tracking.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.daltavia.common.utils.ActivityUtils
import app.analytics3.AnalyticsSdk
import api.callback.ApiErrorHandler
import com.daltavia.business.moment.R
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.core.uikit.view.UiKitSvgaEffectButton
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import moment.api.MomentApi
import momentapi.MomentCallback
import network.ApiClientManager
import app.recommend2.RecommendService
import app.sensors.AnalyticsService
import app.util.ToastUtils
import app.track.TrackEvent
import app.moment.core.EventTracker
import tracking.LikingMomentEvent
import tracking.MomentPageMapper

class MomentLaudButton : LinearLayout {
    /**
     * Replaced by the response body after a successful like call, so the next click toggles from
     * the server's is_like rather than the bound value.
     */
    private var moment: Moment? = null
    /**
     * Set only by setView and never replaced by responses, so tracking always reads sensorType,
     * video and id from the originally bound moment.
     */
    private var mSensorMoment: Moment? = null
    private var view: View? = null
    /**
     * False while a moment like request is in flight; laud returns early until either callback
     * resets it, so rapid clicks send one request at a time.
     */
    private var requestEnd = true
    /**
     * Same guard as requestEnd, but for comment requests, so a moment request and a comment
     * request do not block each other.
     */
    private var laudCommentEnd = true
    /**
     * Makes setButtonSize apply only once; later calls with other sizes are ignored.
     */
    private var settedEffectButton = false
    private var likeSVGAImageView: UiKitSVGAImageView? = null

    constructor(context: Context) : super(context){
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    private fun init(){
        view = inflate(context, R.layout.moment_laud_button, this)
    }

    /**
     * Looked up in the inflated layout on every read; view is assigned in init by both
     * constructors.
     */
    val svgaEffectButton: UiKitSvgaEffectButton
        get() = view!!.findViewById(R.id.effectButton)

    fun setButtonSize(width: Int, height: Int) {
        if (!settedEffectButton) {
            view!!.findViewById<UiKitSvgaEffectButton>(R.id.effectButton).setButtonIconSize(width, height)
            settedEffectButton = true
        }
    }

    fun setLikeSVGAImageView(likeSVGAImageView: UiKitSVGAImageView) {
        this.likeSVGAImageView = likeSVGAImageView
    }

    /**
     * The effect asset is chosen at bind time: for an already liked moment effectSvga is null, so
     * no animation plays, while a null or unliked moment gets momentPraiseSvga.
     */
    fun setView(mContext: Context, moment: Moment?, refer_page:String?, callback: MomentCallback<Moment>?,
                momentPraiseSvga: String? = "moment_praise.svga") {
        this.moment = moment
        this.mSensorMoment = moment
        val effectSvga =
                if ((moment != null && moment.is_like)) {
                    null
                } else {
                    momentPraiseSvga
                }
        view!!.findViewById<UiKitSvgaEffectButton>(R.id.effectButton).setView(
                moment?.is_like ?: false, R.drawable.moment_praise_icon_n, R.drawable.moment_praise_icon_p,
                effectSvga
        )
        view?.findViewById<UiKitSvgaEffectButton>(R.id.effectButton)?.let {
            it.clickBackMillis = 0
            it.setEffectButtonListener(object : UiKitSvgaEffectButton.EffectButtonListener {
                // The caller's onFinish can therefore run twice per click, once when the effect
                // ends and once when the request completes.
                override fun onEffectEnd() {
                    callback?.onFinish()
                }

                override fun onClickButton(view: View) {
                    laud(mContext, refer_page, callback)
                }
            })
        }
    }

    /**
     * Skipped when no moment is bound or a request is pending; the network result flows back
     * through callback as onStart, then onFinish, then onSuccess.
     */
    private fun laud(context: Context, refer_page: String?, callback: MomentCallback<Moment>?) {
        if (moment == null || !requestEnd) {
            return
        }
        requestEnd = false
        // 是否点赞
        val selectAction = if (moment!!.is_like) "cancel" else "like"
        callback?.onStart()

        val laudTrackEvent = TrackEvent().setRecomId(moment?.recomId)

        // The refer page comes from the analytics data store's last title, not from the refer_page
        // argument.
        laudTrackEvent.setReferPage(MomentPageMapper.titleToPage(AnalyticsSdk.getService(AnalyticsService::class.java)?.getDataStore()?.lastTitle))
        var recomType: String? = null
        // Each of the four known refer_page values sets its own page code plus member id and
        // exptRecomId before building recomType; any other value, including null, leaves recomType
        // null for the request.
        when (refer_page) {
            "page_recom_moment" -> {
                laudTrackEvent.setPage("blog_recom")
                laudTrackEvent.setResId(moment?.member?.id)
                laudTrackEvent.setExtId(moment?.exptRecomId)
                recomType = AnalyticsSdk.getService(RecommendService::class.java)?.buildRecommendContext(laudTrackEvent)
            }
            "page_friend_moment" -> {
                laudTrackEvent.setPage("blog_friend")
                laudTrackEvent.setResId(moment?.member?.id)
                laudTrackEvent.setExtId(moment?.exptRecomId)
                recomType = AnalyticsSdk.getService(RecommendService::class.java)?.buildRecommendContext(laudTrackEvent)
            }
            "page_member_detail" -> {
                laudTrackEvent.setPage("dt_user")
                laudTrackEvent.setResId(moment?.member?.id)
                laudTrackEvent.setExtId(moment?.exptRecomId)
                recomType = AnalyticsSdk.getService(RecommendService::class.java)?.buildRecommendContext(laudTrackEvent)
            }
            "page_moment_detail" -> {
                laudTrackEvent.setPage("dt_blog")
                laudTrackEvent.setResId(moment?.member?.id)
                laudTrackEvent.setExtId(moment?.exptRecomId)
                recomType = AnalyticsSdk.getService(RecommendService::class.java)?.buildRecommendContext(laudTrackEvent)
            }

        }
        // Captured before the request so they can be put back if the server's copy leaves them
        // empty.
        val recom_id = moment?.recomId
        val expt_recom_id = moment?.exptRecomId
        ApiClientManager.getService(MomentApi::class.java).likeMoment(moment!!.moment_id, selectAction, recomType)
                .enqueue(object : retrofit2.Callback<Moment> {
                    override fun onFailure(call: retrofit2.Call<Moment>, t: Throwable) {
                        requestEnd = true
                        callback?.onFinish()
                        // onFinish has already run by this point, so callers are always unblocked
                        // even when the activity is gone and no toast or tracking follows.
                        if (!ActivityUtils.isActivityValid(context)) {
                            return
                        }
                        ToastUtils.showDefaultToast("请求失败" + t.message)
                        // The request failed, so onSuccess receives the unchanged moment with its
                        // pre-request is_like.
                        callback?.onSuccess(moment!!)
                        val moment = mSensorMoment
                        // The final flag is 1 when the moment was not liked, meaning a like was
                        // attempted, and 0 otherwise; the tag name is sent empty.
                        if (TextUtils.isEmpty(moment?.sensorType).not()) {
                            moment?.sensorType?.let { sensorType ->
                                EventTracker.track(LikingMomentEvent(
                                        sensorType,
                                        if (TextUtils.isEmpty(moment.moment_video?.toString())) "图文" else "短视频",
                                        moment.moment_id,
                                        "",
                                        if (!(this@MomentLaudButton.moment?.is_like ?: false)) 1 else 0)
                                )
                            }
                        }
                    }

                    override fun onResponse(call: retrofit2.Call<Moment>, response: retrofit2.Response<Moment>) {
                        requestEnd = true
                        callback?.onFinish()
                        if (!ActivityUtils.isActivityValid(context)) {
                            return
                        }
                        if (response.isSuccessful()) {
                            // The body may be null, in which case moment becomes null and no
                            // onSuccess or effect follows.
                            moment = response.body()
                            // For example, a body with an empty recomId but a captured "r1" gets
                            // recomId "r1" back, keeping recommendation tracking intact.
                            if (TextUtils.isEmpty(moment?.recomId)) {
                                moment?.recomId = recom_id
                            }
                            if (TextUtils.isEmpty(moment?.exptRecomId)) {
                                moment?.exptRecomId = expt_recom_id
                            }
                        } else {
                            ApiErrorHandler.handleResponseError(this@MomentLaudButton.context, response)
                        }
                        // On an unsuccessful response moment is still the old instance, so
                        // onSuccess receives the unchanged state; the like effect plays only when
                        // the resulting state is liked.
                        if (moment != null) {
                            callback?.onSuccess(moment!!)
                            if (moment?.is_like == true) {
                                likeSVGAImageView?.showEffect("like_single_click.svga", null)
                            }
                        }
                        // Identity and type come from the bound moment, while the tag name and
                        // like flag come from the response, falling back to "" and 0 when it is
                        // null.
                        val momentSensor = mSensorMoment
                        if (TextUtils.isEmpty(momentSensor?.sensorType).not()) {
                            momentSensor?.sensorType?.let {
                                EventTracker.track(LikingMomentEvent(
                                        it,
                                        if (TextUtils.isEmpty(momentSensor.moment_video?.toString())) "图文" else "短视频",
                                        momentSensor.moment_id,
                                        moment?.moment_tag?.name ?: "",
                                        if (moment?.is_like == true) 1 else 0)
                                )
                            }
                        }
                    }
                })
    }

    /**
     * The comment is captured by the listener rather than stored, so each click toggles from that
     * same object's is_like until setView is called again; no effect asset is passed.
     */
    fun setView(mContext: Context, momentComment: MomentComment?, sensorSource: String?, callback: MomentCallback<MomentComment>?) {
        view!!.findViewById<UiKitSvgaEffectButton>(R.id.effectButton).setView(
                momentComment?.is_like ?: false, R.drawable.moment_praise_icon_n, R.drawable.moment_praise_icon_p
        )
        view?.findViewById<UiKitSvgaEffectButton>(R.id.effectButton)?.let {
            it.setEffectButtonListener(object : UiKitSvgaEffectButton.EffectButtonListener {
                override fun onEffectEnd() {

                }

                override fun onClickButton(view: View) {
                    laudComment(mContext, momentComment, sensorSource, callback)
                }

            })
        }
    }

    /**
     * Unlike laud, the returned comment is not kept here; callers see it only through onSuccess.
     */
    private fun laudComment(context: Context, momentComment: MomentComment?, sensorSource: String?, callback: MomentCallback<MomentComment>?) {
        if (momentComment == null || !laudCommentEnd) {
            return
        }
        // This check runs before laudCommentEnd is cleared, so an empty id shows a toast without
        // locking further clicks.
        if (TextUtils.isEmpty(momentComment.id)) {
            ToastUtils.showDefaultToast("此评论暂无法操作")
            return
        }
        //是否点赞
        val selectAction = if (momentComment.is_like) "cancel" else "like"
        laudCommentEnd = false
        callback?.onStart()
        ApiClientManager.getService(MomentApi::class.java).likeComment(momentComment.id, selectAction)
                .enqueue(object : retrofit2.Callback<MomentComment> {
                    override fun onFailure(call: retrofit2.Call<MomentComment>, t: Throwable) {
                        laudCommentEnd = true
                        callback?.onFinish()
                        if (!ActivityUtils.isActivityValid(context)) {
                            return
                        }
                        ToastUtils.showDefaultToast("请求失败" + t.message)
                        // On failure the original comment is reported, carrying its pre-request
                        // like state.
                        callback?.onSuccess(momentComment)
                    }

                    override fun onResponse(call: retrofit2.Call<MomentComment>, response: retrofit2.Response<MomentComment>) {
                        laudCommentEnd = true
                        callback?.onFinish()
                        val lastMomentComment: MomentComment?
                        if (!ActivityUtils.isActivityValid(context)) {
                            return
                        }
                        // A failed response shows the server message and reports the original
                        // comment; a successful response with a null body reports nothing.
                        if (response.isSuccessful()) {
                            lastMomentComment = response.body()
                        } else {
                            ToastUtils.showDefaultToast(response.message())
                            lastMomentComment = momentComment
                        }
                        if (lastMomentComment != null) {
                            callback?.onSuccess(lastMomentComment)
                        }
                    }
                })
    }
}
