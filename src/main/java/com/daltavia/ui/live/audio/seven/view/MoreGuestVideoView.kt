/*
 * Renders a seven-seat live-room panel (one presenter seat plus six guest seats) and the presenter
 * controls around it, and drives the angel countdown and settlement, angel hot-card use and
 * auto-invite cooldown. The host calls setView with the room, per-seat contributions, the RTC
 * service and a seat listener. On its first call setView inflates the layout, fills videoViewList
 * in seat order and fetches the hot cards. Later setView, updateContribution and reset calls
 * refresh seats by index. Timers are CountDownHelper instances that destroy must release. HotCards
 * is the shared local card list that the fetch, use and visibility methods all read and mutate.
 */
package com.daltavia.ui.live.audio.seven.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.event.PopupClickEvent
import analytics.event.PopupExposeEvent
import app.event2.ClickEvent
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.util.ToastUtils
import app.mellerel.MelleRelRules
import app.option.Position
import app.sensors.AnalyticsService
import app.util5.GlobalConfigHolder
import app.util5.logWarning
import api.ApiManager
import api.ApiService
import api.callback.enqueueWithBaseResponse
import cache.CacheStore
import network.ApiClientManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.ext.hasFemaleOnStage
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.live.audio.seven.SevenEvvaNixInviteDialog
import com.daltavia.ui.live.audio.seven.SevenRoomMelleRelRulesDialog
import com.daltavia.ui.live.audio.seven.SevenRoomUseMelleRelDialog
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.bean.SevenRoomMelleRelBean
import com.daltavia.ui.live.audio.seven.bean.SevenRoomMelleRelBeans
import com.daltavia.ui.live.audio.seven.bean.SevenRoomUseCardSuccessBean
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.group.model.QueryMelleRelBody
import com.daltavia.ui.live.group.model.UseMelleRelBody
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.live.video.bean.OpenAngel
import com.daltavia.ui.live.video.widget.presenterView.DayAndWeekListView
import com.daltavia.ui.me.bean.CurrentMember
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

class MoreGuestVideoView : LinearLayout {
    private val TAG: String = MoreGuestVideoView::class.java.simpleName
    var room: Room? = null
    var currentMember: CurrentMember? = null
    /**
     * Index order matters: 0 is the presenter seat and 1..6 are the guest seats, matching the
     * "0".."6" keys of the contribution map.
     */
    private val videoViewList: ArrayList<VideoItemView> = ArrayList() // 视频布局 View 集
    private var view: View? = null
    /**
     * Recomputed on every setView as true only when both the current member id and the room
     * presenter id are present and equal.
     */
    private var isMePresenter = false // 自己是否是主播
    /**
     * Set by notifyFirstFrameLoaded and read by the next video-mode setView to decide whether the
     * panel is shown.
     */
    private var firstFrameLoaded: Boolean = false
    /**
     * Once true, setView stops attaching the settlement click handler to the angel-open button.
     */
    private var isAngelFinish = false
    /**
     * Guards angelCountDown so a running countdown is never started a second time, even though
     * setView calls it repeatedly.
     */
    var isCountDownInit = false
    private var inviteEvvaNixDialog: SevenEvvaNixInviteDialog? = null
    // 天使流量卡集合
    var HotCards = ArrayList<SevenRoomMelleRelBean>()
    /**
     * Timestamp of the last angelCountDown call made from setView; the initial 0 makes the first
     * comparison always pass.
     */
    private var countDownTime: Long = 0
    /**
     * Sent as the popup type in the use/cancel click analytics of the hot-card dialog.
     */
    var dialogType: String? = "使用天使流量卡"

    // 自动邀请相关
    private var autoInviteTimer: CountDownHelper? = null
    /**
     * Set when the auto-invite request fails with code 50001, at which point the auto-invite
     * button is hidden.
     */
    private var autoInviteTimeOut: Boolean = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Assigning pushes the new value to every seat view currently in videoViewList.
     */
    var breakRule: Boolean = true
        set(newValue) {
            field = newValue

            for (videoItemView in videoViewList) {
                videoItemView.setBreakRule(field)
            }
        }

