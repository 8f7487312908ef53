/*
 * Shows a paged list of gifts received by one member, with a guardian card above it and a bar
 * below it for the viewer's own actions. The bar's buttons either send roses or trigger a noble
 * identity action. init stores the target member and scene, wires the title bar and buttons, loads
 * the config, and then requests page 1. Each successful response goes through initAdapter. On page
 * 1 that also refreshes the guardian card (refreshGuradView) and the viewer's bar
 * (refreshBottomMine), and every page appends rows to the shared list. Sending roses or a noble
 * action reloads page 1 after one second on the main-thread handler, and onDestroy clears that
 * handler.
 */
package com.daltavia.ui.gift.widget

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiManager
import gift.apm.PageNameHolder
import app.AppUtils
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ParseUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getSensorsGuestList
import com.daltavia.ui.gift.bean.EventGuard
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.bean.GiftGivingMine
import com.daltavia.ui.gift.bean.GiftGivingTopGuard
import com.daltavia.ui.gift.bean.GuradianGift
import com.daltavia.ui.gift.bean.NeedRoses
import com.daltavia.ui.gift.bean.V2GiftGivingResponse
import com.daltavia.ui.gift.adapter.V2GiftGivingAdapter
import com.daltavia.ui.live.video.bean.ApiResult2
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.NobleVipActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.RefreshLayout
import app.common2.ToastUtil
import brirovia.cache.BriroViaCache
import app.eventbus.EventBusHelper
import me.daltavia.databinding.LayoutGiftGivingViewBinding
import app.relation.config.NetCommonCallback
import app.relation.config.VideoRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.MmkvPrefs
import app.util5.PrefUtils
import app.util5.logWarning
import app.web.url.H5UrlConfig

/**
 * Nothing is loaded until init is called; until then only the inflated layout is shown.
 */
class GiftGivingView : RelativeLayout {
    /**
     * Both constructors inflate the same layout attached to this view and keep the binding in
     * self, which every other method reaches through safe calls.
     */
    constructor(context: Context?) : super(context) {
        self = DataBindingUtil.inflate<LayoutGiftGivingViewBinding>(
            LayoutInflater.from(context),
            R.layout.layout_gift_giving_view,
            this,
            true
        )
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        self = DataBindingUtil.inflate<LayoutGiftGivingViewBinding>(
            LayoutInflater.from(context),
            R.layout.layout_gift_giving_view,
            this,
            true
        )
    }

    companion object {
        /**
         * Preference key read in initTitle and set by hideGiftGivingRuleBubble; once it is true
         * the rule bubble is never shown again.
         */
        private val GIFT_GIVING_RULE_BUBBLE_GUIDE = "gift_giving_rule_bubble_guide"

        /**
         * 打开名片页
         */
        fun openMemberDetail(context: Context?, memberId: String?, abnormal_status: Int?) {
            // Status 1 shows the abnormal-account toast and status 2 or 3 shows the deregistered
            // toast. Any other value, null included, navigates only when both the context and
            // memberId are present; otherwise it shows the parameter-error toast.
            when (abnormal_status) {
                1 -> ToastUtil.showTextDefault("该用户账号异常")
                2, 3 -> ToastUtil.showTextDefault("该用户已注销")
                else -> if (context == null || StringUtils.isEmptyString(memberId)) {
                    ToastUtil.showTextDefault("参数异常")
                } else {
                    AppNavigator.openMemberDetail(context, memberId, "page_gift_list")
                }
            }
        }
    }

