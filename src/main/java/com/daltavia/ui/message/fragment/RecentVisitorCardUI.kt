/*
 * Shows the current user's recent visitors in a two-column grid, loads them page by page from the
 * API, and gates them behind VIP with a lock overlay that opens the cashier page. The adapter's
 * visitor list is the one shared data set: loadData clears or appends it, sortOnline reorders it
 * in place, and sensorsShow and getDistanceTarget read it by position. mVip decides the lock
 * overlay, the sort menu and the adapter's VIP mode, and is re-read when a payment event arrives.
 * onCreateView runs initView only once per fragment instance, and EventBus registration is renewed
 * whenever the view is rebuilt.
 */
package com.daltavia.ui.message.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.AppDelegate
import api.ApiManager
import cache.CacheStore
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.uikit.containers.BaseFragment
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.BannerType
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.adapter.RecentVisitorCardAdapter
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.view.FriendSortPopMenu
import com.daltavia.ui.pay.PayResultActivity
import com.daltavia.view.common.RefreshLayout
import prefs.ImPerfConfig
import app.message.bean.LikedMemberState
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiRecentVisitorCardBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import text.isNullOrBlankLiteral
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.logWarning

/** 最近访客卡片界面类 **/
class RecentVisitorCardUI : BaseFragment(true) {

    private val TAG: String = RecentVisitorCardUI::class.java.simpleName
    /**
     * This list is the only store of loaded visitors, so positions read by sensorsShow match what
     * is on screen only because every change made by loadData is followed by a notify call.
     */
    private var mAdapter: RecentVisitorCardAdapter = RecentVisitorCardAdapter(ArrayList())
    private var mBinding: UiRecentVisitorCardBinding? = null
    /**
     * The next page to request. loadData sets it to the requested page and the response handler
     * increments it, so after page 1 loads it is 2 and onLoadMore asks for page 2. After a failure
     * it keeps the requested page, so the next load-more retries that page.
     */
    private var currPage: Int = 1
    private var mVip: Boolean = false
    /**
     * One-shot flag so that the first onScrolled after data has arrived reports exposure only
     * once.
     */
    private var initScrollState: Boolean = false
    /**
     * Nullable so that onDestroy can drop pending callbacks and release it; after that, the
     * delayed check in onResume is skipped through the safe call.
     */
    private var mHandle: Handler? = Handler(Looper.getMainLooper())
    /**
     * The last menu id chosen in the sort menu. 0 means no choice has been made and selects the
     * unselected sort icon; 2 turns online sorting on.
     */
    private var popMenuId: Long = 0L
    private var showSort: Boolean = false
    private var isSortOnline: Boolean = false

    /** 获取有距离信息的成员 **/
    private fun getDistanceTarget(): V2Member? {
        val visitors = mAdapter.getVisitors()
        // 数据集合为空的情况处理
        if (visitors.isEmpty()) {
            return null
        }
        // 从集合中选取有距离信息的item
        for (likeMember in visitors) {
            val currentLocation = likeMember.member?.current_location
            val distance = currentLocation?.distance
            // TextUtils.isEmpty treats a null distance as empty, so members without a location are
            // skipped.
            if (!TextUtils.isEmpty(distance) && distance != "0") {
                return likeMember.member
            }
        }
        // Reached only when no visitor has a usable distance; the list is known to be non-empty
        // here.
        return visitors[0].member
    }

    /** 获取神策的title **/
    private fun getSensorTitle(): String {
        // Male non-VIP users get a different title. onResume and onPause both call this, so page
        // tracking and stay-duration tracking use the same title.
        return if (ExtCurrentMember.mine(AppDelegate.requireApplication()).isMale && !mVip) {
            "最近访客限定"
        } else {
            "最近访客"
        }
    }