    /**
     * Loads the current member once at construction and keeps the panel hidden until setView
     * decides its visibility.
     */
    private fun init() {
        currentMember = ExtCurrentMember.mine(context)
        visibility = GONE
    }

    /**
     * Marks the angel as settled, makes the angel-open button non-clickable and changes its label
     * to the settled text; the countdown's onFinish and both settlement responses call it.
     */
    internal fun angelFinish() {
        isAngelFinish = true
        view?.findViewById<TextView>(R.id.tv_angel_open)?.isClickable = false
        view?.findViewById<TextView>(R.id.tv_angel_open)?.text = "已\n结算"
    }

    private var liveTimeCount: CountDownHelper? = null
    private val v3Config: V3Configuration? = GlobalConfigHolder.v3Configuration

    /**
     * Wraps a CountDownTimer whose callbacks are held only through weak references. The helper
     * keeps the strong references in its own onTick/onFinish fields, so the lambdas stay alive
     * until release cancels the timer and drops them.
     */
    class CountDownHelper(
            countDown: Long,
            interval: Long,
            private var onTick: ((millisUntilFinished: Long) -> Unit)?,
            private var onFinish: (() -> Unit)?
    ) {

        class WeakCountDownTimer(
                countDown: Long,
                interval: Long,
                onTick: ((millisUntilFinished: Long) -> Unit)?,
                onFinish: (() -> Unit)?) : CountDownTimer(countDown, interval) {

            private val tickListener = WeakReference(onTick)
            private val finishListener = WeakReference(onFinish)

            override fun onTick(millisUntilFinished: Long) {
                tickListener.get()?.invoke(millisUntilFinished)
            }

            override fun onFinish() {
                finishListener.get()?.invoke()
            }

        }

        /**
         * Created eagerly but not running until start; start returns this so construction and
         * start can be chained.
         */
        private var timer: WeakCountDownTimer? = WeakCountDownTimer(countDown, interval, onTick, onFinish)

        /**
         * After release the helper cannot be restarted, because timer is null and start becomes a
         * no-op.
         */
        fun release() {
            timer?.cancel()
            timer = null

            onTick = null
            onFinish = null
        }

        fun start(): CountDownHelper {
            timer?.start()
            return this
        }
    }

