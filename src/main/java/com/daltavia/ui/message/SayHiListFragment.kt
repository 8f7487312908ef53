/*
 * Shows the paged list of members who greeted or liked the current member. Pages come from one of
 * two endpoints, chosen by isAbZalroTo, and are merged into followList, the list SayHiListAdapter
 * renders. getFollowList blocks overlapping requests with requestFollowListEnd, and every response
 * and failure path ends in setEmptyView, whose setRequestComplete call clears that flag and stops
 * the indicators. doOnSuccessResult de-duplicates and optionally sorts the rows; when inLimit
 * holds, it cuts the visible list to three rows over blurred avatars and keeps the received pages
 * in followListCache. A VIP purchase event copies followListCache back into followList and turns
 * refresh and paging back on.
 */
package com.daltavia.ui.message

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R as AppR

import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.abtest.zalroto.bean.EventFennoRiaPreviewCountChanged
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.RequestMemberList
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.adapter.FollowListAdapter
import com.daltavia.ui.message.adapter.SayHiListAdapter
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.event.EventDeleteConversation
import com.daltavia.ui.message.view.FollowTopTipView
import com.daltavia.ui.message.view.FriendSortPopMenu
import com.daltavia.utils.ObservableAdapter
import com.daltavia.view.common.ConversationEmptyDataView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import com.daltavia.view.common.TitleBar2

import api.ApiManager

import app.analytics.Analytics
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.eventbus.EventBusHelper
import app.message.ConversationHelper
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logWarning
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R

import zalroto.ZalroToUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 打招呼的人（喜欢我的人）列表页。
 */
class SayHiListFragment : BaseFragment() {

    /**
     * Loaded in initDataAndView and read by isAbZalroTo and inLimit; the VIP event marks it as VIP
     * and saves it.
     */
    private var currentMember: CurrentMember? = null
    private var recyclerAdapter: SayHiListAdapter? = null
    private var manager: LinearLayoutManager? = null

    private var initScrollState = false

    /**
     * The page that the next load-more asks for. getFollowList sets it to the requested page, and
     * a non-empty response increments it. For example, page 1 returning rows leaves 2 here, while
     * an empty page leaves it unchanged.
     */
    private var currPage = 1
    /**
     * The adapter holds this same list instance, so it is only changed in place, and every change
     * is followed by a notify call.
     */
    private val followList: ArrayList<FollowMember> = arrayListOf()
    /**
     * Filled with the raw received pages only while the limited view is active;
     * receiveAppBusMessage restores the list from it.
     */
    private val followListCache: ArrayList<FollowMember> = arrayListOf()
    /**
     * The server-side total of members, used by setVipLimitData to compute how many members remain
     * hidden.
     */
    private var beFollowedCounts = 0

    private val TAG = SayHiListFragment::class.java.simpleName

    /**
     * The sort menu id currently selected; 0 drives the unselected sort icon and 2 turns on online
     * sorting.
     */
    private var popMenuId: Long = 0
    private var showSort = false // 自定义弹窗开关

    /**
     * True while no list request is in flight; getFollowList drops calls while it is false.
     */
    private var requestFollowListEnd = true

    /**
     * Computed once by ZalroToUtil.isFemaleMember; it picks the endpoint, title, texts and
     * timestamp sorting.
     */
    private var isAbZalroTo = false

    /**
     * Set from the sort menu and applied as the last step of each successful load.
     */
    private var isSortOnline = false // 是否按照在线时长排序

    private var topNotificationQueueView: TopNotificationQueueView? = null

    override fun getLayoutId() = AppR.layout.activity_liked_people

    /**
     * Fills currentMember, showSort and isAbZalroTo for later use by the view setup and requests.
     * It also registers with EventBusManager so receiveAppBusMessage gets events until onDestroy
     * unregisters.
     */
    override fun initDataAndView() {
        currentMember = ExtCurrentMember.mine(context)
        EventBusManager.register(this)
        // A missing module config means the sort button stays hidden.
        showSort = GlobalConfigHolder.v3ModuleConfig?.conversationDialogSwitch() ?: false
        isAbZalroTo = ZalroToUtil.isFemaleMember(requireContext(), currentMember)
    }

