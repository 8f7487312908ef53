/*
 * Shows a dialog that lets the viewer grab a boost red envelope in a video room, report the
 * outcome and optionally send the won gift straight away. initDataAndView builds the screen. It
 * then starts a circular progress animation and a text countdown when countDownLength is positive;
 * when the countdown finishes, the grab button appears. Tapping grab spins the button, calls
 * playBoostRedPackageLottery and passes the response body to redEnvelopeData. That method fills
 * the result panel, stores the gift ids and count, and notifies the listener. sendGift later
 * reuses those stored fields, and dismissDialog or detaching from the window disposes the
 * countdown and releases the timer.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.uikit.component.UiKitBaseDialog
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.isPartyRoom
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.base.view.VideoRoomRedEnvelopeView
import com.daltavia.ui.live.video.bean.BoostRedPackageCheckBean
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.message.view.CircleProgressView
import com.daltavia.common.utils.ActivityUtils

import app.AppUtils
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.apm.ApmSdk
import app.common2.ToastUtil
import app.image.GlideImageLoader
import app.live.gift.LiveRoomHelper
import app.option.Position
import app.pklive.room.getPkRoomStyle
import app.pklive.room.getPkRoomType
import app.sensors.AnalyticsService
import app.source.SourceManager
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import app.util5.logWarning
import analytics.event.PopupExposeEvent
import api.ApiManager
import app.util5.ThreadUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import io.reactivex.disposables.Disposable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R

import java.util.concurrent.TimeUnit

/**
 * @Description : 助力红包拆红包弹窗
 */