    /**
     * Runs when the room is null or in VIDEO mode and no countdown is active. A positive left_time
     * (seconds) starts a one-second tick that shows mm:ss and settles at the end. Zero shows
     * 00:00, and a negative value shows 00:00, toasts and settles immediately. A null left_time
     * does nothing.
     */
    fun angelCountDown(room: Room?) {
        if (room?.isCurrentMode(Room.Mode.VIDEO) != false && isCountDownInit.not()) {
            view?.findViewById<LinearLayout>(R.id.llyout_countdown)?.visibility = VISIBLE
            val leftTime = room?.left_time
            if (leftTime != null) {
                if (leftTime > 0) {
                    liveTimeCount = CountDownHelper(
                            TimeUnit.SECONDS.toMillis(leftTime),
                            TimeUnit.SECONDS.toMillis(1),
                            {
                                // Ticks arrive in milliseconds and are truncated to whole seconds,
                                // so 59,400 ms shows as 00:59.
                                view?.findViewById<TextView>(R.id.angel_count_down)?.text = toTime(TimeUnit.MILLISECONDS.toSeconds(it))
                            },
                            {
                                angelFinish()
                            }
                    ).start()
                    // Set only in the positive branch, so a room with zero or negative time can be
                    // retried by a later call.
                    isCountDownInit = true
                } else {
                    view!!.findViewById<TextView>(R.id.angel_count_down).text = toTime(0)
                    if (leftTime < 0) {
                        ToastUtils.showText("天使已开启，不可再进行结算")
                        angelFinish()
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation, then requests settlement with the force flag false. If the server
     * reports the angel opened it toasts the server message and settles; any other successful body
     * escalates to forceAngelGuardian, and HTTP errors are passed to handleResponseSimple.
     */
    @SuppressLint("ResourceType")
    private fun clickAngelGuardian(room: Room?) {
        CustomTextDialog(
                context!!,
                object : CustomTextDialog.NoOpCallback() {
                    override fun onPositiveClick(dialog: CustomTextDialog) {
                        ApiManager.getInstance().createGuardianAngel(
                                room?.room_id,
                                currentMember?.member_id,
                                room?.seven_angel_record_id!!,
                                false
                        ).enqueue(
                                object : Callback<OpenAngel> {
                                    override fun onResponse(
                                            call: Call<OpenAngel>,
                                            response: Response<OpenAngel>?
                                    ) {
                                        if (response != null && response.isSuccessful) {
                                            val openAngel = response.body()
                                            if (openAngel != null && openAngel.angel_opened == true) {
                                                ToastUtils.showText(openAngel.angel_msg)
                                                angelFinish()
                                            } else {
                                                forceAngelGuardian(room)
                                            }
                                        } else {
                                            ApiManager.handleResponseSimple(context, response)
                                        }
                                    }

                                    override fun onFailure(
                                            call: Call<OpenAngel>,
                                            t: Throwable
                                    ) {
                                        ApiManager.showNetworkError(context, "请求失败", t)
                                    }
                                }
                        )
                    }

                    override fun onNegativeClick(dialog: CustomTextDialog) {
                    }
                }
        ).apply {
            show()
            setContentText("本场天使将进行结算？")
            setNegativeMainText("取消")
            setPositiveMainText("确认")
            setPositiveMainTextColor(cn.iyidui.R.color.dark_blue_text_color)
        }
    }

    /**
     * Second confirmation dialog, reached when the non-forced request did not open the angel; it
     * repeats the request with the force flag true and settles on any successful response.
     */
    internal fun forceAngelGuardian(room: Room?) {
        CustomTextDialog(
                context!!,
                object : CustomTextDialog.NoOpCallback() {
                    override fun onPositiveClick(dialog: CustomTextDialog) {
                        ApiManager.getInstance().createGuardianAngel(
                                room?.room_id,
                                currentMember?.member_id,
                                room?.seven_angel_record_id!!,
                                true
                        ).enqueue(
                                object : Callback<OpenAngel> {
                                    override fun onResponse(
                                            call: Call<OpenAngel>,
                                            response: Response<OpenAngel>?
                                    ) {
                                        if (response != null && response.isSuccessful) {
                                            angelFinish()
                                        } else {
                                            ApiManager.handleResponseSimple(context, response)
                                        }
                                    }

                                    override fun onFailure(
                                            call: Call<OpenAngel>,
                                            t: Throwable
                                    ) {
                                        ApiManager.showNetworkError(context, "请求失败", t)
                                    }
                                }
                        )
                    }

                    override fun onNegativeClick(dialog: CustomTextDialog) {
                    }
                }
        ).apply {
            show()
            setContentText("榜首不足5200，不满足结算天使条件，确认结算天使？")
            setNegativeMainText("取消")
            setPositiveMainText("确认")
            setPositiveMainTextColor(cn.iyidui.R.color.dark_blue_text_color)
        }
    }

    /**
     * Called repeatedly while the room updates. Honey mode hides the panel and returns before
     * anything is inflated. Video mode additionally requires the first frame to be loaded. Click
     * listeners are re-attached on every call with the latest room and listener.
     */
    fun setView(room: Room?, videoItems: HashMap<String, LiveContribution>,
            agoraManager: IRtcService, listener: VideoItemView.SeatActionListener, isVideo: Boolean) {
        this.room = room
        isMePresenter = currentMember?.id != null && room?.presenter?.id == currentMember?.id

        if (room?.isHoneyMelveRenMode == true) {
            visibility = View.GONE
            return
        } else {
            visibility = VISIBLE
        }

        if (isVideo) visibility = if (firstFrameLoaded) VISIBLE else GONE

        // Inflation and card fetching happen only once, so getHotCards is not repeated by later
        // setView calls.
        if (view == null) {
            view = inflate(context, cn.iyidui.R.layout.daltavia_view_more_video, this)
            videoViewList.add(view!!.findViewById<View>(R.id.cupidVideoView) as VideoItemView)
            videoViewList.add(view!!.findViewById<View>(R.id.guestVideoView_1) as VideoItemView) // 嘉宾
            videoViewList.add(view!!.findViewById<View>(R.id.guestVideoView_2) as VideoItemView)
            videoViewList.add(view!!.findViewById<View>(R.id.guestVideoView_3) as VideoItemView)
            videoViewList.add(view!!.findViewById<View>(R.id.guestVideoView_4) as VideoItemView)
            videoViewList.add(view!!.findViewById<View>(R.id.guestVideoView_5) as VideoItemView)
            videoViewList.add(view!!.findViewById<View>(R.id.guestVideoView_6) as VideoItemView)
            getHotCards()
        }

        // 设置天使流量卡 view
        setMelleRelVisible()
        setButtonBg()
        val size = videoViewList.size
        for (i in 0 until size) {
            // Each seat receives videoItems keyed by its index as a string; a missing key passes
            // null to that seat.
            videoViewList[i].setView(i, room, videoItems[i.toString()], agoraManager, listener, isVideo)
        }
        // 主持人 ID
        view!!.findViewById<TextView>(R.id.tv_daltavia_id)
                .text = "${context.getString(cn.iyidui.R.string.mi_app_name)} ${if (!TextUtils.isEmpty(room?.presenter?.getDaltaviaID())) room?.presenter?.getDaltaviaID() else ""}"

        val videoLayout = view!!.findViewById<CardView>(R.id.cupidVideoLayout)
        // Video mode uses a transparent colour background, and passing 0 clears the background.
        videoLayout.setBackgroundResource(if (isVideo) cn.iyidui.R.color.transparent else 0)

        view?.findViewById<ConstraintLayout>(R.id.clayout_hot_card)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                (AnalyticsSdk.getService(AnalyticsService::class.java))?.bindCallback(
                        ClickEvent("天使流量卡", "七人天使直播间")
                )

                // 首次点击显示规则 剩余天使流量卡大于0时
                if (HotCards.size > 0) {
                    // The rules dialog appears only on the first click that finds cards, because
                    // the cache flag is written before the dialog is shown; its confirm callback
                    // then continues to userHotCards. A null max-times setting is passed as 1.
                    if (!CacheStore.cache.getBoolean(MelleRelRules.key)) {
                        CacheStore.cache.putBoolean(MelleRelRules.key, true)
                        SevenRoomMelleRelRulesDialog(context, (v3Config?.prop_setting?.seven_angel_max_times
                                ?: 1)) {
                            userHotCards()
                        }.show()
                        return
                    }
                }
                userHotCards()
            }
        })

        if (isMePresenter) {
            view?.findViewById<LinearLayout>(R.id.llyout_laughter)?.visibility = VISIBLE
            view?.findViewById<LinearLayout>(R.id.llyout_laughter)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // Sound id 10002 plays the bundled laughter asset through the RTC service;
                    // only the presenter gets this button.
                    agoraManager.playEffect(10002, "/assets/laughter.mp3", 0, true)
                }
            })
        }
        // 邀请嘉宾
        view?.findViewById<LinearLayout>(R.id.llyout_invite_mic)?.apply {
            // The invite button is shown only to the presenter of a SEVEN_BLIND_DATE room.
            visibility = if (room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true &&
                    room.presenter.id == currentMember!!.id) {
                VISIBLE
            } else {
                GONE
            }
        }
        view?.findViewById<LinearLayout>(R.id.llyout_invite_mic)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                showInviteEvvaNixDialog(room?.chat_room_id)
            }
        })
        if (isMePresenter) view?.findViewById<TextView>(R.id.tv_alarm_video)?.visibility = VISIBLE
        // The click handler is attached for every user, but the view is made visible only for the
        // presenter here.
        view!!.findViewById<TextView>(R.id.tv_alarm_video).setOnClickListener { v -> listener.onSeatCleared() }

        if (isMePresenter && room?.isCurrentMode(Room.Mode.VIDEO) == true) {
            // The settlement button is offered only to the presenter in VIDEO mode, and the
            // handler is skipped once the angel has been settled.
            view!!.findViewById<TextView>(R.id.tv_angel_open).visibility = VISIBLE
            if (!isAngelFinish) {
                view!!.findViewById<TextView>(R.id.tv_angel_open).setOnClickListener { view6: View? ->
                    clickAngelGuardian(room)
                }
            }
        }
        // Throttles the countdown check: toSeconds truncates, so a gap of 3.9 s gives 3 and is
        // skipped, and the gap must reach 4 s to pass.
        if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - countDownTime) > 3) { // 3 秒之内只执行一次
            angelCountDown(room)
            countDownTime = System.currentTimeMillis()
        }
    }

    /**
     * Shows the award-centre icon only when show is true; a click opens the URL in the web
     * activity and does nothing when the URL is null.
     */
    fun setAwardCenter(show: Boolean?, url: String?) {
        view?.findViewById<ImageView>(R.id.iv_award_center)?.visibility = if (show == true) VISIBLE else GONE
        view?.findViewById<ImageView>(R.id.iv_award_center)?.setOnClickListener {
            if (url != null) {
                QuickPayWebViewActivity.launch(context, url)
            }
        }
    }

    /**
     * VIDEO mode swaps in the angel background and darkens the overlay controls. Other modes use
     * the friend background, unless the room id is in the configured list of rooms that keep their
     * own background.
     */
    private fun setButtonBg() {
        if (room?.isCurrentMode(Room.Mode.VIDEO) == true) {
            view?.findViewById<ImageView>(R.id.iv_video_info_bg)?.setBackgroundResource(cn.iyidui.R.drawable.bg_seven_angel_room_video_info)
            setViewBgTint(
                    view?.findViewById<TextView>(R.id.tv_daltavia_id),
                    view?.findViewById<LinearLayout>(R.id.llyout_countdown),
                    view?.findViewById<LinearLayout>(R.id.llyout_laughter),
                    view?.findViewById<View>(R.id.view_bg),
                    view?.findViewById<LinearLayout>(R.id.llyout_invite_mic),
                    view?.findViewById<DayAndWeekListView>(R.id.day_and_week)
            )
        } else {
            // 配置中的房间不替换背景
            if (v3Config?.seven_room_show_cdn_bg_list?.contains(room?.room_id) != true) {
                view?.findViewById<ImageView>(R.id.iv_video_info_bg)?.setBackgroundResource(cn.iyidui.R.drawable.bg_seven_friend_room_video_info)
            }
        }
    }

    /**
     * Applies the same translucent black tint in DARKEN mode to each given view; null views are
     * skipped.
     */
    private fun setViewBgTint(vararg views: View?) {
        for (v in views) {
            v?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#26000000"))
            v?.backgroundTintMode = PorterDuff.Mode.DARKEN
        }
    }

    /**
     * Skips the call while a previous invite dialog is still showing, so repeated taps do not
     * stack dialogs.
     */
    private fun showInviteEvvaNixDialog(chatRoomId: String?) {
        if (inviteEvvaNixDialog?.isShowing == true) return
        inviteEvvaNixDialog = SevenEvvaNixInviteDialog(context, chatRoomId).apply {
            show()
        }
    }

    /**
     * Requests up to 100 seven_angel_hot cards from the first page. A non-empty result replaces
     * HotCards and records an exposure. Empty results, failures and errors leave the list as is
     * and only resync the entry visibility.
     */
    private fun getHotCards() {
        val body = QueryMelleRelBody()
        body.prop_type = listOf("seven_angel_hot")
        body.page_index = 1
        body.page_size = 100
        val call: Call<ResponseBaseBean<SevenRoomMelleRelBeans>>? = ApiClientManager.getService(ApiService::class.java).getMelleRelList(body)
        if (call != null) {
            call.enqueueWithBaseResponse {
                onResponse { _, beans: SevenRoomMelleRelBeans? ->
                    val hotCards = beans?.prop_detail
                    if (hotCards.isNullOrEmpty()) {
                        setMelleRelVisible()
                    } else {
                        SensorsTracker.trackLiveSpecificElementExpose("天使流量卡", currentMember?.id, room?.room_id, room?.getdotPage())
                        HotCards.clear()
                        HotCards.addAll(hotCards)
                        setMelleRelVisible()
                    }

                }
                onFailure { _, _ ->
                    setMelleRelVisible()
                }
                onError { _, _ ->
                    setMelleRelVisible()
                }
            }

        }
    }

    /**
     * The entry appears only in VIDEO mode with at least one card, with the count text set to the
     * card total; otherwise the whole entry is hidden.
     */
    internal fun setMelleRelVisible() {
        // 天使模式展示
        if (room?.isCurrentMode(Room.Mode.VIDEO) == true && HotCards.size > 0) {
            view?.findViewById<ConstraintLayout>(R.id.clayout_hot_card)?.visibility = VISIBLE
            view?.findViewById<TextView>(R.id.tv_hot_card_num)?.visibility = VISIBLE
            view?.findViewById<TextView>(R.id.tv_hot_card_num)?.text = "${HotCards.size}"
        } else {
            view?.findViewById<ConstraintLayout>(R.id.clayout_hot_card)?.visibility = GONE
        }
    }

    /**
     * With no cards this does nothing. Otherwise it logs a popup exposure and shows the use
     * dialog, whose boolean result chooses between using a card and logging a cancel.
     */
    internal fun userHotCards() {
        if (HotCards.size > 0) {
            sensorsDialogExpose("使用天使流量卡")
            SevenRoomUseMelleRelDialog(context) {
                if (it) {
                    sensorsDialogClick("使用", dialogType)
                    useHotCards()
                } else {
                    sensorsDialogClick("取消", dialogType)
                }
            }.show()
        }
    }

    /**
     * Records a centre-positioned popup exposure, linked to the tracker's current refer event.
     */
    private fun sensorsDialogExpose(popup_type: String) {
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                PopupExposeEvent()
                        .setExposeReferEvent(SensorsTracker.currentReferEvent)
                        .setPopupType(popup_type)
                        .setPositionName("center")
        )
    }

    /**
     * Records which button was pressed in a centre popup together with its popup type.
     */
    private fun sensorsDialogClick(button_content: String, popup_type: String?) {
        (AnalyticsSdk.getService(AnalyticsService::class.java))?.bindCallback(
                PopupClickEvent()
                        .setButtonContent(button_content)
                        .setPosition(Position.CENTER)
                        .setPopupType(popup_type)
        )

    }

    /**
     * Sends the id of the first local card with the current angel record. On success it removes
     * that same first card locally, so the list mirrors the server's consumption without
     * refetching. The toast falls back to the default text when the server sends none.
     */
    private fun useHotCards() {
        val body = UseMelleRelBody()
        body.id = HotCards.getOrNull(0)?.id
        body.scene = "seven_angel_hot"
        body.room_id = room?.room_id?.toInt()
        body.seven_angel_record_id = room?.seven_angel_record_id
        val call: Call<ResponseBaseBean<SevenRoomUseCardSuccessBean>>? = ApiClientManager.getService(ApiService::class.java).useVirtualProp(body)
        if (call != null) {
            call.enqueueWithBaseResponse(true, callback = {
                onResponse { _, bean: SevenRoomUseCardSuccessBean? ->
                    if (HotCards.size > 0) {
                        HotCards.removeAt(0)

                        if (HotCards.size > 0) {
                            view?.findViewById<TextView>(R.id.tv_hot_card_num)?.text = "${HotCards.size}"
                        } else {
                            // When the last card is used, the entry is hidden without calling
                            // setMelleRelVisible.
                            view?.findViewById<ConstraintLayout>(R.id.clayout_hot_card)?.visibility = GONE
                        }
                    }
                    ToastUtils.showText(bean?.success_toast ?: "使用成功")
                }
            })
        }
    }

    /**
     * Clears the video surfaces of all seven seats but leaves timers and the inflated layout in
     * place.
     */
    fun clearBaseView() {
        for (videoItemView in videoViewList) {
            videoItemView.clearVideoViews()
        }
    }

    /**
     * Timers are released first so their callbacks cannot touch the views being cleared; the seats
     * are then looked up by id, and these are the same seven views held in videoViewList.
     */
    fun destroy() {
        liveTimeCount?.release()
        liveTimeCount = null

        autoInviteTimer?.release()
        autoInviteTimer = null

        // 清除所有VideoItemView
        view?.findViewById<VideoItemView>(R.id.cupidVideoView)?.clearVideoViews()
        view?.findViewById<VideoItemView>(R.id.guestVideoView_1)?.clearVideoViews()
        view?.findViewById<VideoItemView>(R.id.guestVideoView_2)?.clearVideoViews()
        view?.findViewById<VideoItemView>(R.id.guestVideoView_3)?.clearVideoViews()
        view?.findViewById<VideoItemView>(R.id.guestVideoView_4)?.clearVideoViews()
        view?.findViewById<VideoItemView>(R.id.guestVideoView_5)?.clearVideoViews()
        view?.findViewById<VideoItemView>(R.id.guestVideoView_6)?.clearVideoViews()
    }

    /**
     * Only a true value hides the seat loading indicators; false just stores the flag for the next
     * setView.
     */
    fun notifyFirstFrameLoaded(firstFrameLoaded: Boolean) {
        this.firstFrameLoaded = firstFrameLoaded
        if (firstFrameLoaded) {
            for (i in videoViewList.indices) {
                videoViewList[i].hideLoading()
            }
        }
    }

    /**
     * Clearing memberId on every seat detaches each seat from its member.
     */
    fun resetItemVideo() {
        for (videoItemView in videoViewList) {
            videoItemView.memberId = null
        }
    }

    // 每个麦位 View 中隐藏视频
    fun resetItemVideoWithSeat(seat: Int) {
        logWarning(TAG, "MoreGuestVideoView -> resetItemVideoWithSeat :: seat = $seat")
        // Seats outside 0..6 are logged and ignored.
        if (seat in 0 until videoViewList.size) {
            logWarning(TAG, "MoreGuestVideoView -> resetItemVideoWithSeat :: seat in videoViewList，so set memberId for null!")
            videoViewList[seat].memberId = null
        }
    }

    /**
     * Refreshes one seat by index without touching the others. Honey mode hides the panel, and an
     * index past the last seat is ignored.
     */
    fun updateContribution(i: Int, room: Room?, contribution: LiveContribution?, agoraManager: IRtcService,
                           listener: VideoItemView.SeatActionListener, isVideo: Boolean) {
        if (room?.isHoneyMelveRenMode == true) {
            visibility = GONE
            return
        }
        if (videoViewList.size <= i) {
            return
        }
        videoViewList[i].setView(i, room, contribution, agoraManager, listener, isVideo)
    }

    /**
     * Collects the ids of the members who are speaking and triggers the effect on every seat whose
     * member id is in that set. A null message or an empty list does nothing.
     */
    fun showSpeakEffect(bean: CustomMsg?) {
        bean?.let { customMsg ->
            if (customMsg.speakings.isNullOrEmpty()) {
                return
            }
            // 选出正在说话嘉宾的id
            val speakMemberIds = customMsg.speakings.toSet()

            videoViewList.forEach {
                it.member?.id.let { id ->
                    if (speakMemberIds.contains(id)) {
                        it.showSpeakEffect()
                    }
                }
            }
        }
    }

    /**
     * Formats seconds as zero-padded minutes:seconds with no hour field. For example 125 gives
     * "02:05", and 3725 gives 62 minutes and 5 seconds, shown as "62:05".
     */
    fun toTime(time: Long): String {
        val minTime = TimeUnit.SECONDS.toMinutes(time)
        val secondTime = time % 3600 % 60
        return "${if (minTime < 10) "0" else ""}$minTime:${if (secondTime < 10) "0" else ""}$secondTime"

    }

    // 自动邀请按钮倒计时
    private fun autoInviteTimerCountDown() {
        // The button is disabled and restyled as a countdown until enableSevenEvvanixAutoInvite
        // restores it.
        view?.findViewById<TextView>(R.id.tv_auto_invite)?.isEnabled = false
        view?.findViewById<TextView>(R.id.tv_auto_invite)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        view?.findViewById<TextView>(R.id.tv_auto_invite)?.setBackgroundResource(cn.iyidui.R.drawable.shape_auto_invite_count_down_bg)

        autoInviteTimer?.release()
        if (autoInviteTimer == null) {
            // 180001 ms instead of 180000 makes the first tick truncate to 180 and show "180s"; a
            // tick that truncates to 0, or the finish callback, re-enables the button.
            autoInviteTimer = CountDownHelper(
                    180001L,
                    1000L,
                    {
                        val timeRemaining = TimeUnit.MILLISECONDS.toSeconds(it)
                        if (timeRemaining > 0) {
                            view?.findViewById<TextView>(R.id.tv_auto_invite)?.text = "${timeRemaining}s"
                        } else {
                            enableSevenEvvanixAutoInvite()
                        }
                    }, {
                enableSevenEvvanixAutoInvite()
            })
        }

        autoInviteTimer?.start()
    }

    // 启动自动邀请按钮
    private fun enableSevenEvvanixAutoInvite() {
        view?.findViewById<TextView>(R.id.tv_auto_invite)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
        view?.findViewById<TextView>(R.id.tv_auto_invite)?.isEnabled = true
        view?.findViewById<TextView>(R.id.tv_auto_invite)?.text = "自动\n邀请"
        view?.findViewById<TextView>(R.id.tv_auto_invite)?.setBackgroundResource(cn.iyidui.R.drawable.daltavia_shape_circle_translucent2)
    }

    // 自动邀请
    private fun sevenEvvanixAotuInvite(room: Room?) {
        if (room?.hasFemaleOnStage() == false) {
            ToastUtils.showText(context.getString(cn.iyidui.R.string.seven_evvanix_invite_no_female_desc))
            return
        }

        ApiManager.getInstance().setRoomsButton(room?.room_id).enqueue(object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>) {
                // Responses that arrive after the host activity is no longer valid are dropped
                // before any view is touched.
                if (!ActivityUtils.isValid(context)) return
                if (response.isSuccessful) {
                    autoInviteTimerCountDown()
                } else {
                    val result = ApiManager.handleResponseSimple(context, response)
                    if (result != null) {
                        if (result.code == 50001) {
                            autoInviteTimeOut = true
                            view?.findViewById<TextView>(R.id.tv_auto_invite)?.visibility = GONE
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                if (!ActivityUtils.isValid(context)) return
                ApiManager.showNetworkError(context, "请求失败: ", t)
            }
        })
    }

}