    override fun onResume() {
        super.onResume()
        val analytics = AnalyticsSdk.getService(Analytics::class.java)
        analytics?.onResumeContext(context)
        // Reports exposure for the rows visible at each resume; nothing is reported while the
        // layout manager has no visible items.
        reportFirstPageExpose()

        SensorsTracker.instance.apply {
            // The title switches to the limited variant whenever the limited bottom button is
            // visible.
            trackEvent(getSensorsTitle())
            trackPage(getSensorsTitle())
        }
    }

    override fun onPause() {
        super.onPause()
        val analytics = AnalyticsSdk.getService(Analytics::class.java)
        analytics?.onPause(context)

        SensorsTracker.instance.apply {
            // Stay duration is tracked under the same title that onResume used.
            trackScreenStayDuration(getEventCount(getSensorsTitle()))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)

    }

    /**
     * Handles detail screens returning with request code 207 or 212 and RESULT_OK. Both cases act
     * on the adapter's last clicked position.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 207
                || requestCode == 212
            ) {
                val isRemove: Boolean = data.getBooleanExtra("remove", false)
                // A missing id falls back to "0", which the check below treats as no conversation.
                val conversationId = data.getStringExtra("conversationId") ?: "0"
                val position = recyclerAdapter?.lastClickPosition ?: -1
                logWarning(TAG, "onActivityResult :: isRemove = $isRemove, conversationId = $conversationId, position = $position")
                // Removal needs all three values; otherwise the result is treated as a
                // relationship update.
                if (isRemove && conversationId != "0" && position > -1) {
                    // Passes false, so only the row leaves the list; local messages and the
                    // conversation are not deleted here.
                    notifyDataRemoveConversation(conversationId, position, false)
                } else {
                    // A returned RelationshipStatus updates the relation of the clicked row and
                    // redraws only that row.
                    data.getSerializableExtra("relationshipStatus")?.let {
                        if (it is RelationshipStatus) {
                            // The clicked position indexes followList, but followListCache keeps
                            // arrival order, so the cache entries are found by member id.
                            if (position >= 0 && position < followList.size) {
                                followList[position].relation = it.relation
                            }
                            if (position >= 0 && position < followList.size) {
                                followListCache.filter { c -> c.member?.id == followList[position].member?.id }.forEach { c -> c.relation = it.relation }
                            }
                            recyclerAdapter?.notifyItemChanged(position)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the views, then loads page 1 with the full-screen loading indicator. Opening the page
     * resets the unread count for the BE_LIKED_LIST conversation type.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        getFollowList(true, 1)

        MessageManager.resetUnreadCount(ConversationType.BE_LIKED_LIST.value)
    }

    private fun initView() {
        initTitleBar()
        initRecyclerView()
        // Overwritten by setEmptyView with the greeting-specific text once a response arrives.
        view?.findViewById<ConversationEmptyDataView>(R.id.emptyDataView)?.setDescText("暂无数据")
        // 按照在线时长筛选
        initSortOnline()

        initListener()
    }

    /**
     * Keeps the first row for each member id and preserves order. Rows with a null id collapse
     * into one, since null is added to the set only once. For example, ids a, b, a, null, null
     * become a, b, null.
     */
    private fun distinct() {
        val set = HashSet<String?>()
        val temp = arrayListOf<FollowMember>()
        followList.forEach {
            val id = it.member?.id
            if (set.add(id)) {
                temp.add(it)
            }
        }
        followList.clear()
        followList.addAll(temp)
    }

    /**
     * Returns true after applying the limited three-row view when inLimit holds. Otherwise it
     * hides the bottom bar and re-enables refresh and load-more.
     */
    private fun checkVipLimit(): Boolean {
        if (inLimit()) {
            setVipLimitData()
            return true
        }
        view!!.findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.GONE
        view!!.findViewById<RefreshLayout>(R.id.refreshView).setRefreshEnable(true)
        view!!.findViewById<RefreshLayout>(R.id.refreshView).setLoadMoreEnable(true)
        return false
    }