    /** 初始化布局 **/
    private fun initView() {
        // 重置未读数量
        MessageManager.resetUnreadCount(ConversationType.RECENT_VISITOR.value)
        MessageManager.resetVisitorRecordPolymerize()

        // 注册EventBus事件
        EventBusManager.register(this)

        // Must be read before initSort, refreshAdapterVip and showLock, which all branch on it.
        mVip = ExtCurrentMember.mine(AppDelegate.requireApplication()).vip

        mBinding?.titleBar?.setMiddleTitle("最近访客")
        mBinding?.titleBar?.leftImg?.setOnClickListener {
            SensorsTracker.trackDefaultEvent()
            activity?.finish()
        }

        // 初始化排序
        initSort()

        // 设置是否有VIP
        refreshAdapterVip(mVip)

        // 设置界面数据
        val layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        mBinding?.recyclerView?.setLayoutManager(layoutManager)
        mBinding?.recyclerView?.adapter = mAdapter

        // 刷新布局加载更多的监听器
        mBinding?.refreshLayout?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh reloads page 1 without the loading overlay, because false hides
                // it; load-more requests currPage.
                loadData(false, 1)
            }

            override fun onLoadMore() {
                loadData(false, currPage)
            }
        })
        mBinding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // State 0 is RecyclerView's idle state, so exposure is reported each time a scroll
                // comes to rest.
                if (newState == 0) {
                    sensorsShow()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visitors = mAdapter.getVisitors()

                // onScrolled also fires after layout passes. The first call that finds data
                // reports what is already visible, even if the user has not scrolled.
                if (initScrollState || visitors.isEmpty()) {
                    return
                }
                sensorsShow()
                initScrollState = true
            }
        })
        // The first load shows the loading overlay; showLock runs at once and does not wait for
        // the response.
        loadData(true, currPage)
        showLock()
    }

    /** 初始化排序 **/
    private fun initSort() {
        val v3ModuleConfig: V3ModuleConfig? = GlobalConfigHolder.v3ModuleConfig
        // The sort control appears only when the config switch is on and the user is VIP. This
        // method runs again after a payment event, and each run replaces the click listener.
        showSort = v3ModuleConfig?.conversationDialogSwitch() ?: false

        if (showSort && mVip) {
            mBinding?.sortLayout?.visibility = View.VISIBLE
            mBinding?.sortLayout?.setOnClickListener {
                val popMenu = mBinding?.sortIcon
                popMenu?.let { it1 ->
                    FriendSortPopMenu.createRecentAndOnlineMenu(it1, popMenuId) { _, _, _, menuId ->
                        if (popMenuId != menuId) {
                            popMenuId = menuId
                            isSortOnline = menuId == 2L
                            loadData(true, 1)
                        }
                    }.setOnDismissListener {
                        // When the menu is dismissed, the icon shows whether any option has been
                        // chosen.
                        if (popMenuId == 0L) {
                            mBinding?.sortIcon?.setImageResource(R.drawable.ic_tab_conv_sort_unselect)
                        } else {
                            mBinding?.sortIcon?.setImageResource(R.drawable.ic_tab_conv_sort_select)
                        }
                    }
                }
            }
        } else {
            mBinding?.sortLayout?.visibility = View.GONE
        }
    }

    /** 加载数据 **/
    private fun loadData(show: Boolean, page: Int) {
        currPage = page
        if (show) {
            mBinding?.loading?.show()
        } else {
            mBinding?.loading?.hide()
        }
        val callback: Callback<List<FennoRiaMember>> = object : Callback<List<FennoRiaMember>> {
            override fun onFailure(call: Call<List<FennoRiaMember>>, t: Throwable) {
                // Both outcomes stop the overlay and the refresh indicators before the liveness
                // check, so nothing keeps spinning once the response arrives.
                setRequestComplete()
                if (!ActivityUtils.isAlive(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败", t)
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(
                call: Call<List<FennoRiaMember>>,
                response: Response<List<FennoRiaMember>>
            ) {
                setRequestComplete()
                if (!ActivityUtils.isAlive(context)) {
                    return
                }
                if (response.isSuccessful) {
                    // 是否需要清空数据
                    if (page == 1) {
                        mAdapter.getVisitors().clear()
                    }
                    val members = response.body()
                    // 打印获取到的集合大小
                    LiveLoggerHolder.getLogger()
                        .info(TAG, "loadData :: callBack members size = " + members?.size)
                    // 判断设置数据
                    if (members != null && members.isNotEmpty()) {
                        val startIndex: Int = mAdapter.getVisitors().size
                        mAdapter.getVisitors()
                            .addAll(members)
                        // Sorting runs over the whole list after the new page is appended, so
                        // earlier rows can move; a full refresh is then used below.
                        if (isSortOnline) {
                            sortOnline()
                        }
                        // When the list was empty before this page (first page or a cleared list),
                        // or the list was resorted, a full refresh is used; otherwise only the
                        // appended range is reported, e.g. 20 existing rows plus 10 new gives
                        // notifyItemRangeInserted(20, 10).
                        if (startIndex == 0 || isSortOnline) {
                            mAdapter.notifyDataSetChanged()
                        } else {
                            mAdapter.notifyItemRangeInserted(
                                startIndex,
                                members.size
                            )
                        }
                    }
                    // Incremented after every successful response, including an empty body.
                    currPage++
                } else {
                    // A non-2xx response goes to the shared handler, and currPage keeps the
                    // requested page.
                    ApiManager.handleResponseSimple(context, response)
                }
            }
        }

        // Users targeted by the new-member guide strategy use a different endpoint with a fixed
        // extra argument; both requests share the same callback.
        if (V3Configuration.NewMemberGuideStrategyConfig.isTargetUser(context)) {
            ApiManager.getInstance().getRecentVisitors(page, "chat_new_female_visitor--B").enqueue(callback)
        } else {
            ApiManager.getInstance().getRecentVisitorsPage(page).enqueue(callback)
        }
    }

    /** 刷新数据适配器的VIP字段 **/
    private fun refreshAdapterVip(vip: Boolean) {
        mAdapter.setIsVip(vip)
    }

    /** 神策埋点事件 **/
    private fun sensorsEventReport(
        trackEvent: String?,
        fennoRiaMember: FennoRiaMember?,
        newAutoTripType: String?
    ) {
        // A live member is labelled as live; otherwise the member's online-state text is used, or
        // "" when there is no member.
        val isAutoTripType: Boolean = fennoRiaMember?.live_status?.is_live ?: false
        val autoTripType = if (isAutoTripType) {
            "直播中"
        } else {
            fennoRiaMember?.member?.getSensorsOnlineState() ?: ""
        }
        val distId: String? = fennoRiaMember?.member?.id
        val appealCount: Int? = fennoRiaMember?.member?.age
        val sex: String? = fennoRiaMember?.member?.locationWithCity
        val recomId: String? = fennoRiaMember?.recom_id
        val expId: String? = fennoRiaMember?.exp_id

        // Arguments are positional. The member's id, age and city location fill the slots chosen
        // by the local names, and the fixed null and 0 fill the slots after newAutoTripType.
        SensorsTracker.trackMsgModuleCard(
            trackEvent,
            distId,
            appealCount,
            sex,
            recomId,
            expId,
            newAutoTripType,
            null,
            0,
            autoTripType
        )
    }

    /** 神策上报 **/
    private fun sensorsShow() {
        val layoutManager = mBinding?.recyclerView?.layoutManager
        // With no layout manager, or a non-linear one, both positions become NO_POSITION (-1), and
        // the range check below then skips reporting.
        val linearLayoutManager = layoutManager as? LinearLayoutManager
        val tmpVisibleItemPosition: Int? = linearLayoutManager?.findFirstVisibleItemPosition()
        val tmpEndVisibleItemPosition: Int? = linearLayoutManager?.findLastVisibleItemPosition()
        val posMe = tmpVisibleItemPosition ?: RecyclerView.NO_POSITION
        val posEnd = tmpEndVisibleItemPosition ?: RecyclerView.NO_POSITION
        // 获取适配器中的成员
        val members = mAdapter.getVisitors()

        // Requires a first position of at least 0 and no greater than the last. For visible
        // positions 4..7, items 4 to 7 are reported; the indices check drops positions past the
        // end of the list.
        if (posMe in 0..posEnd) {
            for (i in posMe..posEnd) {
                if (i in members.indices) {
                    val member = members[i].member

                    // Items with no member id are not reported.
                    if (!TextUtils.isEmpty(member?.id)) {
                        var postTitle: String? = null
                        val liveStatus = members[i].live_status
                        // A page title is set only for live members in a video-room scene: mode 2,
                        // mode 1 and any other mode each get their own label. Live members in
                        // other scenes get null.
                        if (liveStatus != null && liveStatus.is_live) {
                            postTitle =
                                if (members[i].live_status?.scene_type == LiveStatus.SceneType.VIDEO_ROOM) {
                                    if (members[i].live_status != null && members[i].live_status?.mode == 2) {
                                        "语音专属直播间"
                                    } else {
                                        if (members[i].live_status != null && members[i].live_status?.mode == 1) {
                                            "三方专属直播间"
                                        } else {
                                            "三方公开直播间"
                                        }
                                    }
                                } else {
                                    null
                                }
                        }
                        sensorsEventReport("曝光", members[i], postTitle)
                    }
                }
            }
        }
    }

    /** 设置请求完成 **/
    private fun setRequestComplete() {
        mBinding?.loading?.hide()
        mBinding?.refreshLayout?.stopRefreshAndLoadMore()
    }

    /** 显示购买VIP的界面 **/
    private fun showBuyVip() {
        // Cashier extras: a fixed flag, plus age and distance taken from the target chosen by
        // getDistanceTarget when those values are present.
        val hashMap = hashMapOf("is_new_halfVip" to "3")

        val member: V2Member? = getDistanceTarget()
        val targetAge: Int = member?.age ?: 0
        val targetDistance: String? = member?.current_location?.distance
        logWarning(TAG, "onClick :: targetAge = $targetAge, targetDistance = $targetDistance")
        // A null age becomes 0 and is left out, as is any age that is not positive.
        if (targetAge > 0) {
            // 存在年龄
            hashMap["is_new_halfVip_age"] = targetAge.toString()
        }
        // The distance is skipped when it is null, empty, a single space, or contains "nul", so a
        // text value such as "null" is not sent.
        if (!targetDistance.isNullOrEmpty() && targetDistance != " " && !targetDistance.contains("nul")) {
            // 存在距离涉及的值
            hashMap["is_new_halfVip_distance"] = targetDistance
        }
        AppNavigator.gotoCashierPage(
            activity,
            "",
            "4",
            RoomTypeTracker.ClickEvent.CLICK_RECENT_VISITOR.index,
            hashMap,
            BannerType.VISITORS_TYPE
        )
    }

    /** 显示锁定标记 **/
    private fun showLock() {
        // VIP users see no lock. For everyone else the lock overlay stays visible, and tapping it
        // opens the cashier through showBuyVip.
        if (mVip) {
            mBinding?.lockLayout?.visibility = View.GONE
        } else {
            mBinding?.lockLayout?.visibility = View.VISIBLE
            mBinding?.lockLayout?.setOnClickListener {
                showBuyVip()
            }
        }
    }

    /** 在线排序 **/
    private fun sortOnline() {
        val list = mAdapter.getVisitors()
        // Lists of 0 or 1 items are left alone. sortWith is stable, so members with equal online
        // values keep their loaded order.
        if (list.size > 1) {
            // The comparator treats an online value of 0 as 100 without changing the items.
            // Sorting is ascending, so 0 ends up after every value below 100.
            list.sortWith(OnlineSortComparator<Any>())
        }
    }

    /** 在线排序比较器，在线状态为0的成员按100处理 **/
    private class OnlineSortComparator<T> : Comparator<T> {
        /**
         * The casts assume that every element is a FennoRiaMember, which holds because the
         * comparator is used only on the adapter's visitor list.
         */
        override fun compare(o1: T, o2: T): Int {
            val item1 = o1 as FennoRiaMember
            // A null online value is not remapped, and compareValues puts null first. Online
            // values 0, 1 and null therefore sort as null, 1, 0 (0 is compared as 100).
            val item1Online = item1.member?.online.let { if (it == 0) 100 else it }
            val item2 = o2 as FennoRiaMember
            val item2Online = item2.member?.online.let { if (it == 0) 100 else it }
            return compareValues(item1Online,
                item2Online)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding outlives the view, so when the view is recreated the same root is returned
        // without running initView again. Only the EventBus registration, which onDestroyView
        // removed, is renewed.
        if (mBinding == null) {
            mBinding = UiRecentVisitorCardBinding.inflate(inflater, container, false)
            initView()
        } else {
            EventBusManager.register(this)
        }
        return mBinding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        SensorsTracker.trackDefaultEvent()
        // Drops the pending delayed payment check so it cannot run after the fragment is
        // destroyed.
        mHandle?.removeCallbacksAndMessages(null)
        mHandle = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 取消注册EventBus事件
        EventBusManager.unregister(this)
    }

    /** EventBus事件 **/
    @Subscribe
    fun onEvent(likedMemberState: LikedMemberState) {
        val position = likedMemberState.position
        // Position 1 opens the match dialog for the tapped member; any other value opens the VIP
        // cashier.
        if (position != 1) {
            // 跳转内购VIP界面
            showBuyVip()
        } else {
            val likedMember: FennoRiaMember? = likedMemberState.likedMember
            val member = likedMember?.member
            // 打印选中的成员
            LiveLoggerHolder.getLogger()
                .info(TAG, "onEvent :: member = $member")
            // 去往匹配页面
            val recentVisitorMatchUI = RecentVisitorMatchUI()
            val bundle = Bundle()
            bundle.putSerializable("data", member)
            recentVisitorMatchUI.arguments = bundle
            // The tag must match the one dismissMatchUI looks up.
            recentVisitorMatchUI.show(childFragmentManager, "RecentVisitorMatchUI")
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(context)
        // Stay duration is keyed by the same title that onResume tracked.
        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount(getSensorTitle()))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(context)
        // Reports exposure for rows already on screen when the page returns, for example after
        // coming back from the cashier.
        sensorsShow()
        SensorsTracker.trackEvent(getSensorTitle())
        SensorsTracker.trackPage(getSensorTitle())

        logWarning(TAG, "buy_vip -> onResume ::")

        // One second later, if the agreement-purchase flag is set, the payment result page opens
        // for the cached order number. If there is no order number, the flag is cleared instead.
        mHandle?.postDelayed({
            if (ImPerfConfig.getBoolean(CacheStore.cache, "buy_vip_with_agreement", false)) {
                val outTradeNo = CacheStore.cache.getString("out_trade_no")
                logWarning(TAG, "buy_vip -> onResume :: outTradeNo = $outTradeNo")
                if (!isNullOrBlankLiteral(outTradeNo)) {
                    PayResultActivity.showDetail(requireContext(), outTradeNo, null, null, "alipay")
                } else {
                    CacheStore.cache.put("buy_vip_with_agreement", false)
                }
            }
        }, 1000)
    }

    /** AppBus事件 **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(event: EventABPost) {
        logWarning(TAG, "receiveAppBusMessage ::vip = ${event.payForVip}")
        // A "vip" payment clears the agreement flag, so the delayed check in onResume stops acting
        // on it, and the saved local member record is marked VIP.
        if ("vip" == event.payForVip) {
            CacheStore.cache.put("buy_vip_with_agreement", false)
            val tmpMine = ExtCurrentMember.mine(AppDelegate.requireApplication())
            tmpMine.vip = true
            val currentMember = tmpMine.convertToV2Member()
            ExtCurrentMember.save(AppDelegate.requireApplication(), currentMember)
        }

        // Re-read for every event, whether or not it was a "vip" payment, then pushed to the
        // adapter, the lock overlay and the sort control in turn.
        mVip = ExtCurrentMember.mine(AppDelegate.requireApplication()).vip

        refreshAdapterVip(mVip)

        showLock()

        initSort()

        // Once the user is VIP, an open match dialog is no longer needed and is closed.
        if (mVip) {
            dismissMatchUI()
        }
    }

    private fun dismissMatchUI() {
        // Looks up the dialog by the tag used in onEvent. dismissAllowingStateLoss lets it close
        // even after the fragment's state has been saved.
        val fragment = childFragmentManager.findFragmentByTag("RecentVisitorMatchUI") as? RecentVisitorMatchUI
        fragment?.dismissAllowingStateLoss()
    }
}
