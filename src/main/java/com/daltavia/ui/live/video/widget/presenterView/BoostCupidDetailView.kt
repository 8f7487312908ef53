/*
 * A bottom overlay for a matchmaker boost board inside a video room. setView stores the room,
 * role, listeners and launch mode, hides every section, then calls initData(true); that method
 * fetches the boost gift list and shows either the role-specific board list or the submit board.
 * Tapping a gift goes through a confirmation dialog to postHelpMatcherAssistant, which sends the
 * gift and on success reloads the list through initData(false). One VisibilityListener built in
 * initListeners is shared with the nested submit board view and drives overlay visibility, the top
 * area and the scroll-conflict callback. The view registers on the event bus in init and
 * unregisters on detach.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getSensorsGuestList
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.gift.bean.EventOpenBoostLottery
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.video.adapter.BoostCupidDataAdapter
import com.daltavia.ui.live.video.adapter.BoostCupidDataViewHolder
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean
import com.daltavia.ui.live.video.bean.BoostCupidGiftItem
import com.daltavia.ui.live.video.bean.BoostSetting
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.events.EventHideBoostCupidEntry
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.CashierWebViewActivity
import com.daltavia.view.common.CustomHintDialog
import me.daltavia.databinding.LayoutBoostCupidDetailViewBinding
import app.AppUtils
import app.InviteDialogGuard
import app.config3.BoostConfig
import app.source.SourceManager
import app.live.gift.LiveRoomHelper
import app.pklive.room.getPkRoomStyle
import app.common2.ToastUtil
import app.util5.PrefUtils
import app.util5.ImageLoader
import app.util5.AppNavigator
import app.util5.logWarning
import app.web.url.H5UrlConfig
import app.analytics2.SensorsTracker
import app.analytics2.RoomTypeTracker
import api.ApiManager
import brirovia.cache.BriroViaCache
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@desc 红娘助力详情页面的所有页面控制类
 */
class BoostCupidDetailView : LinearLayout {

    /**
     * Both constructors end in init, so binding, listeners and event bus registration exist before
     * any public method is called.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Null until init inflates the layout; every access goes through a safe call, so calls made
     * before inflation do nothing.
     */
    private var binding: LayoutBoostCupidDetailViewBinding? = null
    private var videoRoom: VideoRoom? = null

    //礼物列表数据
    private var list: MutableList<BoostCupidGiftItem>? = null

    /**
     * Stored by setView and read by fillSeeBoostCupidBoardData to choose ordering; a null role
     * leaves the list adapter untouched.
     */
    var role: BoostRole? = null

    //判断是送礼还是查看Board或是提交Board
    private var viewType: ViewType? = null
    private var currentMember: CurrentMember? = null
    private var sendGiftListener: SendGiftsView.SendGiftListener? = null
    private var boostSetting: BoostSetting? = null
    private var boostDetailScrollConflict: ScrollConflictListener? = null
    /**
     * Overwritten by both setView and openLotteryPanel, and passed back into setView when a
     * MiniBar transition reloads the overlay.
     */
    private var boostCupidDetailLaunchMode: LaunchMode? = null
    private var config: V3ModuleConfig? = null
    private var layoutManager: LinearLayoutManager? = null

    //送礼确认弹窗
    private var customHintDialog: CustomHintDialog? = null
    /**
     * initListeners replaces this with its own implementation during construction and hands that
     * same object to submitBoardView, so assigning a new value later does not change the reference
     * the submit board holds.
     */
    var onBoostCupidDetailVisibility: BoostCupidSubmitBoardView.VisibilityListener? = null