    /**
     * Builds text such as "还有 12位异性 喜欢了你" and colours it red at 16sp from index 3, just after "还有
     * ", up to the start of the verb phrase. For 12 the span is [3, 9), covering "12位异性 ". A count
     * of 0 or less clears the text and makes the view INVISIBLE, so its layout space is kept.
     */
    private fun setVipLimitDesc(count: Int) {
        if (count > 0) {
            val firstStr = "还有 $count"
            val lastStr = if (isAbZalroTo) "位异性 喜欢了你" else "位异性 关注了你"
            val content = firstStr + lastStr
            val style = SpannableString(content)
            val index2 = content.indexOf(if (isAbZalroTo) "喜欢了你" else "关注了你")
            val colorSpan = ForegroundColorSpan(Color.RED)
            val sizeSpan = AbsoluteSizeSpan(DensityUtils.sp2px(16))
            style.setSpan(colorSpan, 3, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            style.setSpan(sizeSpan, 3, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view!!.findViewById<TextView>(R.id.tv_info).text = style
            view!!.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_info).text = ""
            view!!.findViewById<TextView>(R.id.tv_info).visibility = View.INVISIBLE
        }
        // The second line and the button label follow the same isAbZalroTo choice as the count
        // line.
        view!!.findViewById<TextView>(R.id.tv_info2).setText(if (isAbZalroTo) AppR.string.hi_list_vip_limit_desc2 else AppR.string.hi_list_vip_limit_desc)
        view!!.findViewById<TextView>(R.id.tv_info2).setTextColor(Color.parseColor("#32C5FF"))
        view!!.findViewById<TextView>(R.id.tv_info2).setTextSize(14F)
        view!!.findViewById<Button>(R.id.btn_more).setText(if (isAbZalroTo) AppR.string.hi_list_vip_limit_button2 else AppR.string.hi_list_vip_limit_button)

    }

    /**
     * Applies only when more than three rows exist; with three or fewer, the whole list stays
     * visible and paging is enabled.
     */
    private fun setVipLimitData() {
        if (followList.size > 3) {
            // Three rows stay visible, so the hidden count is the total minus three. For example,
            // beFollowedCounts 10 gives 7, while 0 with 8 rows falls back to 5.
            var countLeft = beFollowedCounts - 3
            setVipLimitDesc(if (countLeft <= 0) (followList.size - 3) else countLeft)
            var headerData: ArrayList<FollowMember>? = null
            // Picks up to three rows whose avatar_status is 0 and whose avatar_url is non-empty,
            // stopping once three are found.
            for (followMember in followList) {
                if (followMember.member != null && followMember.member?.avatar_status == 0 && !StringUtils.isEmptyString(followMember.member?.avatar_url)) {
                    if (headerData == null) {
                        headerData = arrayListOf()
                    }
                    headerData.add(followMember)
                }
                if ((headerData?.size ?: 0) >= 3) {
                    break
                }
            }
            if (headerData != null && headerData.isNotEmpty()) {
                // 效果上面头像无马赛克，下面才有
                for (followMember in headerData) {
                    // Removing the picked rows and re-inserting them at index 0 moves them to the
                    // front in their found order without changing the list size.
                    followList.remove(followMember)
                }
                followList.addAll(0, headerData)
            }
            // The blurred header images come from rows 3 to 5, so this must run before the list is
            // cut to three. Any missing row hides its image.
            setBlurAvatar(3, view?.findViewById(R.id.iv_header_left)!!)
            setBlurAvatar(4, view?.findViewById(R.id.iv_header_center)!!)
            setBlurAvatar(5, view?.findViewById(R.id.iv_header_right)!!)
            // Keeps only the first three rows in followList; the rest are reachable again only
            // through followListCache after a VIP purchase.
            if (followList.size > 3) {
                headerData?.clear()
                if (headerData == null) {
                    headerData = arrayListOf()
                }
                for (index in 0 until 3) {
                    headerData.add(followList[index])
                }
                followList.clear()
                followList.addAll(headerData)
            }
            // Paging is switched off so a limited member cannot fetch rows beyond the three shown.
            view!!.findViewById<RefreshLayout>(R.id.refreshView).setRefreshEnable(false)
            view!!.findViewById<RefreshLayout>(R.id.refreshView).setLoadMoreEnable(false)
            view!!.findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.VISIBLE
        } else {
            view!!.findViewById<RefreshLayout>(R.id.refreshView).setRefreshEnable(true)
            view!!.findViewById<RefreshLayout>(R.id.refreshView).setLoadMoreEnable(true)
            view!!.findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.GONE
        }
    }

    /**
     * An out-of-range position hides the image. An in-range row makes it visible even when its
     * avatar URL is empty, in which case nothing is loaded into it.
     */
    private fun setBlurAvatar(position: Int, imageView: ImageView) {
        if (position >= 0 && position < followList.size) {
            val followMember = followList[position]
            val avatar = followMember.member?.avatar_url
            if (!StringUtils.isEmptyString(avatar)) {
                ImageLoader.getInstance().loadBlurred(context, imageView, avatar, AppR.drawable.daltavia_img_avatar_bg)
            }
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
    }

    private fun initRecyclerView() {
        // The delete callback passes true, so swiping away a row also deletes its local messages
        // and conversation.
        recyclerAdapter = SayHiListAdapter(context!!, followList, object : FollowListAdapter.OnConversationDeletedListener {
            override fun onConversationDeleted(conversationId: String, position: Int) {
                notifyDataRemoveConversation(conversationId, position, true)
            }
        })
        recyclerAdapter!!.checkText("page_like_people")
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = recyclerAdapter
        manager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = manager
        recyclerAdapter?.headerCount = 0
        view?.findViewById<RefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            // Uses currPage, which already points past the last page that returned rows.
            override fun onLoadMore() {
                getFollowList(false, currPage)
            }

            override fun onRefresh() {
                // Refresh reloads page 1 without the full-screen loader; page 1 clears both lists
                // in doOnSuccessResult.
                getFollowList(false, 1)
            }
        })
        val animator = view?.findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator as? DefaultItemAnimator
        // Turning off change animations makes notifyItemChanged redraw a row in place, without the
        // cross-fade.
        animator?.supportsChangeAnimations = false
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Visible positions are published on every scroll and on every touch below.
                updateAdapterItemIds()
                if (!initScrollState && followList.isNotEmpty()) {
                    initScrollState = true
                }
            }
        })
        // Returning false leaves the touch to the RecyclerView's own scrolling.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.setOnTouchListener { _, _ ->
            updateAdapterItemIds()
            false
        }
    }

    private fun initListener() {
        view?.findViewById<TitleBar2>(R.id.titleBar)?.leftImg?.setOnClickListener {
            (context as? Activity)?.finish()
            SensorsTracker.instance.trackDefaultEvent()
        }
        view?.findViewById<ConversationEmptyDataView>(R.id.emptyDataView)?.setOnClickRefreshListener(object : ConversationEmptyDataView.OnClickRefreshListener {
            // Hides the empty view and reloads page 1 with the loading indicator.
            override fun onClickRefresh() {
                view!!.findViewById<ConversationEmptyDataView>(R.id.emptyDataView).visibility = View.GONE
                getFollowList(true, 1)
            }
        })
        view?.findViewById<Button>(R.id.btn_more)?.setOnClickListener(object : NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(v: View) {
                // Opens the cashier with the member chosen by getDistanceTarget.
                AppNavigator.openCashierForMember(context, getDistanceTarget())
                SensorsTracker.instance.trackViewWithTitle(getSensorsTitle(), "查看更多喜欢我的人")
            }
        })

        // All three header avatars forward their clicks to the lock icon, so each one opens the
        // cashier.
        view?.findViewById<ImageView>(R.id.iv_header_left)?.setOnClickListener {
            view!!.findViewById<ImageView>(R.id.iv_lock).performClick()
        }
        view?.findViewById<ImageView>(R.id.iv_header_center)?.setOnClickListener {
            view!!.findViewById<ImageView>(R.id.iv_lock).performClick()
        }
        view?.findViewById<ImageView>(R.id.iv_header_right)?.setOnClickListener {
            view!!.findViewById<ImageView>(R.id.iv_lock).performClick()
        }
        view?.findViewById<ImageView>(R.id.iv_lock)?.setOnClickListener(object : NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(v: View) {
                AppNavigator.openCashierForMember(context, getDistanceTarget())
            }
        })
    }

    /**
     * Returns the first member whose distance is non-empty and not "0". If there is none, it
     * returns the first row's member, which may be null. An empty list returns null. For example,
     * distances "", "0", "5" pick the third row.
     */
    fun getDistanceTarget(): V2Member? {
        if (followList.isEmpty()) {
            return null
        }

        for (f in followList) {
            val distance = f.member?.current_location?.distance
            if (!StringUtils.isEmptyString(distance)) {
                if (distance == "0") {
                    continue
                }
                return f.member
            }
        }
        // 第一个
        return followList[0].member
    }

    private fun initTitleBar() {
        val title = if (isAbZalroTo) "喜欢我的人" else "打招呼的人"
        view?.findViewById<TitleBar2>(R.id.titleBar)?.setLeftImg(0)?.setMiddleTitle(title)
    }

    /**
     * Drops the call while another request is pending. For example, a load-more arriving during a
     * refresh is ignored rather than queued. currPage is set before the request, so a later
     * increment starts from the requested page.
     */
    private fun getFollowList(showLoading: Boolean, page: Int) {
        if (!requestFollowListEnd) {
            return
        }
        requestFollowListEnd = false

        currPage = page
        if (showLoading) {
            view!!.findViewById<Loading>(R.id.loading).show()
        } else {
            view!!.findViewById<Loading>(R.id.loading).hide()
        }
        if (isAbZalroTo) {
            // The first argument is passed through unchanged; page is the requested page number.
            ApiManager.getInstance().getLikesMe(1, page).enqueue(object : Callback<RequestMemberList> {
                override fun onFailure(call: Call<RequestMemberList>, t: Throwable) {
                    doOnFailureResult(t)
                }

                override fun onResponse(call: Call<RequestMemberList>, response: Response<RequestMemberList>?) {
                    logWarning(TAG, "getFollowList :: onResponse ::")
                    // Responses that arrive after the context is gone are ignored entirely.
                    if (ActivityUtils.isContextValid(context)) {
                        if (response != null && response.isSuccessful) {
                            val listData = response.body()
                            val likesCount = listData?.likes_count ?: 0
                            val looksCount = listData?.looks_count ?: 0
                            // Takes the larger of the two counts. For example, likes 5 and looks 8
                            // give 8.
                            beFollowedCounts = if (likesCount > looksCount) {
                                likesCount
                            } else {
                                looksCount
                            }
                            // The preview count is saved only when positive, but the change event
                            // is posted even for 0.
                            if (beFollowedCounts > 0) PrefUtils.saveInt("liked_me_msg_preview_count", beFollowedCounts)
                            EventBusHelper.post(EventFennoRiaPreviewCountChanged(beFollowedCounts))
                            doOnSuccessResult(listData?.member_list, page)
                        } else {
                            ApiManager.handleResponseSimple(context, response)
                        }
                        // Runs after both successful and error responses, which ends the request
                        // and updates the empty state.
                        setEmptyView(followList)
                    }
                }
            })
        } else {
            ApiManager.getInstance().getFollowsNewIsSession(page).enqueue(object : Callback<RequestMemberList> {
                override fun onFailure(call: Call<RequestMemberList>, t: Throwable) {
                    doOnFailureResult(t)
                }

                override fun onResponse(call: Call<RequestMemberList>, response: Response<RequestMemberList>?) {
                    logWarning(TAG, "getFollowList :: onResponse ::")
                    if (ActivityUtils.isContextValid(context)) {
                        if (response != null && response.isSuccessful) {
                            val listData = response.body()
                            // This endpoint supplies a single total_count instead of the two
                            // counts.
                            beFollowedCounts = listData?.total_count ?: 0
                            doOnSuccessResult(listData?.member_list, page)
                        } else {
                            ApiManager.handleResponseSimple(context, response)
                        }
                        setEmptyView(followList)
                    }
                }
            })
        }
    }

    /**
     * Shows a network error only when a throwable is given, then goes through setEmptyView to
     * release the request flag.
     */
    private fun doOnFailureResult(e: Throwable?) {
        logWarning(TAG, "doOnFailureResult ::")
        if (!ActivityUtils.isContextValid(context)) {
            return
        }
        e?.let {
            ApiManager.showNetworkError(context, "请求失败", it)
        }
        setEmptyView(followList)
    }

    /**
     * The order of steps matters: clear for page 1, append, de-duplicate, sort, apply the limit,
     * cache, then sort by online time. Because the limit runs before online sorting, a limited
     * list sorts only its three remaining rows.
     */
    private fun doOnSuccessResult(members: List<FollowMember>?, page: Int) {
        if (page == 1) {
            followList.clear()
            followListCache.clear()
        }
        if (members != null && members.isNotEmpty()) {
            followList.addAll(members)
            // An empty page leaves currPage unchanged, so the next load-more asks for the same
            // page again.
            currPage++
        }
        distinct()

        if (isAbZalroTo) {
            sort()
        }

        // The cache receives the raw members only when the limited view was applied.
        if (checkVipLimit() && members != null && members.isNotEmpty()) {
            followListCache.addAll(members)
        }

        if (isSortOnline) {
            sortOnline()
        }

        // A full rebind is used because rows may have been reordered, removed or trimmed.
        recyclerAdapter?.notifyDataSetChanged()
    }

    /**
     * 根据列表数据切换空页面与列表，并更新顶部提示
     */
    private fun setEmptyView(followList: List<FollowMember>?) {
        // Every request outcome reaches this method, and this call is what allows the next
        // getFollowList.
        setRequestComplete()
        val topTipRes: Int
        if (followList == null || followList.isEmpty()) {
            view!!.findViewById<ConversationEmptyDataView>(R.id.emptyDataView).visibility = View.VISIBLE
            view!!.findViewById<ConversationEmptyDataView>(R.id.emptyDataView).setImageView(AppR.drawable.daltavia_img_say_hi_empty, DisplayUtils.dp2px(100F), DisplayUtils.dp2px(100F)).setDescText("和你打招呼的人在这里展示", 14F, Color.parseColor("#303030")).setRefreshBtnVisibility(View.GONE)
            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            topTipRes = AppR.string.hi_empty_top_tip
        } else {
            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            view!!.findViewById<ConversationEmptyDataView>(R.id.emptyDataView).visibility = View.GONE
            topTipRes = AppR.string.hi_no_empty_top_tip
        }
        // The tip shows only if it was never closed through TopTipCloseListener and the limited
        // view is off. The slide-in animation starts only the first time the tip becomes visible,
        // and only when rows exist.
        if (!PrefUtils.getBoolean(context, "follow_top_tip_closed") && !inLimit()) {
            view!!.findViewById<FollowTopTipView>(R.id.followTopTipView).setContentText(getString(topTipRes))
            if (view!!.findViewById<FollowTopTipView>(R.id.followTopTipView).visibility != View.VISIBLE) {
                view!!.findViewById<FollowTopTipView>(R.id.followTopTipView).showView().setOnClickViewListener(TopTipCloseListener())
                if (!followList.isNullOrEmpty()) {
                    view!!.findViewById<LinearLayout>(R.id.ll_data_list).let {
                        val annimation = view!!.findViewById<FollowTopTipView>(R.id.followTopTipView).createVerticalTranslateShowAnimation(800L)
                        it.startAnimation(annimation)
                    }
                }
            }
        } else {
            view!!.findViewById<FollowTopTipView>(R.id.followTopTipView).hideView()
        }
    }

    /**
     * Whether the limited three-row view applies, as decided by ConversationHelper.isEligibleMale
     * for currentMember.
     */
    private fun inLimit(): Boolean {
        return ConversationHelper.isEligibleMale(currentMember)
    }

    /**
     * Does nothing unless showSort is true. Picking a different menu id stores it, turns online
     * sorting on for id 2 and off otherwise, and reloads page 1. On dismiss, the icon shows as
     * unselected only for id 0.
     */
    private fun initSortOnline() {
        if (showSort) {
            view!!.findViewById<FrameLayout>(R.id.layout_sort).visibility = View.VISIBLE
            view?.findViewById<FrameLayout>(R.id.layout_sort)?.setOnClickListener {
                FriendSortPopMenu.createRecentAndOnlineMenu(view!!.findViewById<ImageView>(R.id.btn_sort_show), popMenuId) { _, _, _, id ->
                    if (popMenuId != id) {
                        popMenuId = id
                        isSortOnline = id == 2L
                        getFollowList(true, 1)
                    }
                }.setOnDismissListener {
                    if (popMenuId == 0L) {
                        view!!.findViewById<ImageView>(R.id.btn_sort_show).setImageResource(AppR.drawable.ic_tab_conv_sort_unselect)
                    } else {
                        view!!.findViewById<ImageView>(R.id.btn_sort_show).setImageResource(AppR.drawable.ic_tab_conv_sort_select)
                    }
                }
            }
        }
    }

    /**
     * Orders rows by newest timestamp first, with a missing timestamp counted as 0. For example,
     * timestamps 5, null, 9 become 9, 5, null.
     */
    private fun sort() {
        followList.sortWith(Comparator { member, other ->
            (other.timestamp ?: 0L).compareTo(member.timestamp ?: 0L)
        })
    }

    /**
     * Lists with fewer than two rows are left as they are. Note that the comparator permanently
     * changes each member's online value of 0 to 100.
     */
    private fun sortOnline() {
        if (followList.size > 1) {
            followList.sortWith(OnlineOrderComparator())
        }
    }

    /**
     * Only positions that exist in followList and have a non-empty member id are reported. Nothing
     * is reported when first is -1.
     */
    private fun reportFirstPageExpose() {
        val first = manager?.findFirstVisibleItemPosition() ?: -1
        val last = manager?.findLastVisibleItemPosition() ?: -1
        if (first in 0..last) {
            for (i in first..last) {
                if (i < followList.size) {
                    val followMember = followList[i]
                    val isEmpty = StringUtils.isEmptyString(followMember.member?.id)
                    if (!isEmpty) {
                        sensorsEventReport("曝光",followMember)
                    }
                }
            }
        }
    }

    /**
     * Live members are labelled "直播中"; other members get their sensors online state, or "" when
     * missing. A conversation_id of "0" is reported as "多次浏览", and any other value as "打招呼".
     */
    private fun sensorsEventReport(action:String,followMember: FollowMember?){
        val liveStatus = if (followMember?.member?.live_status?.is_live == true) {
            "直播中"
        } else followMember?.member?.getSensorsOnlineState() ?:""
        SensorsTracker.instance.trackSayHiExpose(action,
                followMember?.member?.id,
                followMember?.member?.age,
                followMember?.member?.locationWithCity,
                null,
                null,
                null,
                if (followMember?.conversation_id =="0") "多次浏览" else "打招呼",0,
                liveStatus
        )

    }

    /**
     * Has effect only when the adapter implements ObservableAdapter.
     */
    private fun updateAdapterItemIds() {
        (view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter as? ObservableAdapter)?.publishVisiblePositions(view!!.findViewById<RecyclerView>(R.id.recyclerView))
    }

    /**
     * Acts only when the row at the given position still has the given conversation id, so a
     * position left over from before a reload does nothing. When isDelete is true, it also deletes
     * the local messages and the conversation and posts EventDeleteConversation.
     */
    private fun notifyDataRemoveConversation(conversationId: String, position: Int, isDelete: Boolean) {
        logWarning(TAG, "notifyDataRemoveConversation :: conversationId = $conversationId, position = $position")
        if (position >= 0 && position < followList.size) {
            val followMember = followList[position]
            if (followMember.conversation_id == conversationId) {
                if (isDelete) {
                    MessageManager.deleteMessagesByChatId(conversationId)
                    MessageManager.deleteConversation(conversationId)
                    EventBusManager.post(EventDeleteConversation(conversationId))
                }
                followList.removeAt(position)
                recyclerAdapter?.notifyDataSetChanged()
                setEmptyView(followList)
            }
        }
    }

    /**
     * Clears the in-flight flag and stops both the loading overlay and the refresh and load-more
     * animations.
     */
    private fun setRequestComplete() {
        requestFollowListEnd = true
        view!!.findViewById<Loading>(R.id.loading).hide()
        view!!.findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()
    }

    /**
     * The limited title is used only when inLimit holds and the bottom button is actually visible.
     */
    fun getSensorsTitle() = if (inLimit() && view!!.findViewById<Button>(R.id.btn_more).getVisibility() == View.VISIBLE) "打招呼的人限定" else "打招呼的人"

    /**
     * Runs on the main thread. When payForVip is "vip", it hides the bottom bar, re-initialises
     * sorting, marks currentMember as VIP and saves it. It then restores the full list from
     * followListCache, re-enables paging and updates the empty state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventABPost: EventABPost?) {
        logWarning(TAG, "receiveAppBusMessage :: baseLayout = ${view!!.findViewById<RelativeLayout>(R.id.baseLayout)}, eventAbPost = $eventABPost")
        // 开通会员后恢复完整列表
        if (view!!.findViewById<RelativeLayout>(R.id.baseLayout) != null && eventABPost != null && eventABPost.payForVip == "vip") {
            view!!.findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.GONE
            initSortOnline()
            currentMember?.is_vip = true
            if (currentMember != null) {
                ExtCurrentMember.save(context, currentMember)
            }
            // When the cache is empty, the current rows stay as they are.
            if (followListCache.isNotEmpty()) {
                followList.clear()
                followList.addAll(followListCache)
            }
            recyclerAdapter?.notifyDataSetChanged()
            view!!.findViewById<RefreshLayout>(R.id.refreshView).setRefreshEnable(true)
            view!!.findViewById<RefreshLayout>(R.id.refreshView).setLoadMoreEnable(true)
            setEmptyView(followList)
        }

    }
}