    /**
     * Built once in initAdapter on the first successful response; later responses only call
     * notifyDataSetChanged on it.
     */
    private var adapter: V2GiftGivingAdapter? = null
    private var currentMember: CurrentMember? = null
    /**
     * Last value passed to refreshGuradView; it is read for setShowRanking only when the adapter
     * is first created.
     */
    private var guard: GiftGivingTopGuard? = null
    /**
     * leftBeforeEvent, leftBtnAppClickContent and leftBtnNeedRoses are written by
     * refreshBottomMine and read by the left button's click listener from initBottomMineView.
     */
    private var leftBeforeEvent: String? = null
    private var leftBtnAppClickContent: String? = null
    private var leftBtnNeedRoses: NeedRoses? = null
    private var memberId: String? = null
    private var mine: GiftGivingMine? = null
    /**
     * The right-button counterparts of the left fields, filled by the same refresh and read by the
     * right button's listener.
     */
    private var rightBeforeEvent: String? = null
    private var rightBtnAppClickContent: String? = null
    private var rightBtnNeedRoses: NeedRoses? = null
    private var sceneId: String? = null
    private var sceneType: String? = null
    private var v3uration: V3Configuration? = null
    private var videoRoom: VideoRoom? = null
    private val TAG = GiftGivingView::class.java.simpleName
    /**
     * The same instance is handed to the adapter, so clear and addAll here become visible once
     * notifyDataSetChanged runs.
     */
    private val list = ArrayList<GuradianGift>()
    /**
     * The next page to request. It is reset to 1 by pull-to-refresh, the retry tap, a successful
     * send and a noble action, and it increments only when a non-empty page arrives.
     */
    private var page = 1
    /**
     * These config counts are kept as strings and parsed in refreshBottomMine. They override the
     * server's need_rose only when the parsed value is above zero.
     */
    private var configStartGuardRoseCount = ""
    private var configStrengthenGuardRoseCount = ""
    /**
     * Main-looper handler that runs the bubble auto-hide and the delayed reloads; onDestroy
     * removes all of its pending callbacks and messages.
     */
    private var delayHandelr: Handler? = Handler(Looper.getMainLooper())
    private var recomId: String? = ""
    //非贵族
    private var NO_NOBLE = 0

    //贵族
    private var NOBLE = 1

    //贵族身份外显
    private var NOBLEIDENTITY = 2
    /**
     * -1 means the left button sends roses. setBottomType sets it to NO_NOBLE, NOBLE or
     * NOBLEIDENTITY, which switches the left button to postMysteryMan.
     */
    private var nobleStatus = -1
    private var self: LayoutGiftGivingViewBinding? = null

    /**
     * 初始化
     */
    fun init(
        memberId: String?,
        sceneId: String?,
        sceneType: String?,
        recomId: String?,
        videoRoom: VideoRoom?
    ) {
        this.memberId = memberId
        this.sceneId = sceneId
        this.sceneType = sceneType
        this.recomId = recomId
        this.videoRoom = videoRoom
        // With an empty memberId nothing is wired or requested, and the view keeps its inflated
        // defaults.
        if (!StringUtils.isEmptyString(memberId)) {
            // The steps run in this order so that currentMember and the config counts are loaded,
            // and the button listeners attached, before the request's callback can use them.
            initTitle()
            initData()
            initTop()
            initBottomMineView()
            apiGetReceiveGifts()
        }
    }

    fun onDestroy() {
        // Clears pending bubble hides and delayed reloads posted by this view.
        delayHandelr?.removeCallbacksAndMessages(null)
    }