    /**
     * The member, boost setting and config are read before inflation. The layout is inflated with
     * attachToRoot true, so its root becomes a child of this view. Listeners are wired only after
     * binding exists.
     */
    private fun init() {
        currentMember = ExtCurrentMember.mine(context)
        boostSetting = BoostConfig.getBoostSetting()
        config = PrefUtils.getV3ModuleConfig(InviteDialogGuard.getAppContext())
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.layout_boost_cupid_detail_view, this, true
        )
        initListeners()
        // Paired with destroy, which onDetachedFromWindow calls.
        EventBusManager.register(this)
    }

    /**
     *@Desc:初始化各种点击监听
     */
    private fun initListeners() {
        // Closing goes through the shared listener rather than setting visibility directly, so the
        // scroll-conflict callback is notified as well.
        binding?.ivClose?.setOnClickListener {
            onBoostCupidDetailVisibility?.onBoardVisibleChanged(false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding?.ivRule?.setOnClickListener(object : NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(v: View?) {
                gotoGiftGivingRulePage()
            }
        })
        onBoostCupidDetailVisibility = object : BoostCupidSubmitBoardView.VisibilityListener {
            override fun onStatusChanged(
                viewType: ViewType,
                launchMode: LaunchMode?
            ) {
                logWarning(TAG, "changeUiByViewType :: launchMode = ${when (launchMode) {
                    LaunchMode.MiniBar -> "MiniBar"
                    LaunchMode.OperationBanner -> "OperationBanner"
                    else -> "other"
                }}")
                // For LotteryBoard the stored boostCupidDetailLaunchMode is passed on, not the
                // launchMode argument of this callback.
                when (viewType) {
                    //切换到抽奖页面的时候，隐藏
                    ViewType.LotteryBoard -> {
                        openLotteryPanel(boostCupidDetailLaunchMode)
                    }

                    ViewType.UserSeeBoard, ViewType.MatcherSeeBoard -> {
                        // A MiniBar launch reruns setView with the fields already stored, which
                        // hides everything and reloads from the server; any other launch mode just
                        // hides the overlay.
                        if (launchMode == LaunchMode.MiniBar) {
                            setView(
                                viewType, videoRoom, role, sendGiftListener,
                                boostDetailScrollConflict, boostCupidDetailLaunchMode
                            )
                        } else {
                            onBoardVisibleChanged(false)
                        }
                    }

                    // PrizeHistory, SelectGift and SubmitBoard cause no change here.
                    ViewType.PrizeHistory -> {
                    }
                    else -> {}
                }
            }

            // true makes the view VISIBLE and false makes it GONE, never INVISIBLE; the
            // scroll-conflict listener gets the same flag afterwards.
            override fun onBoardVisibleChanged(isShow: Boolean) {
                if (isShow) {
                    logWarning(TAG, "initListeners :: boostCupidDetailVisibility : visible")
                    visibility = View.VISIBLE
                } else {
                    logWarning(TAG, "initListeners :: boostCupidDetailVisibility : gone")
                    visibility = View.GONE
                }
                boostDetailScrollConflict?.onVisibilityChanged(isShow)
            }

            override fun onDetailVisibleChanged(isShowSubmitBoard: Boolean) {
                topViewVisibility(isShowSubmitBoard)
            }

        }
        // The submit board reports its state changes through this same instance, so its callbacks
        // land in the when block above.
        binding?.submitBoardView?.onBoostCupidDetailVisibility = onBoostCupidDetailVisibility
        binding?.emptyView?.setOnClickListener {
            // Tapping the empty area dismisses the overlay unless the submit board reports
            // SubmitBoard or SelectGift; a null status counts as dismissable.
            val viewType = status()
            if (viewType != ViewType.SubmitBoard && viewType != ViewType.SelectGift) {
                onBoostCupidDetailVisibility?.onBoardVisibleChanged(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // A click listener makes the content clickable, so it consumes taps and they are not
        // passed to views underneath.
        binding?.flContent?.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        onItemClick = object : BoostCupidDataViewHolder.OnGiftClickListener {
            override fun onGiftClick(item: BoostCupidGiftItem) {
                item ?: return

                //神策埋点（红娘助力-单品助力按钮）
                SensorsTracker.trackViewEvent("帮ta助力")
                // A dialog that is still showing is reused; otherwise a new one is built, so the
                // callback always captures the item from the latest click.
                if (customHintDialog?.isShowing != true) {
                    customHintDialog =
                        CustomHintDialog(context, object : CustomHintDialog.CustomHintDialogCallback {
                            override fun onPositiveBtnClick(dialog: CustomHintDialog) {
                                // Saves the checkbox state under the same key that is passed to
                                // showBoostCupidDialog below.
                                PrefUtils.commitBoolean(
                                    context,
                                    "boost_cupid_no_show_spend_gift_dialog",
                                    customHintDialog?.getCheckBox()?.isChecked ?: false
                                )
                                postHelpMatcherAssistant(item)
                            }

                            override fun onNegativeBtnClick(dialog: CustomHintDialog) {
                            }
                        })
                }
                // When showBoostCupidDialog returns false, the gift is sent at once without
                // waiting for the positive button. When it returns true, sending happens only from
                // onPositiveBtnClick.
                if (customHintDialog?.showBoostCupidDialog(
                        "点击帮Ta助力后,将会送出对应礼物",
                        true,
                        "boost_cupid_no_show_spend_gift_dialog"
                    ) == false
                ) {
                    postHelpMatcherAssistant(item)
                }
            }
        }

    }

    /**
     * Assigned in initListeners and passed to every adapter that fillSeeBoostCupidBoardData
     * creates.
     */
    private var onItemClick: BoostCupidDataViewHolder.OnGiftClickListener? = null

    //打开抽奖面板
    private fun openLotteryPanel(boostCupidDetailLaunchMode: LaunchMode?) {
        // Keeps the mode so that a later MiniBar reload through setView receives it again. It then
        // hides the top area through the shared listener.
        this.boostCupidDetailLaunchMode = boostCupidDetailLaunchMode
        //隐藏顶部父布局View
        onBoostCupidDetailVisibility?.onDetailVisibleChanged(false)
        logWarning(TAG, "openLotteryPanel ,role = ${when (role) {
            BoostRole.User -> "user"
            BoostRole.Matcher -> "matcher"
            else -> "other"
        }}")
    }

    /**
     *@Desc:跳转到规则页
     */
    fun gotoGiftGivingRulePage() {
        // The current time is appended as the t parameter, so each request URL is different.
        val gotoUrl =
            H5UrlConfig.matchmakerTwoRulesUrl.toString() + "?t=" + System.currentTimeMillis()
        val intent = Intent(context, CashierWebViewActivity::class.java)
        intent.putExtra("url", gotoUrl)
        context.startActivity(intent)
    }

    //帮Ta助力
    internal fun postHelpMatcherAssistant(item: BoostCupidGiftItem) {
        //dot打点接口
        val model = BriroViaModel().page("assist")
        // The dot model for page "assist" is cached under "/gift/" before the send request is
        // made.
        BriroViaCache.instance.cacheBriroVia("/gift/", model)
        // The room type comes from the PK room style when a PK room exists; otherwise it falls
        // back to GiftRoomType.VideoRoom.
        val videoState = LiveRoomHelper.getPkLiveRoom()?.getPkRoomStyle()?.value
            ?: GiftRoomType.VideoRoom.value

        // The gift id and boost item id come from the tapped item, and the target member and room
        // id come from videoRoom; a missing recom_id is sent as an empty string.
        ApiManager.getInstance().sendGift(
            item.gift_id,
            videoRoom?.member?.member_id,
            videoState,
            videoRoom?.room_id,
            1,
            GiftPageType.BOOST_GIFTS.value,
            0,
            item.id,
            videoRoom?.recom_id ?: ""
        ).enqueue(object : Callback<GiftConsumeRecord?> {
            override fun onFailure(call: Call<GiftConsumeRecord?>?, t: Throwable?) {
                ApiManager.showNetworkError(context, "赠送失败", t)
            }

            override fun onResponse(
                call: Call<GiftConsumeRecord?>?,
                response: Response<GiftConsumeRecord?>?
            ) {
                // The response may arrive after the screen has gone, so nothing is touched in that
                // case. onFailure has no such check.
                if (!ActivityUtils.isActivityAlive(context)) return
                val isSuccess = response?.isSuccessful() ?: false
                if (isSuccess) {
                    val gift: GiftConsumeRecord? = response?.body()
                    // A boost_result of 1 shows the boost toast. Any other value, including a null
                    // body, updates the entry with 1 and shows the sent toast.
                    if (gift?.boost_result == 1) {
                        ToastUtil.showTextDefault("助力成功")
                    } else {
                        //礼物送出成功
                        BoostCupidEntryView.updateEntry(1)
                        ToastUtil.showTextDefault("成功送出")
                    }
                    //通知送礼回调
                    sendGiftListener?.onGiftConsumed(
                        videoRoom?.member?.member_id,
                        gift
                    )
                    sensorsStat(response?.body(), videoRoom?.recom_id)
                    // Passing false reloads the list and refills only the board adapter; the
                    // submit page and the top area are not reopened.
                    initData(false)
                } else {
                    val result: ApiResult? = ApiManager.parseResponse(response)
                    // Code 50002 shows the buy-roses hint and opens the purchase page priced at
                    // this gift. Code 501000 shows the server error text. Any other failure shows
                    // nothing.
                    if (result?.code == 50002) {
                        ToastUtil.showTextDefault(
                            context?.getString(R.string.buy_roses_hint)
                        )
                        AppNavigator.buyRoseWithPrice(
                            context,
                            "page_live_video_room",
                            null,
                            item.gift_price
                        )
                    } else if (result?.code == 501000) {
                        ToastUtil.showTextDefault(result.error)
                    }
                }
            }
        })
    }

    /**
     *@Desc:根据【角色】初始化Board
     */
    private fun initBoardByRole(bean: BoostCupidDetailBean?) {
        // Shows the user bag area and the see-board container, which setView hid beforehand.
        binding?.flUserBagView?.setVisibility(View.VISIBLE)
        if (binding?.llUserSeeBoard?.visibility == View.GONE) {
            binding?.llUserSeeBoard?.setVisibility(View.VISIBLE)
        }
        // The red envelope view is looked up by id on each call and given the whole bean.
        findViewById<BoostCupidRedEnvelopeView>(me.daltavia.R.id.boost_cupid_red_envelope_user)?.setView(bean)
        fillSeeBoostCupidBoardData()
    }

    /**
     *@Desc:初始化赠送礼物列表和清空任务列表
     */
    private fun initData(showSubmitPage: Boolean) {
        // Requests with EntryPage.DetailPage, which sends the value "detail_page", for the current
        // room and member.
        ApiManager.getInstance().getBoostGiftList(
            EntryPage.DetailPage.value,
            videoRoom?.room_id,
            videoRoom?.member?.member_id
        )
            .enqueue(object : Callback<BoostCupidDetailBean?> {
                override fun onFailure(call: Call<BoostCupidDetailBean?>?, t: Throwable?) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }

                override fun onResponse(
                    call: Call<BoostCupidDetailBean?>?,
                    response: Response<BoostCupidDetailBean?>?
                ) {
                    if (!ActivityUtils.isActivityAlive(context)) return
                    val isSuccess = response?.isSuccessful() ?: false
                    if (isSuccess) {
                        // The empty view becomes visible on every successful response, before the
                        // list is checked.
                        binding?.emptyView?.setVisibility(VISIBLE)
                        val bean = response?.body()
                        list = bean?.boost_gift_list
                        // With a non-empty list and showSubmitPage true, a see-board viewType
                        // fills the board and SubmitBoard fills the submit view. Any other
                        // viewType shows neither, but the top area and reset text are still set.
                        if (list?.isNullOrEmpty() == false) {
                            if (showSubmitPage) {
                                //显示用户和匹配人的页面
                                if ((viewType == ViewType.MatcherSeeBoard || viewType == ViewType.UserSeeBoard)) {
                                    initBoardByRole(bean)
                                } else if (viewType == ViewType.SubmitBoard) { //显示提交的页面
                                    binding?.submitBoardView?.visibility = View.VISIBLE
                                    binding?.submitBoardView?.fillData(list, restHour())
                                }
                                topViewVisibility(true)
                                // With reset_hour 6 the text reads "每天6点清空任务清单"; a missing setting
                                // also yields 6.
                                binding?.tvSixClear?.text = "每天" + restHour() + "点清空任务清单"
                            } else {
                                //填充Board数据
                                fillSeeBoostCupidBoardData()
                            }
                        } else {
                            //没有礼物
                            onBoostCupidDetailVisibility?.onBoardVisibleChanged(false)
                            EventBusManager.post(EventHideBoostCupidEntry())
                        }
                    } else {
                        // Non-success responses go to handleResponseSimple; the list and views
                        // keep their earlier state.
                        ApiManager.handleResponseSimple(context, response)
                    }
                }
            })
    }

    /**
     *@Desc:填充数据
     */
    private fun fillSeeBoostCupidBoardData() {
        // The layout manager is created once and reused; a new adapter is built on every call.
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context)
            binding?.rvBoostCupidData?.layoutManager = layoutManager
        }
        when (role) {
            // Users see a copy sorted by index, so indexes 3, 1, 2 display as 1, 2, 3. Matchers
            // see the list in server order.
            BoostRole.User -> {
                binding?.rvBoostCupidData?.adapter = BoostCupidDataAdapter(
                    context,
                    list?.sortedBy { it.index },
                    BoostRole.User,
                    onItemClick
                )
            }

            BoostRole.Matcher -> {
                binding?.rvBoostCupidData?.adapter =
                    BoostCupidDataAdapter(context, list, BoostRole.Matcher, onItemClick)
            }

            else -> {}
        }
    }

    /**
     * true shows rlDetailTop and false hides it; the visibility checks skip assignments that would
     * change nothing.
     */
    private fun topViewVisibility(isConsumed: Boolean) {
        //切换顶部父布局View的显示
        if (isConsumed) {
            if (binding?.rlDetailTop?.visibility == GONE) {
                binding?.rlDetailTop?.visibility = VISIBLE
            }
        } else {
            if (binding?.rlDetailTop?.visibility == VISIBLE) {
                binding?.rlDetailTop?.visibility = GONE
            }
        }
    }

    /**
     * 刷新整个浮层
     */
    fun setView(
        viewType: ViewType?, videoRoom: VideoRoom?, role: BoostRole?,
        sendGiftListener: SendGiftsView.SendGiftListener?,
        boostDetailScrollConflict: ScrollConflictListener?,
        boostCupidDetailLaunchMode: LaunchMode?
    ) {
        //神策埋点
        val sensorsTracker = SensorsTracker
        // Each setView call first reports a popup exposure tagged with the current page name.
        sensorsTracker.trackSensorsEvent(
            "common_popup_expose",
            SensorsModel.build()
                .common_popup_position("bottom")
                .common_popup_type("红娘助力单")
                .title(sensorsTracker.currentPageName)
        )
        //隐藏顶部父布局View
        topViewVisibility(false)
        //显示浮层View
        if (visibility == View.GONE) {
            // This runs before the new arguments are stored, so the scroll-conflict callback it
            // fires is the one kept from an earlier setView call, or none on the first call.
            onBoostCupidDetailVisibility?.onBoardVisibleChanged(true)
        }
        //隐藏提交任务页面和查看Board页面
        if (binding?.submitBoardView?.visibility == View.VISIBLE) {
            binding?.submitBoardView?.visibility = View.GONE
        }
        if (binding?.llUserSeeBoard?.visibility == View.VISIBLE) {
            binding?.llUserSeeBoard?.visibility = View.GONE
        }
        binding?.emptyView?.setVisibility(View.GONE)
        // The fields are stored only after the sections are hidden; initData(true) then uses them
        // to show the matching section again.
        this.viewType = viewType
        this.videoRoom = videoRoom
        this.role = role
        this.sendGiftListener = sendGiftListener
        this.boostDetailScrollConflict = boostDetailScrollConflict
        this.boostCupidDetailLaunchMode = boostCupidDetailLaunchMode
        //初始化头像
        ImageLoader.getInstance().loadCircle(
            context,
            binding?.ivMatcherImg,
            videoRoom?.member?.avatar_url,
            R.drawable.mi_img_avatar_default
        )
        //初始化礼物列表和清空任务列表
        initData(true)
    }

    /**
     *@Desc:助力后更新详情页数据
     */
    fun updateDetailViewAfterHelpAssistant(bean: BoostCupidDetailBean?) {
        // Updates are ignored when the screen is gone or the pushed list is null or empty.
        val boostGiftList = bean?.boost_gift_list
        if (!ActivityUtils.isActivityAlive(context) || boostGiftList.isNullOrEmpty()) {
            return
        }
        // The update applies only when the bean's live_room_id, converted to a string, equals the
        // current room id; otherwise the board stays as it is.
        if (videoRoom?.room_id == bean?.live_room_id?.toString()) {
            //初始化礼物列表数据
            list = boostGiftList
            //初始化红包状态
            findViewById<BoostCupidRedEnvelopeView>(me.daltavia.R.id.boost_cupid_red_envelope_user)?.setView(bean)
            //刷新Board礼物列表
            fillSeeBoostCupidBoardData()
        }
    }

    /**
     * 打开抽奖面板事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventOpenLotteryPanel(event: EventOpenBoostLottery) {
        // Subscribed on the main thread. Once the activity check passes, the lottery panel opens
        // in OperationBanner mode.
        logWarning(TAG, "eventOpenLotteryPanel :: context : before")
        if (!ActivityUtils.isActivityAlive(context)) {
            return
        }
        logWarning(TAG, "eventOpenLotteryPanel :: context : after")
        openLotteryPanel(LaunchMode.OperationBanner)
    }

    /**
     * Registration happens only in init, so after a detach this view receives no more events even
     * if it is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroy()
    }

    /**
     * Public, so a holder can unregister the view before it detaches.
     */
    fun destroy() {
        EventBusManager.unregister(this)
    }

    /**
     *  打开【提交任务】
     */
    fun showBoostCupidSubmitBoard() {
        // Delegates entirely to the nested submit board view.
        binding?.submitBoardView?.showBoostCupidSubmitBoard()
    }

    /**
     * 获取当前页面的状态
     */
    fun status(): ViewType? {
        // Returns the nested submit board's state, or null when there is no binding.
        return binding?.submitBoardView?.status()
    }

    /**
     * 助力单过期
     */
    fun boostCupidBoardLossEffect() {
        // Shows the expiry toast and hides the overlay through the shared listener.
        ToastUtil.showTextDefault("助力单过期")
        onBoostCupidDetailVisibility?.onBoardVisibleChanged(false)
    }

    /**
     *@Desc:每天重置任务的时刻（小时）
     */
    private fun restHour(): String {
        // Falls back to "6" when the setting or its reset_hour is null.
        return boostSetting?.reset_hour?.toString() ?: "6"
    }

    /**
     * 浮层曝光类型
     */
    enum class EntryPage(val value: String) {
        //详情页曝光
        DetailPage("detail_page"),

        //进入房间
        EnterRoom("enter_room")
    }

    /**
     * Returns without tracking when the record or its gift is missing. The rose amount is count
     * times price, for example 3 gifts at 10 give 30.
     */
    private fun sensorsStat(record: GiftConsumeRecord?, recom_id: String? = null) {
        val gift = record?.gift ?: return
        val sensorsTracker = SensorsTracker
        sensorsTracker.trackSensorsEvent(
            "gift_sent_success",
            SensorsModel.build()
                .rose_consume_amount(record.count * gift.price)
                .situation_type(RoomTypeTracker
                    .roomType.value ?: "")
                .room_ID(videoRoom?.room_id)
                .recom_id(recom_id)
                .guest_list(
                    videoRoom?.getSensorsGuestList(
                        currentMember
                    )
                )
                .target_ID(videoRoom?.member?.member_id)
                .gift_name(record.gift.name)
                .gift_ID("${record.gift.gift_id}")
                .gift_amount(record.count)
                .gift_price(record.gift.price)
                .target_user_state(
                    AppUtils.getMemberSeatState(
                        context,
                        videoRoom?.member?.member_id
                    )
                )
                .user_state(
                    AppUtils.getMemberSeatState(
                        context,
                        currentMember?.id
                    )
                )
                .gift_sent_is_onface(record.gift.face_res)
                .enter_type(SourceManager.getSource())
                .gift_sent_success_refer_event("送礼助力")
        )
    }

    companion object {
        /**
         * Log tag for every logWarning call in this view.
         */
        private const val TAG: String = "BoostCupidDetailView"
    }

    /**
     * 浮层状态的类型
     */
    enum class ViewType {
        /**
         * 选择礼物Page
         */
        SelectGift,

        /**
         * 提交任务Page
         */
        SubmitBoard,

        /**
         * 匹配人选看Page
         */
        MatcherSeeBoard,

        /**
         * 用户选看Page
         */
        UserSeeBoard,

        /**
         * 打开抽奖面板Page
         */
        LotteryBoard,

        /**
         * 历史中奖内容Page
         */
        PrizeHistory
    }

    /**
     * 助力按钮触发的页面类型
     */
    enum class LaunchMode {
        //挂件
        MiniBar,

        //页面
        OperationBanner
    }

    /**
     * Called from onBoardVisibleChanged with the new visibility each time the overlay is shown or
     * hidden.
     */
    interface ScrollConflictListener {
        fun onVisibilityChanged(visible: Boolean)
    }
}