class BoostCupidRedEnvelopeDialog(
    val mContext: Context,
    var redEnvelopeType: VideoRoomRedEnvelopeView.EnvelopeType,
    var redEnvelopeId: String?,
    var videoRoom: VideoRoom?,
    var countDownLength: Long,
    var isRedEnvelopeEntry: Boolean = false,
    var isClickShow: Boolean = false
) : UiKitBaseDialog(mContext, cn.iyidui.R.style.Theme_BaseDialog) {
    /**
     * 抢红包成功
     */
    private var mRobRedEnvelopeSuccess: Boolean = false
    /**
     * Text countdown created by obtainRedEnvelopeCount; released in both dismissDialog and
     * onDetachedFromWindow so it stops updating views after the dialog closes.
     */
    private var mRedEnvelopeTimer: MoreGuestVideoView.CountDownHelper? = null

    /**
     * 红包倒计时
     */
    private var mIsRedEnvelopeCountdown: Boolean = false
    /**
     * Infinite spin started by the grab tap; cancelled when the lottery call fails, when its
     * response is handled while the dialog is showing, or when the dialog detaches.
     */
    private var mAnimAnimatorRotation: ObjectAnimator? = null
    /**
     * Receives onRedEnvelopeAction for result codes 501022, 501020 and 0, but not for 501021 or
     * any other outcome.
     */
    private var redEnvelopeLister: RedEnvelopeDialogListener? = null
    private var mCountdownDisposable: Disposable? = null
    /**
     * Gift id, backpack gift id and count are filled only by a code 0 lottery response and are
     * passed unchanged to sendGift; they stay 0 if the result section is absent.
     */
    private var mGiftCount: Int = 0
    private var mGiftId: Int = 0
    private var mPackageGiftId: Int = 0
    private var mAnimAnimatorTranslation: ObjectAnimator? = null
    private var v3Configuration: V3Configuration? = null
    /**
     * Set on the grab tap so that the five-second auto close in setRedEnvelopeCountdown leaves the
     * dialog open once the user has acted.
     */
    private var mHasRobRedEnvelope: Boolean = false
    /**
     * Full countdown length in seconds, read from config and raised to countDownLength if smaller;
     * it is the denominator of the circular progress fraction.
     */
    private var mTotalLength: Long = 0
    private val TAG = BoostCupidRedEnvelopeDialog::class.java.simpleName

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.boost_cupid_read_envelope_dialog_item
    }

    override fun setUiBeforShow() {
        setBackgroundColor(Color.TRANSPARENT)
        setAnimationType(1)
        setBackgroundTransparent(true)
    }

    override fun initDataAndView() {
        v3Configuration = GlobalConfigHolder.v3Config
        // A missing config or a missing new_boost_setting yields 0; startCountdown then replaces
        // it with the countdown length.
        mTotalLength = if (v3Configuration != null && v3Configuration?.new_boost_setting != null) {
            v3Configuration?.new_boost_setting?.redpackage_remain_time ?: 0
        } else {
            0
        }

        logWarning(TAG, "mTotalLength = $mTotalLength" + "    isRedEnvelopeEntry = $isRedEnvelopeEntry")

        // Views must get their visibility before listeners are attached and before the countdown
        // starts, because the countdown callbacks write into these same views.
        initView()

        initListener()
        setRedEnvelopeCountdown()

        SensorsTracker.instance.trackClickWithTarget("心愿单红包",
            "center",
            "抢红包")
    }

    /**
     * Cleanup also runs when the dialog leaves the window without going through dismissDialog, for
     * example after a back press while cancelable.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAnimAnimatorRotation?.cancel()
        if (null != mCountdownDisposable && !mCountdownDisposable!!.isDisposed) {
            mCountdownDisposable!!.dispose()
        }
        //释放红包计数
        if (mRedEnvelopeTimer != null) mRedEnvelopeTimer!!.release()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_close_result)?.setOnClickListener {
            dismissDialog()
        }

        findViewById<ImageView>(R.id.iv_close_countdown)?.setOnClickListener {
            dismissDialog()
        }

        // The grab button and countdown close are disabled and back is blocked while the request
        // is in flight, which prevents duplicate lottery calls; the response or failure handler
        // re-enables them.
        findViewById<FrameLayout>(R.id.fl_rob_red_envelope)?.setOnClickListener {
            mHasRobRedEnvelope = true
            setCancelable(false)
            setRotation()
            findViewById<FrameLayout>(R.id.fl_rob_red_envelope)?.isEnabled = false
            findViewById<ImageView>(R.id.iv_close_countdown)?.isEnabled = false

            // Either path adds about one second of spinning: entry-opened dialogs delay after the
            // response (see onResponse), others delay before sending the request.
            if (isRedEnvelopeEntry) {
                postBootsRedPackageLottery()
            } else {
                ThreadUtils.postOrRun(1 * 1000) {
                    postBootsRedPackageLottery()
                }
            }

            SensorsTracker.instance.trackClickEvent(
                "心愿单红包",
                "center",
                "抢红包")
        }

        // The details dialog opens, and this one closes, only when the context's activity is still
        // valid; the tracking event fires either way.
        findViewById<TextView>(R.id.tv_look_other_luck)?.setOnClickListener {
            if (ActivityUtils.isActivityValid(mContext)) {
                BoostRedEnvelopeDetailsDialog(mContext, redEnvelopeId).show()
                dismissDialog()
            }

            SensorsTracker.instance.trackClickEvent(
                "助力红包 ",
                "center",
                "查看手气")
        }

        // One button serves two roles: it sends the won gift after a successful grab, and
        // otherwise it just closes. It is disabled before sending so repeated taps cannot send
        // twice.
        findViewById<TextView>(R.id.tv_send_gift)?.setOnClickListener {
            if (mRobRedEnvelopeSuccess) {
                it.isEnabled = false
                sendGift()
                SensorsTracker.instance.trackClickEvent(
                    "心愿单红包",
                    "center",
                    "一键送出")
            } else {
                SensorsTracker.instance.trackClickEvent(
                    "心愿单红包",
                    "center",
                    "知道了")
                dismissDialog()
            }
        }
    }

    /**
     * 关闭弹窗
     */
    private fun dismissDialog() {
        // The interval subscription and the timer are stopped before dismiss so that neither tick
        // touches views of a dismissed dialog.
        if (null != mCountdownDisposable && !mCountdownDisposable!!.isDisposed) {
            mCountdownDisposable!!.dispose()
        }
        //释放红包计数
        if (mRedEnvelopeTimer != null) mRedEnvelopeTimer!!.release()
        dismiss()
    }

    private fun initView() {
        GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById<ImageView>(R.id.iv_avatar),
            videoRoom?.member?.avatar_url,
            0,
            true)

        findViewById<TextView>(R.id.tv_presenter_name)?.text = videoRoom?.member?.nickname

        // Red, square-ended stroke for the progress ring that startCountdown fills.
        findViewById<CircleProgressView>(R.id.pb_red_envelope_countdown)?.run {
            progressColor = Color.parseColor("#FFE63A3A")
            setStrokeCap(Paint.Cap.BUTT)
        }

        // A positive countdown hides the grab button behind the countdown panel; the timer's
        // finish callback later swaps them back.
        if (countDownLength > 0) {
            findViewById<ImageView>(R.id.iv_bg_countdown)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_red_envelope_countdown)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_rob_red_envelope)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_bg_countdown)?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_red_envelope_countdown)?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_rob_red_envelope)?.visibility = View.VISIBLE
        }
    }

    /**
     * 当前是否在PK直播间
     */
    private fun isPkRoom(): Boolean {
        return LiveRoomHelper.getIsPkRoom()
    }

    /**
     * 抢红包
     * pk_dalsano 0：否 1： 是
     */
    fun postBootsRedPackageLottery() {
        // The last argument is 1 inside a PK room and 0 otherwise.
        val call = ApiManager.getInstance().playBoostRedPackageLottery(
            redEnvelopeId,
            videoRoom?.member?.member_id,
            if (isPkRoom()) 1 else 0
        )
        call.enqueue(object : Callback<BoostRedPackageCheckBean?> {
            override fun onResponse(call: Call<BoostRedPackageCheckBean?>, response: Response<BoostRedPackageCheckBean?>) {

                // Views are touched only if the activity is valid and the dialog is still showing;
                // the spin is stopped and rotationY reset to 0 so the button rests face-on.
                ThreadUtils.postOrRun(if (isRedEnvelopeEntry) (1 * 1000).toLong() else 0.toLong()) {
                    if (ActivityUtils.isActivityValid(mContext) && isShowing) {
                        mAnimAnimatorRotation?.cancel()
                        setCancelable(true)
                        findViewById<FrameLayout>(R.id.fl_rob_red_envelope)?.isEnabled = true
                        findViewById<ImageView>(R.id.iv_close_countdown)?.isEnabled = true
                        findViewById<FrameLayout>(R.id.fl_rob_red_envelope)?.rotationY = 0f
                        // Only a successful HTTP response reaches redEnvelopeData; error responses
                        // go to handleResponseSimple and the dialog stays open with its controls
                        // re-enabled.
                        if (response.isSuccessful) {
                            val body = response.body()
                            redEnvelopeData(body)
                        } else {
                            ApiManager.handleResponseSimple(mContext, response)
                        }
                    }
                }
            }

            // A network failure restores the button and close controls and stops the spin, leaving
            // the dialog open so the user can try again.
            override fun onFailure(call: Call<BoostRedPackageCheckBean?>, t: Throwable) {
                findViewById<FrameLayout>(R.id.fl_rob_red_envelope)?.isEnabled = true
                findViewById<ImageView>(R.id.iv_close_countdown)?.isEnabled = true
                mAnimAnimatorRotation?.cancel()
                findViewById<FrameLayout>(R.id.fl_rob_red_envelope)?.rotationY = 0f
                setCancelable(true)
            }
        })
    }

    /**
     * Maps the lottery result code to a UI outcome; a null bean falls through to the last branch,
     * which shows bean?.error and closes.
     */
    fun redEnvelopeData(bean: BoostRedPackageCheckBean?) {
        when {
            // Code 501022 reveals the result panel in its no-envelope state and still notifies the
            // listener.
            null != bean && bean.code == 501022 -> {
                findViewById<ConstraintLayout>(R.id.cl_rob_result)?.visibility = View.VISIBLE
                setTranslationY()

                redEnvelopeLister?.onRedEnvelopeAction(redEnvelopeType, redEnvelopeId)

                setNoRedEnvelope()
            }

            // Code 501020 notifies the listener, shows the server message and closes; 501021 below
            // does the same without notifying.
            null != bean && bean.code == 501020 -> {
                redEnvelopeLister?.onRedEnvelopeAction(redEnvelopeType, redEnvelopeId)
                ToastUtil.showText(bean.error)
                dismissDialog()
            }

            null != bean && bean.code == 501021 -> {
                ToastUtil.showText(bean.error)
                dismissDialog()
            }

            // Code 0 stores the gift fields before checking result, so a null result leaves
            // mGiftId and mGiftCount at 0 and shows the no-envelope state.
            null != bean && bean.code == 0 -> {
                mGiftId = bean.result?.gift_id ?: 0
                mPackageGiftId = bean.gift_id
                mGiftCount = bean.result?.reward_count ?: 0
                findViewById<ConstraintLayout>(R.id.cl_rob_result)?.visibility = View.VISIBLE
                setTranslationY()

                redEnvelopeLister?.onRedEnvelopeAction(redEnvelopeType, redEnvelopeId)

                if (null != bean.result) {
                    // Marks the bottom button as a send action for its click handler.
                    mRobRedEnvelopeSuccess = true
                    ImageLoader.getInstance()
                        .loadUrl(mContext, findViewById<ImageView>(R.id.iv_gift_icon), bean.result?.reward_image)
                    findViewById<TextView>(R.id.tv_gift_name_num)?.text = bean.result?.reward_name
                    findViewById<TextView>(R.id.tv_result_des)?.text =
                        mContext?.resources?.getString(cn.iyidui.R.string.boost_cupid_red_envelope_gift_backpack)
                    findViewById<TextView>(R.id.tv_send_gift)?.text = "一键送出"

                    // Outside-room entry gets its own refer event; otherwise an empty string is
                    // sent.
                    val referEvent: String = if (isRedEnvelopeEntry) "直播间外点击助力红包" else ""
                    val popupEvent = PopupExposeEvent()
                        .setExposeReferEvent(SensorsTracker.instance.currentReferEvent)
                        .setPopupType("心愿单红包")
                        .setPosition(Position.CENTER)
                    popupEvent.put("common_popup_button_content", "一键送出")
                    popupEvent.put("\$title", SensorsTracker.instance.currentPageName)
                    popupEvent.put("common_refer_event", referEvent)
                    AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(popupEvent)
                } else {
                    setNoRedEnvelope()
                }

            }

            else -> {
                ToastUtil.showText(bean?.error)
                dismissDialog()
            }
        }
    }

    /**
     * 一键送出
     */
    private fun sendGift() {
        // Inside a PK room the type comes from the PK live room and is null if none is available;
        // otherwise a party room maps to PARTY_ROOM and anything else to INTERACT_SCENE.
        val pkRoomType = when {
            isPkRoom() -> LiveRoomHelper.getPkLiveRoom()?.getPkRoomType()?.value
            (videoRoom?.isPartyRoom() == true) -> GiftPageType.PARTY_ROOM.value
            else -> GiftPageType.INTERACT_SCENE.value
        }

        val giftRoomType = when {
            isPkRoom() -> LiveRoomHelper.getPkLiveRoom()?.getPkRoomStyle()?.value
            else -> GiftRoomType.VideoRoom.value
        }
        // Sends the stored backpack gift to the room's presenter with the count won in the
        // lottery.
        var call = ApiManager.getInstance().sendGift(
                mGiftId,
                videoRoom?.member?.member_id,
                giftRoomType,
                videoRoom?.room_id,
                mGiftCount,
                pkRoomType,
                mPackageGiftId,
                0,
                videoRoom?.recom_id
        )
        call.enqueue(object : Callback<GiftConsumeRecord> {
            override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
                // With an invalid activity the callback returns without dismissing, so the send
                // button stays disabled.
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                dismissDialog()
                ApiManager.showNetworkError(context, "赠送失败", t)
            }

            override fun onResponse(
                    call: Call<GiftConsumeRecord>?,
                    response: Response<GiftConsumeRecord>?
            ) {
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                // A failed or null response is reported through handleResponseSimple and the
                // dialog closes without tracking success.
                if (response?.isSuccessful != true) {
                    response?.let { ApiManager.handleResponseSimple(context, it) }
                    dismissDialog()
                    return
                }

                val referEvent: String =
                    if (isRedEnvelopeEntry) "直播间外点击助力红包" else "心愿单红包一键送出"

                // Converts the returned gift with its own count so that the amount below matches
                // what was sent.
                val gift = response?.body()?.gift?.let { it.liveGift(it.count) }

                // Consumption equals count times price, defaulting to 1 and 0: a gift of count 3
                // at price 10 records 30, and a missing gift records 0.
                SensorsTracker.instance.trackEvent("gift_sent_success", SensorsModel.build()
                        .rose_consume_amount((gift?.count ?: 1) * (gift?.price ?: 0))
                    .situation_type(RoomTypeTracker.instance.roomType.value)
                        .room_ID(videoRoom?.room_id)
                        .recom_id(videoRoom?.recom_id)
                        .target_ID(videoRoom?.member?.member_id)
                        .gift_name(gift?.name)
                        .gift_price(gift?.price ?: 0)
                        .gift_amount(gift?.count ?: 1)
                        .gift_ID(gift?.gift_id.toString() + "")
                        .recom_id(videoRoom?.recom_id)
                        .target_user_state(
                            AppUtils.getMemberSeatState(
                            context,
                            videoRoom?.member?.member_id
                        )
                        )
                        .user_state(
                            AppUtils.getMemberSeatState(
                            context,
                            ExtCurrentMember.mine(context).id
                        )
                        )
                        .gift_sent_success_refer_event(referEvent)
                        .enter_type(SourceManager.source)
                        .gift_sent_is_onface(gift?.face_res ?: false))

                // Closing here means any response path that passes the activity check ends the
                // dialog.
                dismissDialog()
            }
        })
    }

    /**
     * 没有红包时改变界面
     */
    private fun setNoRedEnvelope() {
        // Clearing the flag makes the bottom button act as a close button labelled for
        // acknowledgement.
        mRobRedEnvelopeSuccess = false
        findViewById<TextView>(R.id.tv_send_gift)?.text = "知道了"
        findViewById<ImageView>(R.id.iv_gift_icon)?.setImageResource(cn.iyidui.R.drawable.ic_no_red_envelope)
        findViewById<TextView>(R.id.tv_gift_name_num)?.text = mContext?.resources?.getString(cn.iyidui.R.string.boost_cupid_red_envelope_miss)
        findViewById<TextView>(R.id.tv_result_des)?.text = mContext?.resources?.getString(cn.iyidui.R.string.boost_cupid_red_envelope_no_gift)
        SensorsTracker.instance.trackClickWithTarget("心愿单红包",
            "center",
            "知道了")
    }

    /**
     * 红包倒计时和计数时
     */
    private fun setRedEnvelopeCountdown() {
        // Both the ring and the text countdown start only for a positive length; otherwise the
        // grab button is shown at once.
        if (countDownLength > 0) {
            startCountdown(countDownLength)
            obtainRedEnvelopeCount(countDownLength)
        } else {
            findViewById<ImageView>(R.id.iv_bg_countdown)?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_red_envelope_countdown)?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_rob_red_envelope)?.visibility = View.VISIBLE
        }

        // Only entry-opened dialogs that were not opened by a click auto close, five seconds
        // later, and only if still showing and not yet tapped.
        if (isRedEnvelopeEntry && !isClickShow) {
            ThreadUtils.postOrRun(5 * 1000) {
                //5秒没点就自动关闭
                if (ActivityUtils.isActivityValid(mContext) && isShowing && !mHasRobRedEnvelope) {
                    dismissDialog()
                }
            }
        }
    }

    /**
     * One full Y-axis turn every 500 ms, repeated until cancelled by the lottery callbacks or
     * detach.
     */
    private fun setRotation() {
        this.mAnimAnimatorRotation = ObjectAnimator.ofFloat(
            findViewById<FrameLayout>(R.id.fl_rob_red_envelope),
            "rotationY",
            0f,
            360f
        )
        mAnimAnimatorRotation?.repeatCount = ObjectAnimator.INFINITE
        mAnimAnimatorRotation?.duration = 500
        mAnimAnimatorRotation?.interpolator = LinearInterpolator()

        mAnimAnimatorRotation?.start()
    }

    /**
     * Moves the countdown panel up by 320 dp over 200 ms as the result panel is made visible.
     */
    private fun setTranslationY() {
        this.mAnimAnimatorTranslation = ObjectAnimator.ofFloat(
            findViewById<ConstraintLayout>(R.id.cl_red_envelope_countdown),
            "translationY",
            0f,
            DensityUtils.dp2px(-320).toFloat()
        )
        mAnimAnimatorTranslation?.duration = 200
        mAnimAnimatorTranslation?.interpolator = LinearInterpolator()

        mAnimAnimatorTranslation?.start()
    }

    /**
     * 计时
     */
    private fun startCountdown(c: Long) {
        // Raising the total to c keeps the progress fraction at or below 1 and makes it start at 0
        // when config gave 0.
        if (mTotalLength <= c) {
            mTotalLength = c
        }
        // Ticks come every 200 ms, five per second, so (10*c)/2 ticks span c seconds; they are
        // emitted on the main thread so views can be updated.
        val countdown =
            Observable.intervalRange(0, (10 * c) / 2, 0, 200, TimeUnit.MILLISECONDS).share()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        mCountdownDisposable =
            countdown.doOnNext {
                // Fraction = ((total - c)*5 + tick) / (total*5). With total 60 and c 20, the ring
                // starts at 200/300 and the last tick (99) gives 299/300; completion sets it to 1.
                findViewById<CircleProgressView>(R.id.pb_red_envelope_countdown)?.setProgress(((mTotalLength - c) * 10 / 2 + it) * 1f / (mTotalLength * 10 / 2))
            }.doOnComplete {
                findViewById<CircleProgressView>(R.id.pb_red_envelope_countdown)?.setProgress(1f)
            }.doOnError { error ->
                ApmSdk.getCache().track("flow_interval_range") {
                    put("error", error.message ?: "")
                    put("page", "boost_cupid_red_envelope")
                }
            }.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())
    }

    /**
     * 红包倒计时
     */
    private fun obtainRedEnvelopeCount(seconds: Long) {
        // The flag stops a second timer from being created while one is running; the finish
        // callback clears it.
        if (seconds > 0 && !mIsRedEnvelopeCountdown) {
            //获取时间
            mRedEnvelopeTimer = MoreGuestVideoView.CountDownHelper(
                seconds * 1000,
                TimeUnit.SECONDS.toMillis(1),
                {
                    // The timer reports remaining milliseconds, converted to whole seconds and
                    // formatted as mm:ss.
                    findViewById<TextView>(R.id.tv_countdown_length)?.text =
                        "${toTime(TimeUnit.MILLISECONDS.toSeconds(it))}后"
                },
                {
                    // At zero the countdown panel and its background are hidden and the grab
                    // button appears.
                    findViewById<TextView>(R.id.tv_countdown_length)?.text = "00:00后"
                    mIsRedEnvelopeCountdown = false
                    findViewById<ImageView>(R.id.iv_bg_countdown)?.visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_red_envelope_countdown)?.visibility =
                        View.GONE
                    findViewById<FrameLayout>(R.id.fl_rob_red_envelope)?.visibility = View.VISIBLE
                }).start()

            mIsRedEnvelopeCountdown = true
        }
    }

    /**
     * Minutes are total minutes, not capped at 59, and seconds are the remainder mod 60: 125 gives
     * "02:05", 605 gives "10:05", and 6000 gives "100:00".
     */
    fun toTime(seconds: Long): String {
        val minute = TimeUnit.SECONDS.toMinutes(seconds)
        val second = seconds % 3600 % 60
        return (if (minute < 10) "0" else "") + minute + ":" + (if (second >= 10) "" else "0") + second
    }

    /**
     * Stores the callback used by redEnvelopeData; null turns notifications off.
     */
    fun setOnClickRedEnvelopeLister(redEnvelopeLister: RedEnvelopeDialogListener?) {
        this.redEnvelopeLister = redEnvelopeLister
    }

    /**
     * Notified with this dialog's envelope type and id when a grab attempt resolves to one of the
     * notifying result codes.
     */
    interface RedEnvelopeDialogListener {
        fun onRedEnvelopeAction(type: VideoRoomRedEnvelopeView.EnvelopeType, id: String?)
    }

}
