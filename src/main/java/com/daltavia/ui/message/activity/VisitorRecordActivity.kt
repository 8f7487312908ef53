/*
 * Shows the current user's recent visitors in a paged list with pull-to-refresh, load-more, an
 * optional online/recent sort menu and an empty-data view. getVisitorRecord fetches a page.
 * Depending on the member's vip status, sex and a privilege config, it shows either the whole list
 * or only three entries, plus blurred avatars and a count that lead to the cashier page. Every
 * unfiltered page is also kept in visitorRecordListCache, so a vip event can restore the full list
 * without a new request. Scrolling and resume run exposure passes that send analytics events and
 * report visible member ids either at once (mode A) or in one batch on destroy (mode B).
 * mStateSaved, set from save/stop until start/resume, blocks key handling and back navigation.
 */
package com.daltavia.ui.message.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R as AppR
import me.daltavia.R
import app.analytics.Analytics
import api.ApiManager
import app.eventbus.EventBusHelper
import cache.CacheStore
import app.AppUtils
import app.message.ConversationHelper
import com.daltavia.common.utils.DensityUtils
import brirovia.cache.BriroViaCache
import moment.EventMomentSayHelloApi
import member.MemberOptUtil
import prefs.ImPerfConfig
import app.analytics3.AnalyticsSdk
import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsModel
import app.analytics2.RoomTypeTracker
import text.isNullOrBlankLiteral
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logWarning
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.bean.BuyVipPrivilegeBean
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.ExposeBean
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.view.FriendSortPopMenu
import com.daltavia.ui.pay.PayResultActivity
import com.daltavia.view.adapter.FennoRiaListAdapter
import com.daltavia.view.common.ConversationEmptyDataView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import com.daltavia.view.common.TitleBar2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VisitorRecordActivity : FragmentActivity(), View.OnClickListener {
    private val TAG = VisitorRecordActivity::class.java.simpleName
    /**
     * Main-looper handler for the delayed payment check in onResume. onDestroy clears its
     * callbacks and nulls it, so a pending check cannot run after the activity is gone.
     */
    private var mHandle: Handler? = Handler(Looper.getMainLooper())
    private var context: Context? = null
    private var recyclerAdapter: FennoRiaListAdapter? = null

    //翻页页数
    private var currPage: Int = 1
    /**
     * The adapter holds this same instance, so every change is made in place and followed by a
     * notify call. For gated users it holds at most the three shown entries.
     */
    private var visitorRecordList: ArrayList<FennoRiaMember> = ArrayList()
    /**
     * Holds every successfully loaded page body before gating filters it. A page-1 load clears it,
     * and receiveAppBusMessage copies it back into the visible list after a vip purchase.
     */
    private var visitorRecordListCache: ArrayList<FennoRiaMember> = ArrayList()
    /**
     * Read once in onCreate. Only is_vip is changed locally, by the vip event, which changes later
     * gating and getSensorTitle.
     */
    private var currentMember: CurrentMember? = null
    /**
     * Lets the first onScrolled after data exists run one exposure pass. RecyclerView also calls
     * onScrolled with dx and dy of 0 after a layout changes the visible range. The flag is never
     * reset.
     */
    private var initScrollState = false
    private var manager: LinearLayoutManager? = null
    private var topNotificationQueueView: TopNotificationQueueView? = null
    private var showImproveInfoDialog = false
    private var showSort = false
    private var isSortOnline = false
    /**
     * Read in onCreate and used only by the second gating branch in getVisitorRecord.
     */
    var mV3Configuration: V3Configuration? = null

    /**
     * Id of the current sort menu choice, starting at 0. Picking the same id again does nothing,
     * and id 2 selects the online sort.
     */
    private var popMenuId: Long = 0
    /**
     * True from onSaveInstanceState or onStop until onStart or onResume. While set, onKeyDown
     * swallows keys and onBackPressed skips the default back handling.
     */
    private var mStateSaved = false

    // 曝光埋点
    private var exposeExp: String = "B"  // A:模式, B:前后台模式, C:关闭

    /**
     * The set removes duplicate ids across every exposure pass, so each id is sent once in the
     * batch from onDestroy.
     */
    private var exposeIdsWhenExitSet: HashSet<String> = HashSet()  // B:模式, 暂存 无序不重复的 id
    /**
     * Cleared at the start of each pass, so each mode-A report holds only the ids visible in that
     * pass.
     */
    private var exposeIdsSensorsList: ArrayList<String> = ArrayList()  // A:模式, 暂存 id


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppR.layout.activity_liked_people)
        context = this
        currentMember = ExtCurrentMember.mine(this)
        mV3Configuration = PrefUtils.getV3Configuration(context)
        // Subscribes receiveAppBusMessage and receiveEventMomentSayHelloApi; onDestroy unregisters
        // them.
        EventBusManager.register(this)
        showSort = GlobalConfigHolder.v3ModuleConfig?.conversationDialogSwitch() ?: false
        // This must be set before the first sensorsShow, which onResume and the scroll listener
        // can trigger.
        exposeExp = if (currentMember?.isFemale == true) MemberOptUtil.getVisitorRecordExpFor(this) else "C"
        initTitleBar()
        initRecyclerView()
        initEmptyDataView()
        initSort()
        // The views are set up before this call because the response callback toggles them. The
        // first load asks for page 1 with the full loading indicator.
        getVisitorRecord(true, 1)
        mStateSaved = false
        // Opening the page clears the recent-visitor unread count and the visitor aggregation in
        // MessageManager.
        MessageManager.resetUnreadCount(ConversationType.RECENT_VISITOR.value)
        MessageManager.resetVisitorRecordPolymerize()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)


        // 神策设置页面关闭事件
        SensorsTracker.trackPageClose(SensorsTracker.getEventCount(getSensorTitle()))

    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)

        // This runs an exposure pass on every resume. Before the list has been laid out, the
        // positions are -1 and the pass exits early.
        sensorsShow()

        // 神策添加 页面标题
        SensorsTracker.setCurrentPageTitle(getSensorTitle())
        SensorsTracker.trackPageStart(getSensorTitle())

        mStateSaved = false

        // 支付相关逻辑
        logWarning(TAG, "buy_vip -> onResume ::")
        // After one second, if the "buy_vip_with_agreement" flag is set, a stored out_trade_no
        // opens PayResultActivity for that order with "alipay". A blank one clears the flag. This
        // branch leaves the flag set; the vip event in receiveAppBusMessage clears it.
        mHandle?.postDelayed({
            if (ImPerfConfig.getBoolean(CacheStore.cache, "buy_vip_with_agreement")) {
                val outTradeNo = CacheStore.cache.getString("out_trade_no")
                logWarning(TAG, "buy_vip -> onResume :: outTradeNo = $outTradeNo")
                if (!isNullOrBlankLiteral(outTradeNo)) {
                    PayResultActivity.showDetail(this@VisitorRecordActivity, outTradeNo, null, null, "alipay")
                } else {
                    CacheStore.cache.put("buy_vip_with_agreement", false)
                }
            }
        }, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
        // Mode B sends every id collected during the visit. The set is copied into a list because
        // reportExposeIds takes an ArrayList and slices it with subList.
        if (exposeExp == "B") {
            val hashIds: ArrayList<String> = ArrayList(exposeIdsWhenExitSet)
            reportExposeIds(hashIds)
        }
        mHandle?.removeCallbacksAndMessages(null)
        mHandle = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While state is saved, every key event is reported as handled and never reaches the
        // default handling.
        if (mStateSaved) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mStateSaved = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mStateSaved = true
    }

    override fun onStop() {
        super.onStop()
        mStateSaved = true
    }

    override fun onStart() {
        super.onStart()
        mStateSaved = false
    }

    override fun onBackPressed() {
        // The default close event is tracked even when the back press is skipped.
        if (!mStateSaved) {
            super.onBackPressed()
        }

        // 神策注册默认关闭事件
        SensorsTracker.trackDefaultEvent()
    }

    private fun initTitleBar() {
        // The title comes from the "conversation_title" extra and falls back to "最近访客" when the
        // extra is null or empty.
        val currTitle = intent.getStringExtra("conversation_title")
        var newTitle: String? = "最近访客"
        if (!TextUtils.isEmpty(currTitle)) {
            newTitle = currTitle
        }
        // The left image tracks the default close event before finishing. view!! throws if
        // TitleBar2 returns no view.
        findViewById<TitleBar2>(R.id.titleBar).setLeftImg(0).setMiddleTitle(newTitle).view!!
            .findViewById<ImageView>(R.id.leftImg).setOnClickListener {

                // 神策注册默认关闭事件
                SensorsTracker.trackDefaultEvent()

                finish()
            }

        // 购买 vip
        findViewById<Button>(R.id.btn_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_header_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_header_center).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_header_right).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_lock).setOnClickListener(this)

    }

    /**
     * vip 点击入口
     */
    override fun onClick(v: View?) {
        // "is_new_halfVip" is always "3". The age goes in only when it is above 0. The distance
        // goes in only when it is non-empty, not a single space and does not contain "nul". For
        // example, "1.2km" is added and "null" is skipped.
        val map: HashMap<String, String> = hashMapOf(
            "is_new_halfVip" to "3"
        )
        val targetMember = getDistanceTarget()
        val targetAge = targetMember?.age ?: 0
        val targetDistance = targetMember?.current_location?.distance
        logWarning(TAG, "onClick :: targetAge = $targetAge, targetDistance = $targetDistance")
        if (targetAge > 0) {
            map["is_new_halfVip_age"] = targetAge.toString()
        }
        if (!TextUtils.isEmpty(targetDistance) && targetDistance != " ") {
            if (!targetDistance!!.contains("nul")) {
                map["is_new_halfVip_distance"] = targetDistance
            }
        }
        // Opens the cashier page with the recent-visitor click index and the extra params built
        // above.
        AppNavigator.gotoCashierPage(
            this, "", "4", RoomTypeTracker.ClickEvent.CLICK_RECENT_VISITOR.index, map
        )


    }

    /**
     * 获取跳转到VIP支付页需要的参数：取第一个有距离的访客，都没有距离时取第一个访客
     */
    private fun getDistanceTarget(): V2Member? {
        // The scan covers visitorRecordList, which for gated users holds only the three shown
        // entries. A distance of "0" counts as no distance, and the returned member may still be
        // null.
        if (visitorRecordList.isEmpty()) {
            return null
        }
        for (member in visitorRecordList) {
            val distance = member.member?.current_location?.distance
            if (!TextUtils.isEmpty(distance) && distance != "0") {
                return member.member
            }
        }
        return visitorRecordList[0].member
    }

    /**
     * 初始化空数据页
     */
    private fun initEmptyDataView() {
        // The view is looked up again for each step. The image is set to wrap content and gets the
        // empty-moment drawable.
        val params = findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<ImageView>(R.id.imageView).layoutParams as? LinearLayout.LayoutParams
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<ImageView>(R.id.imageView).layoutParams = params
        findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<ImageView>(R.id.imageView).setImageDrawable(ContextCompat.getDrawable(this, AppR.drawable.icon_member_moment_empty))
        val params1 = findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<TextView>(R.id.descText).layoutParams as? LinearLayout.LayoutParams
        // setMargins takes pixels, so this 6 and the 4 below are not scaled by density.
        params1?.setMargins(0, 6, 0, 0)
        findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<TextView>(R.id.descText).layoutParams = params1
        findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<TextView>(R.id.descText).setTextColor(ContextCompat.getColor(this, AppR.color.color_606060))
        findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<TextView>(R.id.descText).text = "暂无数据"
        findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<TextView>(R.id.descText).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        val params2 = findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<TextView>(R.id.refreshBtn).layoutParams as? LinearLayout.LayoutParams
        params2?.setMargins(0, 4, 0, 0)
        findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<TextView>(R.id.refreshBtn).layoutParams = params2
        findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<TextView>(R.id.refreshBtn).text = "先去看看别的吧"
        findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<TextView>(R.id.refreshBtn).setTextColor(ContextCompat.getColor(this, AppR.color.common_989898))
        // Clearing the paint flags removes every Paint flag on the button text, such as underline
        // or anti-alias.
        findViewById<ConversationEmptyDataView>(R.id.emptyDataView).findViewById<TextView>(R.id.refreshBtn).paint.flags = 0


    }

    /**
     * 初始化列表相关
     */
    private fun initRecyclerView() {
        manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        // The adapter gets visitorRecordList itself. context is set in onCreate before this runs,
        // so the !! holds.
        recyclerAdapter = FennoRiaListAdapter(context!!, visitorRecordList, "page_visitor_record")
        recyclerAdapter?.setFennoRiaListAdapterItemClick(object : FennoRiaListAdapter.FennoRiaListAdapterItemClick {
            override fun onFennoRiaListAdapterItemClick(member: FennoRiaMember) {
                // A live-room label is produced only for a live member in a VIDEO_ROOM scene: mode
                // 2, mode 1 and any other mode give the three labels. Members who are not live, or
                // are in other scenes, get null.
                val isLiveRoom = member?.live_status?.is_live == true
                val liveRoomArea = if (isLiveRoom) when (member?.live_status?.scene_type) {
                    LiveStatus.SceneType.VIDEO_ROOM -> {
                        if (member?.live_status?.mode == 2) {
                            "语音专属直播间"
                        } else if (member?.live_status?.mode == 1) {
                            "三方专属直播间"
                        } else {
                            "三方公开直播间"
                        }
                    }
                    else -> null
                } else {
                    null
                }

                sensorsEventReport("点击", member, liveRoomArea)
            }

            override fun onClickHi(view: View?, member: V2Member?, position: Int) {
                // A BriroVia model for "/relations/sayhello", with page "recent_fk" and the
                // member's recom_id, is cached before the request is sent.
                val model = BriroViaModel().page("recent_fk").recom_id(member?.recom_id)
                BriroViaCache.instance.cacheBriroVia("/relations/sayhello", model)
                // needConversation is true here, so a successful reply broadcasts
                // EventMomentSayHelloApi rather than writing the id by position. view!! throws if
                // the adapter passes a null view.
                ConversationHelper.sendSayHi(
                    this@VisitorRecordActivity,
                    member?.id,
                    "11",
                    member?.recom_id,
                    "",
                    SayHelloCallback(view!!, member, this@VisitorRecordActivity, position, true)
                )
            }

            override fun onClickVipIcon(member: FennoRiaMember) {
                // Opens the buy-vip page and tracks a click titled "vip标识".
                AppNavigator.gotoBuyVipFromAction(this@VisitorRecordActivity, null)
                SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "vip标识")
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = recyclerAdapter
        //刷新
        findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Refresh reloads page 1 without the full-screen loading; load-more asks for
                // currPage.
                getVisitorRecord(false, 1)
            }

            override fun onLoadMore() {
                getVisitorRecord(false, currPage)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Every stop of scrolling runs an exposure pass, so entries still on screen are
                // reported again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) sensorsShow()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!initScrollState && !visitorRecordList.isEmpty()) {
                    sensorsShow()
                    initScrollState = true
                }
            }
        })
    }


    private fun initSort() {
        // The sort entry is shown only when remote config turns it on. This method is called again
        // after a vip purchase, and setOnClickListener replaces the earlier listener rather than
        // adding one.
        if (showSort) {
            findViewById<FrameLayout>(R.id.layout_sort)?.visibility = VISIBLE
            findViewById<FrameLayout>(R.id.layout_sort)?.setOnClickListener {
                // The menu is anchored to the sort icon with the current choice. A new choice
                // stores its id, turns on the online sort for id 2, and reloads page 1 with the
                // loading indicator.
                FriendSortPopMenu.createOnlineWithRecentMenu(findViewById<ImageView>(R.id.btn_sort_show), popMenuId) { _, _, _, id: Long ->
                    if (popMenuId != id) {
                        popMenuId = id
                        isSortOnline = id == 2L
                        getVisitorRecord(true, 1)
                    }
                }.setOnDismissListener {
                    // On dismiss, the icon shows unselected for id 0 and selected for any other
                    // choice.
                    if (popMenuId == 0L) findViewById<ImageView>(R.id.btn_sort_show).setImageResource(AppR.drawable.ic_tab_conv_sort_unselect)
                    else findViewById<ImageView>(R.id.btn_sort_show).setImageResource(AppR.drawable.ic_tab_conv_sort_select)
                }
            }
        }
    }

    /**
     * loading 和 refresh 取消
     */
    private fun setRequestComplete() {
        // Both callback paths call this first, before checking whether the context is still valid.
        findViewById<Loading>(R.id.loading).hide()
        findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()
    }


    /**
     * 显示底部布局
     */
    private fun showBottomLayout(visitorRecordList: List<FennoRiaMember>) {
        // Only lists with more than 3 entries show the bottom bar. Entries 3, 4 and 5 go to the
        // left, center and right avatars. With 5 entries, the right avatar keeps its image because
        // blurHeader returns early for index 5.
        if (visitorRecordList.size <= 3) return
        findViewById<LinearLayout>(R.id.layout_bottom).visibility = VISIBLE
        blurHeader(visitorRecordList, 3, findViewById(R.id.iv_header_left))
        blurHeader(visitorRecordList, 4, findViewById(R.id.iv_header_center))
        blurHeader(visitorRecordList, 5, findViewById(R.id.iv_header_right))
    }

    /**
     * 定制模糊头像
     */
    private fun blurHeader(visitorRecordList: List<FennoRiaMember>, index: Int, header: ImageView) {
        // Returns when the list has no entry at the index. Only an avatar with status 0 and a
        // non-empty url is loaded blurred; otherwise the ImageView keeps what it already shows.
        if (visitorRecordList.size < index + 1) return
        val member = visitorRecordList[index].member
        if (member != null && member.avatar_status == 0 && !TextUtils.isEmpty(member.avatar_url)) { //show blur icon
            ImageLoader.getInstance().loadBlurred(this@VisitorRecordActivity, header, member.avatar_url, AppR.drawable.daltavia_img_avatar_bg)
        }
    }


    /**
     * 显示未开通vip时被遮挡部分的描述
     */
    private fun showDesc(diffCount: Int) {
        // Zero or below hides the text with INVISIBLE, which keeps its space in the layout.
        if (diffCount <= 0) {
            findViewById<TextView>(R.id.tv_info).visibility = INVISIBLE
            return
        }
        val desc = "还有 $diffCount" + "位异性 来看过你"
        val spannable: Spannable = SpannableString(desc)
        val idx = desc.indexOf("来看过你")

        // The span runs from index 3, just past "还有 ", up to "来看过你". For a diffCount of 12 the
        // text is "还有 12位异性 来看过你", and indices 3 to 9 cover "12位异性 ", which turns red and is sized
        // at 16dp converted to px.
        spannable.setSpan(ForegroundColorSpan(Color.RED), 3, idx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            AbsoluteSizeSpan(
                DensityUtils.dp2px(16)
            ), 3, idx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_info).text = spannable
    }


    /**
     * 未开通vip时的数据处理逻辑
     * 有访客时只显示前3个
     */
    private fun handleVipData(list: List<FennoRiaMember>?) {
        // An empty list adds nothing. Lists of 3 or fewer are shown in full, and refresh and the
        // bottom bar are left as they are.
        if (list?.isEmpty() == true) return
        if (list!!.size <= 3) {
            visitorRecordList.addAll(list)
            return
        }

        // For longer lists, refresh and load-more are turned off, so no further pages load while
        // the list is gated.
        findViewById<RefreshLayout>(R.id.refreshView).setRefreshEnable(false)
        findViewById<RefreshLayout>(R.id.refreshView).setLoadMoreEnable(false)
        // The hidden count comes from the first entry's recent_count minus the 3 shown. For
        // example, 12 gives 9.
        val diffCount = list[0].recent_count.minus(3)
        showDesc(diffCount)

        // 把带头像的放到前面
        val sortedList: ArrayList<FennoRiaMember> = ArrayList()
        for (member in list) {
            member.member?.let {
                if (it.avatar_status == 0 && !TextUtils.isEmpty(it.avatar_url)) {
                    sortedList.add(member)
                }
            }
        }
        // Appends the remaining visitors in their original order. contains relies on FennoRiaMember
        // equality.
        for (member in list) {
            if (!sortedList.contains(member)) sortedList.add(member)
        }

        // The first three of the reordered list are shown. The bottom bar gets the same order, so
        // its blurred avatars come right after those three.
        if (sortedList.size >= 3) visitorRecordList.addAll(sortedList.subList(0, 3))
        showBottomLayout(sortedList)
        // The sort entry stays hidden while the list is gated.
        findViewById<FrameLayout>(R.id.layout_sort).visibility = GONE


    }


    /**
     * 获取最近访客数据
     */
    private fun getVisitorRecord(isNew: Boolean, curPage: Int) {
        currPage = curPage
        // isNew shows the full loading overlay; refresh and load-more hide it and rely on the
        // refresh layout's own indicator.
        if (isNew) findViewById<Loading>(R.id.loading).show() else findViewById<Loading>(R.id.loading).hide()

        val callback: Callback<List<FennoRiaMember>> = object : Callback<List<FennoRiaMember>> {
            override fun onResponse(call: Call<List<FennoRiaMember>>, response: Response<List<FennoRiaMember>>) {
                setRequestComplete()
                // If the activity is no longer valid, the list and the views are left as they are.
                if (!ActivityUtils.isValidContext(context)) return
                if (response.isSuccessful) {
                    // Page 1 replaces the visible list and later pages append to it. curPage is
                    // the value captured for this request, not the current currPage.
                    if (curPage == 1) visitorRecordList.clear()
                    val list = response.body()
                    // Non-vip members with sex 0 get the gated view. currentMember!! throws if no
                    // member was loaded in onCreate.
                    if (!currentMember!!.is_vip && currentMember!!.sex == 0) { //男用户表示有最新访客，但必须要开通vip才能显示列表
                        handleVipData(list)
                    } else if (currentMember?.is_vip == false && currentMember?.isFemale == true && mV3Configuration?.buy_vip_privilege?.like_open == 1 && BuyVipPrivilegeBean.isPayVip(mV3Configuration?.buy_vip_privilege?.create_time,
                            currentMember)
                    ) { //开启购买vip特权的非vip女用户同样只显示部分列表
                        handleVipData(list)
                    } else { //其余用户显示完整列表
                        // Full view: the bottom bar is hidden, refresh and load-more are turned on
                        // again, and the sort entry is shown.
                        findViewById<LinearLayout>(R.id.layout_bottom).visibility = GONE
                        findViewById<RefreshLayout>(R.id.refreshView).setRefreshEnable(true)
                        findViewById<RefreshLayout>(R.id.refreshView).setLoadMoreEnable(true)
                        visitorRecordList.addAll(list!!)
                        findViewById<FrameLayout>(R.id.layout_sort).visibility = VISIBLE
                    }
                    // The unfiltered page is cached for every branch. A successful page-1 load
                    // clears the visible list and this cache.
                    if (curPage == 1) visitorRecordListCache.clear()
                    visitorRecordListCache.addAll(list!!)
                    // The online sort is applied to the whole accumulated list after each page.
                    // Its comparator rewrites online 0 to 100 on the entries.
                    if (isSortOnline) sortOnline()
                    recyclerAdapter!!.notifyDataSetChanged()
                    currPage += 1
                } else {
                    // A non-success response leaves the list and currPage unchanged, so load-more
                    // retries the same page.
                    ApiManager.handleResponseSimple(context, response)
                }
                // Both the success and non-success branches refresh the empty view from the
                // visible list.
                setEmptyView(visitorRecordList)
            }

            override fun onFailure(call: Call<List<FennoRiaMember>>, t: Throwable) {
                setRequestComplete()
                if (!ActivityUtils.isValidContext(context)) return
                ApiManager.showNetworkError(context, "请求失败", t)
                setEmptyView(visitorRecordList)
            }
        }
        // Target users of the new-member guide strategy use a different endpoint with a fixed tag;
        // both endpoints share the same callback.
        if (V3Configuration.NewMemberGuideStrategyConfig.isTargetUser(this)) {
            ApiManager.getInstance().getRecentVisitors(curPage, "chat_new_female_visitor--B").enqueue(callback)
        } else {
            ApiManager.getInstance().getRecentVisitorsPage(curPage).enqueue(callback)
        }

    }


    private fun sortOnline() = visitorRecordList.run {
        // sortWith is stable, so entries with equal online values keep their server order.
        if (size > 1) {
            sortWith(OnlineSortComparator())
        }
    }

    /**
     * 设置空数据页的显示
     */
    private fun setEmptyView(list: List<FennoRiaMember>) {
        // The empty view and the list are shown one at a time, based on whether the visible list
        // has entries.
        if (list.isEmpty()) {
            findViewById<ConversationEmptyDataView>(R.id.emptyDataView).visibility = VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = GONE
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = VISIBLE
            findViewById<ConversationEmptyDataView>(R.id.emptyDataView).visibility = GONE
        }
    }


    /**
     * vip 回调处理逻辑
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        logWarning(
            TAG,
            "receiveAppBusMessage :: baseLayout = ${findViewById<RelativeLayout>(R.id.baseLayout)}, eventAbPost = $eventAbPost"
        )
        // Events are handled only when the base layout is found. A null event is ignored.
        if (findViewById<RelativeLayout>(R.id.baseLayout) != null) {
            eventAbPost ?: return
            val currAct = AppUtils.getTopActivity(this)
            // The top notification is shown only while this activity is on top. The returned view
            // is stored and passed back in for the next event.
            if (currAct is VisitorRecordActivity) topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventAbPost, topNotificationQueueView, findViewById<RelativeLayout>(R.id.baseLayout))
            // After a vip purchase, the flag is cleared, the sort entry and refresh come back, and
            // is_vip is set locally. The visible list is then replaced with every cached page in
            // server order, so the avatar-first order is dropped. The online sort is not applied
            // again here.
            if (eventAbPost.payForVip == "vip") { //处理vip完成后显示的列表
                CacheStore.cache.put("buy_vip_with_agreement", false)
                initSort()//显示排序入口
                findViewById<LinearLayout>(R.id.layout_bottom).visibility = GONE
                findViewById<RefreshLayout>(R.id.refreshView).setRefreshEnable(true)
                findViewById<RefreshLayout>(R.id.refreshView).setLoadMoreEnable(true)
                currentMember?.is_vip = true
                visitorRecordList.clear()
                visitorRecordList.addAll(visitorRecordListCache)
                recyclerAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Sayhello callback
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventMomentSayHelloApi(eventMomentSayHelloApi: EventMomentSayHelloApi) {
        logWarning(
            TAG,
            "receiveEventMomentSayHelloApi :: memberId = ${eventMomentSayHelloApi.memberId}, conversationId = ${eventMomentSayHelloApi.conversationId}"
        )
        // Returns when the list is empty, the conversation id is blank or "0", or the member id is
        // blank.
        if (visitorRecordList.isEmpty()) return
        if (isNullOrBlankLiteral(eventMomentSayHelloApi.conversationId) || eventMomentSayHelloApi.conversationId == "0" || isNullOrBlankLiteral(eventMomentSayHelloApi.memberId)) return
        // Every entry whose member id matches is updated and its row notified, not just the first
        // match.
        for (i in 0 until visitorRecordList.size) {
            if (visitorRecordList[i].member?.id == eventMomentSayHelloApi.memberId) {
                visitorRecordList[i].member?.conversation_id = eventMomentSayHelloApi.conversationId!!
                recyclerAdapter?.notifyItemChanged(i)
            }
        }
    }

    /**
     * 打招呼回调
     */
    inner class SayHelloCallback(
        private var itemView: View,
        private var member: V2Member?,
        private val hostContext: Context,
        private var position: Int,
        private var needConversation: Boolean
    ) : ConversationHelper.FollowCallback(hostContext) {
        /**
         * Keeps the id from the last successful body and decides the success flag sent to
         * analytics. It stays null if no body arrives.
         */
        private var conversationId: String? = null
        override fun onResponse(call: Call<ConversationId>?, response: Response<ConversationId>?) {
            if (!ActivityUtils.isValidContext(hostContext)) return
            if (response?.isSuccessful == true) {
                // The item becomes clickable again only on a successful response or on failure.
                itemView.isClickable = true
                val body = response.body()
                if (body != null) {
                    conversationId = body.id
                    // With needConversation and a real id, the event is broadcast, and
                    // receiveEventMomentSayHelloApi updates rows by member id. Otherwise the id is
                    // written to the stored position when that position is inside the list.
                    if (needConversation && !isNullOrBlankLiteral(body.id) && body.id != "0") {
                        EventBusHelper.post(
                            EventMomentSayHelloApi(
                                memberId = member?.id, conversationId = body.id
                            )
                        )
                    } else {
                        if (visitorRecordList.size > 0 && visitorRecordList.size > position) {
                            visitorRecordList[position].member?.conversation_id = body.id
                        }
                    }
                }
            } else ApiManager.handleResponseSimple(hostContext, response)
            // Success means a non-blank id other than "0". A non-success response reuses whatever
            // conversationId already holds.
            sensorsSayHi(!isNullOrBlankLiteral(conversationId) && conversationId != "0")
            recyclerAdapter?.notifyDataSetChanged()
        }

        private fun sensorsSayHi(isSuccess: Boolean) {
            // Sends a "like" click on a member, with the member id, online state, refer page and
            // current page title.
            SensorsTracker.trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build()
                    .mutual_click_type("like")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(SensorsTracker.currentReferPage)
                    .mutual_click_is_success(isSuccess)
                    .element_content("打招呼")
                    .mutual_object_ID(member?.id)
                    .mutual_object_status(member?.onlineState)
                    .title(getSensorTitle())
            )
        }

        override fun onFailure(call: Call<ConversationId>?, t: Throwable?) {
            // The base class handles the failure first. No say-hi analytics event is sent on this
            // path.
            super.onFailure(call, t)
            itemView.isClickable = true
            recyclerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 神策 show 点事件
     */
    private fun sensorsShow() {
        // Either position is -1 when the layout manager is missing or nothing is laid out, and
        // then the pass stops.
        val firstVisibleItem = manager?.findFirstVisibleItemPosition() ?: -1
        val lastVisibleItem = manager?.findLastVisibleItemPosition() ?: -1
        if (firstVisibleItem < 0 || lastVisibleItem < 0) return
        if (exposeExp == "A") exposeIdsSensorsList.clear()
        for (index in firstVisibleItem..lastVisibleItem) {
            // Positions past the end of visitorRecordList are skipped, and so are entries with an
            // empty member id.
            if (index < visitorRecordList.size) {
                if (!TextUtils.isEmpty(visitorRecordList[index].member?.id)) {
                    // Uses the same live-room label rules as the item click, reading live_status
                    // from the list entry.
                    val isLiveRoom = visitorRecordList[index].live_status?.is_live == true
                    val liveRoomArea = if (isLiveRoom) when (visitorRecordList[index].live_status?.scene_type) {
                        LiveStatus.SceneType.VIDEO_ROOM -> {
                            if (visitorRecordList[index].live_status?.mode == 2) {
                                "语音专属直播间"
                            } else if (visitorRecordList[index].live_status?.mode == 1) {
                                "三方专属直播间"
                            } else {
                                "三方公开直播间"
                            }
                        }
                        else -> null
                    } else {
                        null
                    }
                    // Each visible entry sends an exposure event in every pass, whatever the
                    // report mode.
                    sensorsEventReport("曝光", visitorRecordList[index], liveRoomArea)
                    if (exposeExp == "B") visitorRecordList[index].member?.id?.let { exposeIdsWhenExitSet.add(it) }
                    if (exposeExp == "A") visitorRecordList[index].member?.id?.let { exposeIdsSensorsList.add(it) }
                }
            }
        }
        if (exposeExp == "A") {
            // Mode A reports this pass's ids right away, passing exposeIdsSensorsList itself.
            val hashIds: ArrayList<String> = exposeIdsSensorsList
            reportExposeIds(hashIds)
        }
    }

    private fun sensorsEventReport(eventName: String, member: FennoRiaMember?, liveRoomArea: String?) {
        val isLiveRoom = member?.live_status?.is_live == true
        // A live member reports "直播中". Otherwise the member's online-state string is used, or ""
        // when there is no member.
        val liveStates = if (isLiveRoom) "直播中" else member?.member?.getSensorsOnlineState() ?: ""
        SensorsTracker.trackMemberOperation(
            eventName,
            member?.member?.id,
            member?.member?.age,
            member?.member?.locationWithCity,
            member?.recom_id,
            member?.exp_id,
            liveRoomArea,
            liveStatus = liveStates
        )
    }

    private fun reportExposeIds(hashIds: ArrayList<String>?) {
        // Mode C never reports.
        if (exposeExp == "C") return
        // Fewer than 100 ids go in one request, and an empty or null list counts as 0.
        if ((hashIds?.size ?: 0) < 100) {
            var request = ExposeBean(hashIds)
            var callback = ExposeReportCallback(context)
            ApiManager.getInstance().reportExposeMember(request).enqueue(callback)
        } else {
            // Larger lists are sent in slices of 100. For example, 250 ids make 3 slices: 0 to
            // 100, 100 to 200 and 200 to 250. Each slice is its own request with the retry
            // callback.
            val arraySize = (hashIds?.size ?: 0) / 100 + 1
            for (index in 0 until arraySize) {
                val startIndex = index * 100
                var endIndex: Int = (index + 1) * 100
                if (endIndex > (hashIds?.size ?: 0)) endIndex = hashIds?.size ?: 0
                logWarning(TAG, "page:" + arraySize + ",allSize:" + hashIds?.size + ", reportExposeIds: startIndex:" + startIndex + ",endIndex:" + endIndex)
                var request = ExposeBean(hashIds?.subList(startIndex, endIndex))
                var callback = ExposeReportRetryCallback(context)
                ApiManager.getInstance().reportExposeMember(request).enqueue(callback)
            }
        }
    }


    /**
     * 神策页面标题：非vip男用户为限定页
     */
    private fun getSensorTitle(): String {
        // Male members without vip get the restricted title. Setting is_vip after a purchase
        // switches later events to "最近访客".
        return if (currentMember?.isMale == true && currentMember?.is_vip != true) {
            "最近访客限定"
        } else {
            "最近访客"
        }
    }
}