    private fun initTitle() {
        self?.let {
            it.loadingView?.hide()
            it.naviBar?.root?.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.mi_bg_white_color
                )
            )
            // The back arrow is shown here; its click handler is attached further down.
            it.naviBar?.leftImage?.let { iv ->
                iv.visibility = VISIBLE
            }
            it.naviBar?.title?.text = "15天守护榜"
            it.naviBar?.rightImage?.let { iv ->
                iv.visibility = VISIBLE
                iv.setImageResource(R.drawable.daltavia_icon_guradian_gift8)
                // The bubble is hidden before the rule page opens, so tapping help also stores the
                // flag that stops the bubble from returning.
                iv.setOnClickListener { view: View ->
                    hideGiftGivingRuleBubble()
                    SensorsTracker.trackViewWithTitle("15天礼物赠送榜", "礼物榜帮助")
                    gotoGiftGivingRulePage()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            // Finishing happens only when the view's context is an Activity; in any other context
            // the tap is only tracked.
            it.naviBar?.leftImage?.setOnClickListener { view: View ->
                if (context is Activity) {
                    SensorsTracker.trackDefaultEvent()
                    (context as Activity).finish()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        // The bubble shows on every load until the flag is stored, whether that comes from a tap
        // on help or from the 5-second timeout below.
        if (!MmkvPrefs.getBoolean(context, GIFT_GIVING_RULE_BUBBLE_GUIDE)) {
            self?.thirdImageView?.visibility = View.VISIBLE

            //5 秒后自动消失
            delayHandelr?.postDelayed({ hideGiftGivingRuleBubble() }, 5000)
        }
    }

    private fun initData() {
        // Loads the viewer and both configurations synchronously. A missing module config leaves
        // both rose overrides empty, so the server values stay in effect.
        currentMember = ExtCurrentMember.mine(context)
        v3uration = PrefUtils.getV3Configuration(context)
        val config = PrefUtils.getV3ModuleConfig(context)
        configStartGuardRoseCount = config?.start_guard_rose_count ?: ""
        configStrengthenGuardRoseCount = config?.strengthen_guard_rose_count ?: ""
    }

    /**
     * Both privilege rows inside the divider layout open the same rule page, so the link works
     * whichever guardian layout is visible.
     */
    private fun initTop() {
        self?.let {
            it.divider?.findViewById<LinearLayout>(me.daltavia.R.id.llPrivilegeList)?.let { ll ->
                ll.setOnClickListener { v ->
                    gotoGiftGivingRulePage()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
        self?.let {
            it.divider?.findViewById<LinearLayout>(me.daltavia.R.id.ll_privilege_no_guradian)?.let { ll ->
                ll.setOnClickListener { v ->
                    gotoGiftGivingRulePage()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }

    /**
     * Example: page 1 returns 20 rows, so the list is cleared, 20 rows are appended and page
     * becomes 2. If a later load-more returns an empty list, page stays at 2 and the next
     * load-more asks for page 2 again.
     */
    private fun initAdapter(r_: Response<V2GiftGivingResponse?>) {
        if (page == 1) {
            list.clear()
            val response = r_.body()
            // A missing guard falls back to the no-guardian layout, just like a guard whose
            // guardian flag is false.
            if (response?.guard != null) {
                refreshGuradView(response.guard)
            } else {
                self?.divider?.findViewById<FrameLayout>(me.daltavia.R.id.layoutNoGuradian)?.visibility = VISIBLE
                self?.divider?.findViewById<FrameLayout>(me.daltavia.R.id.layoutGuradian)?.visibility = GONE
            }
            // The viewer's own bar appears only when they are looking at someone else's list and
            // the server sent mine. If the body is null, the bar's visibility is left unchanged.
            if (response?.mine != null && !TextUtils.equals(memberId, currentMember?.id)) {
                self?.secondRelativeLayout?.visibility = VISIBLE
                refreshBottomMine(response.mine)
            } else if (response != null) {
                self?.secondRelativeLayout?.visibility = GONE
            }
        }
        // A null body or null list appends nothing and leaves page unchanged.
        r_.body()?.list?.let {
            if (it.isNotEmpty()) {
                page++
            }
            list.addAll(it)
        }
        if (adapter == null) {
            val manager = LinearLayoutManager(context)
            self?.recyclerView?.layoutManager = manager
            // A row tap opens a profile only when the viewer owns this list, and never for the one
            // hard-coded member id.
            adapter = V2GiftGivingAdapter(context, list) { member: Member? ->
                if (currentMember?.id == memberId) {
                    if (member?.member_id != "79535db41f17736444abb173f84a41ec") {
                        //跳转名片页
                        openMemberDetail(
                            context,
                            member?.member_id,
                            member?.abnormal_status
                        )
                    }
                }
            }.apply {
                // The ranking flag is fixed from the guard of the first page and is not updated on
                // later refreshes.
                this.setShowRanking(guard != null)
            }
            self?.recyclerView?.adapter = adapter
            // Pull-to-refresh restarts at page 1, while load-more requests whatever page currently
            // holds.
            self?.refreshLayout?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    page = 1
                    apiGetReceiveGifts()
                }

                override fun onLoadMore() {
                    apiGetReceiveGifts()
                }
            })
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun gotoGiftGivingRulePage() {
        val intent = Intent(context, DetailWebViewActivity::class.java)
        // The rule URL is passed under the "url" extra to the web view activity.
        intent.putExtra("url", H5UrlConfig.shouhuRuleUrl)
        context.startActivity(intent)
    }

    private fun hideGiftGivingRuleBubble() {
        // Only a bubble that is actually visible gets hidden and persisted, so a tap after the
        // timeout writes nothing again.
        val isBubbleVisible = self?.thirdImageView?.visibility == View.VISIBLE
        if (isBubbleVisible) {
            self?.thirdImageView?.visibility = View.GONE
            MmkvPrefs.putBoolean(GIFT_GIVING_RULE_BUBBLE_GUIDE, true)
        }
    }

    private fun initBottomMineView() {
        self?.thirdRelativeLayout?.setOnClickListener { view: View ->
            SensorsTracker.trackViewEvent(leftBtnAppClickContent)
            // In noble mode the left button runs postMysteryMan; otherwise it sends the rose
            // amount and refer event that the last refreshBottomMine chose for it.
            if (nobleStatus != -1) {
                postMysteryMan()
            } else {
                postSendRosesRequest(leftBtnNeedRoses, leftBeforeEvent)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The right button always sends roses, using the state from the strengthen_guard or
        // to_be_first branch.
        self?.fourthRelativeLayout?.setOnClickListener { view: View ->
            SensorsTracker.trackViewEvent(rightBtnAppClickContent)
            postSendRosesRequest(rightBtnNeedRoses, rightBeforeEvent)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun postMysteryMan() {
        // A repeat of the caller's check, so the function does nothing when called directly
        // without a noble state.
        if (nobleStatus == -1) {
            return
        }
        // A non-noble viewer is sent to the noble purchase page instead of calling the API, and
        // the room-type tracker records that click.
        if (nobleStatus == NO_NOBLE) {
            context.startActivity(
                Intent(context, NobleVipActivity::class.java).putExtra("nobel_vip_room", true)
            )
            RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.NOBLE_VIP_MASKED_CLICK.value
            RoomTypeTracker.roomType = RoomTypeTracker.RoomType.TITLE_15_SEND_GIFT_NONBLE_VIP
            return
        }
        // NOBLE and NOBLEIDENTITY differ only in the second argument and the tracked label;
        // success of either reloads through postMysteryManApi.
        if (nobleStatus == NOBLE) {
            postMysteryManApi("0", "1")
            SensorsTracker.trackViewEvent("成为蒙面老铁")
        } else if (nobleStatus == NOBLEIDENTITY) {
            postMysteryManApi("0", "0")
            SensorsTracker.trackViewEvent("身份外显")
        }
    }

    private fun refreshBottomMine(mine: GiftGivingMine?) {
        if (mine == null) {
            return
        }
        this.mine = mine
        // INVISIBLE rather than GONE keeps the ranking slot's space when the ranking is empty.
        if (StringUtils.isEmptyString(mine.ranking)) {
            self?.fourthTextView?.visibility = View.INVISIBLE
        } else {
            self?.fourthTextView?.visibility = View.VISIBLE
            self?.fourthTextView?.text = mine.ranking
        }
        ImageLoader.getInstance().loadCircle(
            context,
            self?.secondImageView,
            mine.member?.avatar_url,
            R.drawable.daltavia_img_avatar_bg
        )
        self?.thirdTextView?.text = mine.member?.nickname
        self?.fifthTextView?.text = "守护值：" + mine.rose_count
        // The left action is chosen by priority: start_guard first, then go_forward_one, then
        // goto_20. If none is present, need1 stays null, the button is hidden, and the previous
        // refer event and label values are kept.
        var need1: NeedRoses? = null
        when {
            mine.start_guard != null -> {
                //开始守护
                leftBeforeEvent =
                    PageNameHolder.ApmPageType.START_GUARD.value
                leftBtnAppClickContent = "开始守护"
                need1 = mine.start_guard
            }
            mine.go_forward_one != null -> {
                //超越上一名
                leftBeforeEvent =
                    PageNameHolder.ApmPageType.BEAT_LAST.value
                leftBtnAppClickContent = "超越上一名"
                need1 = mine.go_forward_one
            }
            mine.goto_20 != null -> {
                //前进到20名次
                leftBeforeEvent =
                    PageNameHolder.ApmPageType.FORWARD_TO_20.value
                leftBtnAppClickContent = "前进到20名次"
                need1 = mine.goto_20
            }
        }
        leftBtnNeedRoses = need1
        val startGuardRoseCount = ParseUtils.parseInt(configStartGuardRoseCount)
        // The config override applies only when the chosen action is start_guard. Example: a
        // config value of "100" parses to 100, so need_rose becomes 100 on that same NeedRoses
        // object whatever the server sent.
        if (leftBtnNeedRoses != null && leftBtnNeedRoses == mine.start_guard && startGuardRoseCount > 0) {
            leftBtnNeedRoses?.let {
                it.need_rose = startGuardRoseCount
            }
        }
        // The rose icon and count are shown here; setBottomType may hide them again just below.
        if (leftBtnNeedRoses != null) {
            self?.thirdRelativeLayout?.visibility = VISIBLE
            self?.thirdRelativeLayout?.setBackgroundResource(R.drawable.ic_gift_giving_bottom_btn2_bg)
            self?.firstImageView?.visibility = VISIBLE
            self?.secondTextView?.visibility = VISIBLE
            self?.firstTextView?.text = leftBtnNeedRoses?.name
            self?.secondTextView?.text = leftBtnNeedRoses?.need_rose?.toString()
        } else {
            self?.thirdRelativeLayout?.visibility = INVISIBLE
        }

        // This must run after the left button is set up, because in noble mode it replaces the
        // left button's text, icon and background. When it returns early, nobleStatus keeps its
        // earlier value.
        setBottomType(mine)
        // The refer event and label for the right button are set even when to_be_first is null,
        // but the button is then hidden below.
        var need: NeedRoses? = null
        if (mine.strengthen_guard != null) {
            //守护加强
            rightBeforeEvent =
                PageNameHolder.ApmPageType.GUARD_STRETCH.value
            rightBtnAppClickContent = "守护加强"
            need = mine.strengthen_guard
        } else {
            //成为ta的守护
            rightBeforeEvent =
                PageNameHolder.ApmPageType.BE_HIS_GUARD.value
            rightBtnAppClickContent = "成为Ta的守护"
            need = mine.to_be_first
        }
        rightBtnNeedRoses = need
        val strengthenGuardRoseCount = ParseUtils.parseInt(configStrengthenGuardRoseCount)
        // Same override rule as the left button, using the strengthen count and only for
        // strengthen_guard.
        if (rightBtnNeedRoses != null && rightBtnNeedRoses == mine.strengthen_guard && strengthenGuardRoseCount > 0) {
            rightBtnNeedRoses?.let {
                it.need_rose = strengthenGuardRoseCount
            }
        }
        if (rightBtnNeedRoses != null) {
            self?.fourthRelativeLayout?.visibility = VISIBLE
            self?.fourthRelativeLayout?.visibility = VISIBLE
            self?.sixthTextView?.text = rightBtnNeedRoses?.name
            self?.seventhTextView?.text = rightBtnNeedRoses?.need_rose?.toString()
        } else {
            self?.fourthRelativeLayout?.visibility = INVISIBLE
        }
    }

    private fun refreshGuradView(guard: GiftGivingTopGuard?) {
        this.guard = guard
        // Only a guard whose guardian flag is true shows the card; a null guard or a false flag
        // shows the empty layout, while the guard is still stored above.
        if (guard?.guardian == true) {
            self?.divider?.findViewById<FrameLayout>(me.daltavia.R.id.layoutNoGuradian)?.visibility = GONE
            self?.divider?.findViewById<FrameLayout>(me.daltavia.R.id.layoutGuradian)?.visibility = VISIBLE
            self?.divider?.findViewById<GuardianGiftView>(me.daltavia.R.id.gift_view)?.addNormalGiftItem(guard.gifts, 5)
            self?.divider?.findViewById<TextView>(me.daltavia.R.id.textGiftCount)?.text = guard.rose_count.toString()

            //是否甜蜜守护
            self?.divider?.findViewById<ImageView>(me.daltavia.R.id.ivSweetGuard)?.visibility = VISIBLE
            guard.member?.let { gm ->
                self?.divider?.findViewById<TextView>(me.daltavia.R.id.textNickname)?.text =
                    if (!TextUtils.isEmpty(gm.nickname)) gm.nickname else ""
                ImageLoader.getInstance().loadCircle(
                    context,
                    self?.divider?.findViewById<ImageView>(me.daltavia.R.id.imageAvatar),
                    gm.avatar_url,
                    R.drawable.daltavia_img_avatar_bg
                )
                // The avatar follows the same open rule as list rows: the viewer must own the
                // list, and the fixed member id is excluded.
                self?.divider?.findViewById<ImageView>(me.daltavia.R.id.imageAvatar)?.setOnClickListener { view ->
                    if (currentMember?.id == memberId) {
                        if (guard.member?.member_id != "79535db41f17736444abb173f84a41ec") {
                            //跳转名片页
                            openMemberDetail(
                                context,
                                guard.member?.member_id,
                                guard.member?.abnormal_status
                            )
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            //守护天使
            self?.divider?.findViewById<ImageView>(me.daltavia.R.id.ivGuradianAngleWing)?.visibility =
                if (guard.guardian_angel) View.VISIBLE else View.GONE
        } else {
            self?.divider?.findViewById<FrameLayout>(me.daltavia.R.id.layoutNoGuradian)?.visibility = VISIBLE
            self?.divider?.findViewById<FrameLayout>(me.daltavia.R.id.layoutGuradian)?.visibility = GONE
        }
    }

    private fun apiGetReceiveGifts() {
        // The loading view appears only for page 1; load-more relies on the refresh layout's own
        // indicator.
        if (page == 1) {
            self?.loadingView?.show()
        }
        val call = ApiManager.getInstance().getMemberGiftList(memberId, page)
        call.enqueue(object : Callback<V2GiftGivingResponse?> {
            override fun onResponse(
                call: Call<V2GiftGivingResponse?>,
                response: Response<V2GiftGivingResponse?>
            ) {
                // Both outcomes hide loading and stop refresh first, so the indicators never stay
                // stuck whichever way the call ends.
                self?.loadingView?.hide()
                self?.refreshLayout?.stopRefreshAndLoadMore()
                if (response.isSuccessful()) {
                    // On success the fail text is hidden and the list shown before rows are bound,
                    // then an EventGuard is posted on the event bus after each successful page.
                    self?.refreshLayout?.visibility = VISIBLE
                    self?.eighthTextView?.visibility = GONE
                    initAdapter(response)
                    EventBusHelper.post(EventGuard())
                } else {
                    // For an HTTP error the fail view appears only if the list is empty, and the
                    // response is then handed to the shared error handler.
                    showFailView()
                    ApiManager.handleResponseSimple(context, response)
                }
            }

            override fun onFailure(call: Call<V2GiftGivingResponse?>, t: Throwable) {
                self?.loadingView?.hide()
                self?.refreshLayout?.stopRefreshAndLoadMore()
                showFailView()
                ApiManager.showNetworkError(context, "请求失败：", t)
            }
        })
    }

    /**
     * 显示加载失败界面
     */
    private fun showFailView() {
        // When rows already exist, a failed load or refresh keeps them on screen and only the
        // error message is shown.
        if (list.size > 0) {
            return
        }
        self?.eighthTextView?.visibility = VISIBLE
        self?.refreshLayout?.visibility = GONE
        self?.eighthTextView?.setOnClickListener { v: View? ->
            page = 1
            apiGetReceiveGifts()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun postSendRosesRequest(d: NeedRoses?, c: String?) {
        // An empty scene falls back to the system-message conversation with id "-1". This
        // overwrites the fields, so later sends and the success tracking use the fallback too.
        if (StringUtils.isEmptyString(sceneType)) {
            sceneType = GiftRoomType.SYS_MSG_CONVERSATION.value
            sceneId = "-1"
        }
        // A model for the "guard" page is cached under the "/gift/" key before the send request is
        // made.
        val model = BriroViaModel().page("guard")
        BriroViaCache.instance.cacheBriroVia("/gift/", model)
        logWarning(
            TAG,
            "postSendRosesRequest:: rose_product_id = " + (mine?.rose_product_id ?: -1) +
                    ",memberId = " + memberId + ",sceneType = " + sceneType +
                    ",sceneId = " + sceneId + ",need_rose=" + (d?.need_rose ?: 0)
        )
        // The product id comes from the last mine, or -1 when it is missing; the count is the
        // button's need_rose, or 0 when there is none.
        ApiManager.getInstance().sendGift(
            mine?.rose_product_id ?: -1,
            memberId,
            sceneType,
            sceneId,
            d?.need_rose ?: 0,
            "",
            0,
            0,
            recomId ?: ""
        ).enqueue(
            object : Callback<GiftConsumeRecord?> {
                override fun onResponse(
                    b1: Call<GiftConsumeRecord?>?,
                    r_: Response<GiftConsumeRecord?>?
                ) {
                    // On success page is reset immediately, but the reload waits one second on the
                    // handler; tracking then runs with the body and refer event c.
                    val isSuccess = r_ != null && r_.isSuccessful()
                    if (isSuccess) {
                        page = 1
                        delayHandelr?.postDelayed({ apiGetReceiveGifts() }, 1000)
                        sensorsGiftSendSuccess(r_?.body()!!, c)
                    } else {
                        val result = ApiManager.parseResponse(r_)
                        // Code 50002 shows the buy-roses hint and opens the rose purchase page for
                        // the amount this button needed.
                        if (result?.code == 50002) {
                            ToastUtil.showTextDefault(
                                context.getString(R.string.buy_roses_hint)
                            )
                            AppNavigator.buyRoseWithPrice(
                                context,
                                "page_live_video_room",
                                null,
                                d?.need_rose ?: 0
                            )
                        } else {
                            // Any other error code shows its message only when it is non-empty,
                            // and does nothing otherwise.
                            result?.error?.let {
                                if (!StringUtils.isEmptyString(it)) {
                                    ToastUtil.showTextDefault(it)
                                }
                            }
                        }
                    }
                }

                override fun onFailure(
                    b1: Call<GiftConsumeRecord?>?,
                    e1: Throwable?
                ) {
                    // A network failure shows the shared error with the send-failed prefix, and
                    // nothing is reloaded.
                    ApiManager.showNetworkError(context, "赠送失败", e1)
                }
            }
        )
    }

    /**
     * 礼物发送成功 神策数据打点
     */
    private fun sensorsGiftSendSuccess(record: GiftConsumeRecord, c: String?) {
        // rose_consume_amount is price times count; for example, a price of 10 and a count of 3
        // reports 30. The refer event c is the left or right button's event chosen in
        // refreshBottomMine.
        SensorsTracker.trackSensorsEvent(
            "gift_sent_success",
            SensorsModel.build()
                .rose_consume_amount(record.gift.price * record.count)
                .situation_type(sceneType)
                .room_ID(sceneId)
                .recom_id(recomId)
                .guest_list(videoRoom?.getSensorsGuestList(currentMember))
                .target_ID(memberId)
                .gift_name(record.gift?.name)
                .gift_ID("" + record.gift.gift_id)
                .gift_amount(record.count)
                .gift_price(record.gift.price)
                .target_user_state(AppUtils.getMemberSeatState(context, memberId))
                .user_state(AppUtils.getMemberSeatState(context, currentMember?.id))
                .gift_sent_is_onface(false)
                .gift_sent_success_refer_event(c)
        )
    }

    fun postMysteryManApi(scene: String, status: String) {
        // Any response schedules a reload of page 1 one second later; onError and onFail do
        // nothing, so the list is not refreshed after a failure.
        VideoRepository.fetchApiResult(
            context,
            scene,
            status,
            object : NetCommonCallback<ApiResult2> {
                override fun onResponse(result: ApiResult2?) {
                    delayHandelr?.postDelayed({
                        page = 1
                        apiGetReceiveGifts()
                    }, 1000)
                }

                override fun onError(response: Response<ApiResult2>) {}
                override fun onFail(e: Throwable?) {}

            })
    }

    fun setBottomType(mine: GiftGivingMine?) {
        //无特权就直接不显示
        if ((v3uration?.noble_vip_client?.open == 0
                    && StringUtils.isEmptyString(currentMember?.member_privilege?.name))
        ) {
            return
        }
        when {
            //1.无贵族 2. 贵族 3. 贵族身份外显
            mine != null && mine.nobel_type == NO_NOBLE -> {
                nobleStatus = NO_NOBLE
                self?.thirdRelativeLayout?.visibility = VISIBLE
                self?.firstTextView?.text = "成为蒙面老铁"
                self?.firstImageView?.visibility = GONE
                self?.secondTextView?.visibility = GONE
                self?.thirdRelativeLayout?.setBackgroundResource(R.drawable.ic_gift_giving_bottom_btn3_bg)
            }
            mine != null && mine.nobel_type == NOBLE -> {
                nobleStatus = NOBLE
                self?.thirdRelativeLayout?.visibility = VISIBLE
                self?.firstTextView?.text = "成为蒙面老铁"
                self?.firstImageView?.visibility = GONE
                self?.secondTextView?.visibility = GONE
                self?.thirdRelativeLayout?.setBackgroundResource(R.drawable.ic_gift_giving_bottom_btn2_bg)
            }
            mine != null && mine.nobel_type == NOBLEIDENTITY -> {
                nobleStatus = NOBLEIDENTITY
                self?.thirdRelativeLayout?.visibility = VISIBLE
                self?.firstTextView?.text = "身份外显"
                self?.firstImageView?.visibility = GONE
                self?.secondTextView?.visibility = GONE
                self?.thirdRelativeLayout?.setBackgroundResource(R.drawable.ic_gift_giving_bottom_btn2_bg)
            }
            else -> {
                // A null mine or any unknown nobel_type returns the left button to sending roses,
                // keeping whatever look refreshBottomMine gave it.
                nobleStatus = -1
            }
        }
    }
}
