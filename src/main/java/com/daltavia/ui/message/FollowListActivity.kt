/*
 * Shows either the members who liked the current user or those the user liked, chosen by the
 * "conversation_type" extra, loading pages from ApiManager into a RecyclerView. Each getFollowList
 * request flows through doOnSuccessResult or doOnFailureResult into setEmptyView, which may first
 * refresh the current member and then clears the in-flight flag and picks the list, empty or tip
 * views. On the liked-me list under the limit, checkVipLimit keeps fetched rows in
 * followListCache, trims a longer list to three and blurs the next avatars. A "vip" bus event
 * restores the cache. Activity results and adapter deletions update or remove rows.
 */
package com.daltavia.ui.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import api.ApiManager
import app.AppUtils
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.UploadAvatarActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.RequestMemberList
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.adapter.FollowListAdapter
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.event.EventDeleteConversation
import com.daltavia.ui.message.view.FollowTopTipView
import com.daltavia.utils.ObservableAdapter
import com.daltavia.view.common.ConversationEmptyDataView
import com.daltavia.view.common.RefreshLayout
import app.message.ConversationHelper
import com.daltavia.common.utils.DensityUtils
import kotlinx.android.synthetic.main.activity_liked_people.*
import me.daltavia.R.id
import app.api.member.SayHiDialogHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import app.analytics3.AnalyticsSdk
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logWarning
class FollowListActivity : AppCompatActivity() {
    private val TAG = FollowListActivity::class.java.simpleName
    /**
     * Defaults to the likes list. onCreate replaces it with a non-empty "conversation_type" extra
     * before any view or request uses it, and every branch below compares it only against
     * BE_LIKED_LIST.
     */
    private var conversationType = ConversationType.LIKES_LIST.value
    /**
     * True when no list request is in flight. getFollowList drops calls while it is false, and
     * only setRequestComplete sets it back, so a refresh and a load-more cannot overlap.
     */
    private var requestFollowListEnd = true
    /**
     * Set once getUserInfo gets any answer, success or failure, so setEmptyView fetches the
     * current member at most once per screen and then goes on to finish the request.
     */
    private var requestedUserInfo = false
    private var currentMember: CurrentMember? = null
    private var context: Context? = null
    /**
     * Page to ask for next. getFollowList stores the requested page here and doOnSuccessResult
     * bumps it only when that page brought rows, so after an empty page the next load-more asks
     * for the same page again.
     */
    private var currPage = 1
    private var initScrollState = false
    private var recyclerAdapter: FollowListAdapter? = null
    private var manager: LinearLayoutManager? = null
    /**
     * total_count from the liked-me response, or 0 when the body is missing. Used only to word the
     * remaining count in setVipLimitData.
     */
    private var beFollowedCounts = 0
    private var topNotificationQueueView: TopNotificationQueueView? = null
    /**
     * Backing list handed to FollowListAdapter, so it is changed in place and each change is
     * followed by a notify call rather than the list being replaced.
     */
    private val followList = ArrayList<FollowMember>()
    /**
     * Rows fetched while the limit applies, stored before setVipLimitData trims followList, so a
     * later VIP event can show them all again. Cleared together with followList on page 1.
     */
    private val followListCache = ArrayList<FollowMember>()

    /**
     * The bus is registered before the first request, so events posted while the first page loads
     * already reach receiveAppBusMessage. The type extra is read before initView because the
     * title, adapter and tip logic all branch on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_liked_people)
        context = this
        currentMember = ExtCurrentMember.mine(this)
        EventBusManager.register(this)
        val type = intent.getStringExtra("conversation_type")
        if (type != null && !StringUtils.isEmptyString(type)) {
            conversationType = type
        }
        initView()
        getFollowList(true, 1)
        if (!StringUtils.isEmptyString(conversationType)) {
            // Resets the stored unread count for this list type now that the list is being viewed.
            MessageManager.resetUnreadCount(conversationType)
        }
    }

    /**
     * System back and the title back image both send the same default tracking event.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        SensorsTracker.trackDefaultEvent()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        reportFirstPageExpose()
        SensorsTracker.trackEvent(getSensorsTitle())
        SensorsTracker.trackPage(getSensorsTitle())
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        // Stay duration is reported under the current title, which can differ between the limited
        // and plain liked-me views.
        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount(getSensorsTitle()))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    /**
     * Starts one page request for the current list type. Every outcome on a live screen ends in
     * setEmptyView, which clears requestFollowListEnd, so a second call before then is silently
     * ignored. Only the liked-me endpoint returns a wrapper with total_count; the likes endpoint
     * returns the bare list.
     */
    private fun getFollowList(showLoading: Boolean, page: Int) {
        if (!requestFollowListEnd) {
            return
        }
        requestFollowListEnd = false
        currPage = page
        // Only the first load and the empty-view retry pass true. Pull-to-refresh and load-more
        // pass false because the refresh layout shows its own indicator.
        if (showLoading) {
            loading.show()
        } else {
            loading.hide()
        }
        if (conversationType == ConversationType.BE_LIKED_LIST.value) {
            ApiManager.getInstance().getBeLikedList(page).enqueue(object : Callback<RequestMemberList> {
                override fun onResponse(call: Call<RequestMemberList>?, response: Response<RequestMemberList>?) {
                    logWarning(TAG, "getFollowList :: onResponse ::")
                    // Stops here once the activity is no longer valid, before any view is touched.
                    if (!ActivityUtils.isContextValid(context)) {
                        return
                    }
                    if (response != null && response.isSuccessful) {
                        // A null body counts as a page with no rows and a total of 0.
                        response.body().run {
                            beFollowedCounts = this?.total_count ?: 0
                            doOnSuccessResult(this?.member_list, page)
                        }
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                    // Runs for both success and HTTP errors, so the loading state ends and the
                    // empty view reflects the list as it now stands.
                    setEmptyView(followList)
                }

                override fun onFailure(call: Call<RequestMemberList>?, t: Throwable?) {
                    doOnFailureResult(t)
                }
            })
        } else {
            ApiManager.getInstance().getLikesList(page).enqueue(object : Callback<List<FollowMember>> {
                override fun onResponse(call: Call<List<FollowMember>>?, response: Response<List<FollowMember>>?) {
                    logWarning(TAG, "getFollowList :: onResponse ::")
                    if (!ActivityUtils.isContextValid(context)) {
                        return
                    }
                    if (response != null && response.isSuccessful) {
                        response.body().run {
                            doOnSuccessResult(this, page)
                        }
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                    setEmptyView(followList)
                }

                override fun onFailure(call: Call<List<FollowMember>>?, t: Throwable?) {
                    doOnFailureResult(t)
                }
            })
        }
    }

    /**
     * Reports through ApiManager only when a throwable is present, then still goes through
     * setEmptyView so the request is marked complete and an empty list shows its empty view.
     */
    private fun doOnFailureResult(e: Throwable?) {
        logWarning(TAG, "doOnFailureResult ::")
        if (!ActivityUtils.isContextValid(this)) {
            return
        }
        if (e != null) {
            ApiManager.showNetworkError(this, "请求失败", e)
        }
        setEmptyView(followList)
    }

    /**
     * Page 1 replaces the list and the cache; later pages append. For example, page 1 with 20 rows
     * moves currPage from 1 to 2, so onLoadMore then asks for page 2. checkVipLimit runs after the
     * append because it trims followList itself.
     */
    private fun doOnSuccessResult(follows: List<FollowMember>?, page: Int) {
        logWarning(TAG, "doOnSuccessResult ::\nfollows = $follows")
        if (page == 1) {
            followList.clear()
            followListCache.clear()
        }
        if (!follows.isNullOrEmpty()) {
            followList.addAll(follows)
            currPage++
        }
        // checkVipLimit runs even for an empty page, so the bottom bar and refresh switches are
        // set on every result. The cache only takes rows while the limit holds.
        if (checkVipLimit() && !follows.isNullOrEmpty()) {
            followListCache.addAll(follows)
        }
        recyclerAdapter?.notifyDataSetChanged()
    }

    /**
     * Only setEmptyView calls this, so every finished request clears the flag, the loading view
     * and both refresh indicators here.
     */
    private fun setRequestComplete() {
        requestFollowListEnd = true
        loading.hide()
        refreshView.stopRefreshAndLoadMore()
    }

    /**
     * Applies or lifts the limit layout and returns whether the limit holds. Without the limit,
     * the bottom bar hides and pull-to-refresh and load-more are turned back on.
     */
    private fun checkVipLimit(): Boolean {
        val hasLimit = inLimit()
        if (hasLimit) {
            setVipLimitData()
        } else {
            layout_bottom.visibility = View.GONE
            refreshView.setRefreshEnable(true)
            refreshView.setLoadMoreEnable(true)
        }
        return hasLimit
    }

    /**
     * With more than three rows, this moves up to three members with avatar_status 0 and an avatar
     * URL to the front. It then blurs the avatars at positions 3 to 5 into the header, keeps only
     * the first three rows and locks paging. For example, 8 rows with total_count 10 give the text
     * count 7, headers from rows 4 to 6, and a list of 3.
     */
    private fun setVipLimitData() {
        val size = followList.size
        if (size > 3) {
            val count =
                if (beFollowedCounts - 3 > 0) beFollowedCounts - 3 else followList.size - 3
            setVipLimitDesc(count)
            var removeMembers: ArrayList<FollowMember>? = null
            for (follow in followList) {
                if (follow.member?.avatar_status == 0 && !StringUtils.isEmptyString(
                        follow.member?.avatar_url
                    )
                ) {
                    if (removeMembers == null) {
                        removeMembers = ArrayList()
                    }
                    removeMembers.add(follow)
                }
                // Stops once three matches are collected, the number of rows kept after trimming.
                if (removeMembers != null && removeMembers.size >= 3) {
                    break
                }
            }
            if (!removeMembers.isNullOrEmpty()) {
                followList.removeAll(removeMembers)
                followList.addAll(0, removeMembers)
            }
            // Runs before the trim below, so the blurred avatars come from the rows the trim then
            // hides. A position beyond the list hides its image view.
            setBlurAvatar(3, iv_header_left)
            setBlurAvatar(4, iv_header_center)
            setBlurAvatar(5, iv_header_right)
            // Inside this branch the size is still above three, since the move keeps the count.
            // The first three rows are copied into the reused list before followList is cleared.
            if (followList.size > 3) {
                if (removeMembers != null) {
                    removeMembers.clear()
                }
                if (removeMembers == null) {
                    removeMembers = ArrayList()
                }
                for (i in 0 until 3) {
                    removeMembers.add(followList[i])
                }
                followList.clear()
                followList.addAll(removeMembers)
            }
            // Paging stays locked until a later check finds no limit or the VIP event reopens it.
            refreshView.setRefreshEnable(false)
            refreshView.setLoadMoreEnable(false)
            layout_bottom.visibility = View.VISIBLE
        } else {
            refreshView.setRefreshEnable(true)
            refreshView.setLoadMoreEnable(true)
            layout_bottom.visibility = View.GONE
        }
    }

    /**
     * The red, enlarged span starts at offset 3, after the two leading characters and the space,
     * and ends where "联系了你" begins. For example, a count of 12 gives "还有 12位异性 联系了你", with the
     * span from 3 to 9 covering "12位异性 ". A count of 0 or less blanks the line but keeps its space
     * with INVISIBLE.
     */
    private fun setVipLimitDesc(limitCount: Int) {
        if (limitCount > 0) {
            var string = "还有 ${limitCount}位异性 联系了你"
            val spanStr: Spannable = SpannableString(string)
            val index = string.indexOf("联系了你")
            spanStr.setSpan(ForegroundColorSpan(Color.RED), 3, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanStr.setSpan(AbsoluteSizeSpan(DensityUtils.toPx(16)), 3, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_info.text = spanStr
            tv_info.visibility = View.VISIBLE
        } else {
            tv_info.text = ""
            tv_info.visibility = View.INVISIBLE
        }
        tv_info2.setText(R.string.follow_list_vip_limit_desc)
        btn_more.setText(R.string.follow_list_vip_limit_button)
    }

    /**
     * Positions outside the list hide the image. Inside the list the view is shown even when the
     * URL is empty, in which case no blurred image is loaded.
     */
    private fun setBlurAvatar(position: Int, imageView: ImageView) {
        if (position in 0 until followList.size) {
            val avatar = followList[position].member?.avatar_url
            if (!StringUtils.isEmptyString(avatar)) {
                ImageLoader.getInstance().loadBlurred(
                    this, imageView, avatar, R.drawable.daltavia_img_avatar_bg
                )
            }
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
    }

    /**
     * Picks the first member whose distance text is non-empty and not "0", falling back to the
     * first row. Returns null only for an empty list. The result feeds trackLikeMeClick from both
     * locked-list buttons.
     */
    internal fun getDistanceTarget(): V2Member? {
        if (followList.isEmpty()) return null
        var target: V2Member? = null
        for (member in followList) {
            val distance = member.member?.current_location?.distance
            if (!StringUtils.isEmptyString(distance) && distance != "0") {
                target = member.member
                break
            }
        }
        if (target == null) target = followList[0].member
        return target
    }

    companion object {
        /**
         * Builds the cashier-page extras from the target member: the fixed "is_new_halfVip" entry,
         * the age only when above 0, and the distance only when it is non-empty, not a single
         * space and does not contain "nul". A null context does nothing.
         */
        fun trackLikeMeClick(context: Context?, member: V2Member?) {
            context ?: return
            val defaultMap = hashMapOf("is_new_halfVip" to "3")
            val age = member?.age ?: 0
            val locationDistance = member?.current_location?.distance
            logWarning(
                "FollowListActivity",
                "onClick :: targetAge = $age, targetDistance = $locationDistance"
            )
            if (age > 0) {
                defaultMap["is_new_halfVip_age"] = age.toString()
            }
            if (!StringUtils.isEmptyString(locationDistance) && locationDistance != " " && !locationDistance!!.contains(
                    "nul"
                )
            ) {
                defaultMap["is_new_halfVip_distance"] = locationDistance
            }
            AppNavigator.gotoCashierPage(
                context,
                "",
                "5",
                RoomTypeTracker.ClickEvent.CLICK_LIKE_ME_PEOPLE.index,
                defaultMap,
            )
        }
    }

    private fun initView() {
        initTitleBar()
        initRecyclerView()
        emptyDataView.setDescText("暂无数据")
        initListener()
    }

    private fun initTitleBar() {
        val defaultTitle = if (conversationType == ConversationType.BE_LIKED_LIST.value) {
            "关注我的人"
        } else {
            "我关注的人"
        }
        // An empty or missing "conversation_title" extra falls back to a title chosen by list
        // type.
        val title = intent?.getStringExtra("conversation_title") ?: ""
        titleBar.setLeftImg(0)
            .setMiddleTitle(if (!StringUtils.isEmptyString(title)) title else defaultTitle)
    }

    /**
     * Deleting from a row goes through notifyDataRemoveConversation with remove set, which also
     * clears the stored messages and conversation.
     */
    private fun initRecyclerView() {
        recyclerAdapter = FollowListAdapter(
            context!!,
            followList,
            conversationType,
            object : FollowListAdapter.OnConversationDeletedListener {
                override fun onConversationDeleted(conversationId: String, position: Int) {
                    notifyDataRemoveConversation(conversationId, position, true)
                }
            },
        )
        recyclerAdapter?.checkText("page_like_people")
        recyclerView.adapter = recyclerAdapter
        manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        recyclerAdapter?.headerCount = 0

        refreshView.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh reloads page 1 without the full loading view, and
                // doOnSuccessResult then replaces both the list and the cache.
                getFollowList(false, 1)
            }

            override fun onLoadMore() {
                // currPage already points past the last page that brought rows.
                getFollowList(false, currPage)
            }
        })

        val defaultItemAnimator = recyclerView.itemAnimator as DefaultItemAnimator
        // Change animations are off, so notifyItemChanged after a relation update redraws the row
        // without a cross-fade.
        defaultItemAnimator.supportsChangeAnimations = false

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Visible positions are republished on every scroll and touch, but only when the
                // adapter implements ObservableAdapter.
                updateAdapterItemIds()
                if (!initScrollState && followList.isNotEmpty()) {
                    initScrollState = true
                }
            }
        })
        recyclerView.setOnTouchListener { v, event ->
            updateAdapterItemIds()
            false
        }
    }

    /**
     * The three header avatars forward to iv_lock, so all four share its 1000 ms double-click
     * guard and the same cashier tracking.
     */
    private fun initListener() {
        titleBar.view?.findViewById<ImageView>(id.leftImg)?.setOnClickListener {
            finish()
            SensorsTracker.trackDefaultEvent()
        }
        emptyDataView.setOnClickRefreshListener(object : ConversationEmptyDataView.OnClickRefreshListener {
            override fun onClickRefresh() {
                emptyDataView.visibility = View.GONE
                // Hides the empty view first and reloads page 1 with the full loading view. The
                // call is ignored if a request is still in flight.
                getFollowList(true, 1)
            }
        })

        btn_more.setOnClickListener(object : NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(v: View?) {
                trackLikeMeClick(this@FollowListActivity, getDistanceTarget())
                SensorsTracker.trackViewWithTitle(getSensorsTitle(), "查看更多喜欢我的人")
            }
        })

        iv_header_left.setOnClickListener {
            iv_lock.performClick()
        }
        iv_header_center.setOnClickListener {
            iv_lock.performClick()
        }
        iv_header_right.setOnClickListener {
            iv_lock.performClick()
        }
        iv_lock.setOnClickListener(object : NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(v: View?) {
                trackLikeMeClick(this@FollowListActivity, getDistanceTarget())
            }
        })
    }

    /**
     * Runs on the main thread for every EventABPost. The top notification shows only while this
     * activity is on top. A "vip" payForVip marks the stored member as VIP, saves it, swaps the
     * trimmed list for the cached rows and reopens paging.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventABPost: EventABPost?) {
        logWarning(
            TAG,
            "receiveAppBusMessage :: baseLayout = ${findViewById<RelativeLayout>(id.baseLayout)}, eventAbPost = $eventABPost"
        )
        if (findViewById<RelativeLayout>(id.baseLayout) == null || eventABPost == null) return
        if (AppUtils.getTopActivity(this) === this) {
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(
                this, eventABPost, topNotificationQueueView, findViewById<RelativeLayout>(
                    id.baseLayout
                )
            )
        }

        if (eventABPost.payForVip == "vip") {
            layout_bottom.visibility = View.GONE

            currentMember?.let {
                it.is_vip = true
            }
            currentMember?.run {
                ExtCurrentMember.save(this@FollowListActivity, this)
            }

            // An empty cache leaves the current list as it is, for example when the limit never
            // applied.
            if (followListCache.isNotEmpty()) {
                followList.clear()
                followList.addAll(followListCache)
            }
            recyclerAdapter?.notifyDataSetChanged()
            refreshView.setRefreshEnable(true)
            refreshView.setLoadMoreEnable(true)
            setEmptyView(followList)
        }
    }

    private fun updateAdapterItemIds() {
        val adapter = recyclerView.adapter
        if (adapter is ObservableAdapter) adapter.publishVisiblePositions(recyclerView)
    }

    /**
     * Returns one of three titles. The limited liked-me title is used only when the limit holds
     * and the more button is visible, the plain liked-me title otherwise, and the likes-list title
     * for the other type.
     */
    private fun getSensorsTitle() =
        if (conversationType == ConversationType.BE_LIKED_LIST.value) {
            if (inLimit() && btn_more.visibility == View.VISIBLE) {
                "喜欢我的人限定"
            } else {
                "喜欢我的人"
            }
        } else {
            "我喜欢的人"
        }

    /**
     * Completion step for every request and removal. An empty list first triggers a current-member
     * fetch, at most once a minute across launches through the saved timestamp. That fetch then
     * calls back here with requestedUserInfo set. For example, if the last fetch was 30 s ago,
     * 30000 is not above 60000, so no fetch happens and the request completes at once.
     */
    private fun setEmptyView(follows: List<FollowMember>?) {
        logWarning(TAG, "setEmptyView :: requestedUserInfo = $requestedUserInfo")
        if (follows.isNullOrEmpty() && !requestedUserInfo) {
            val lastTime = PrefUtils.getLongWithDefault(this, "got_info_time_on_follow", 0L)
            val nowTime = System.currentTimeMillis()
            if (nowTime - lastTime > 60 * 1000) {
                PrefUtils.saveLong("got_info_time_on_follow", nowTime)
                getUserInfo()
                return
            }
        }
        // Reached only when no member fetch was started, so the in-flight flag is cleared once per
        // finished request.
        setRequestComplete()
        val topTip: Int
        if (follows.isNullOrEmpty()) {
            if (conversationType == ConversationType.BE_LIKED_LIST.value) {
                // 喜欢我的人 列表数据为空
                setFollowedEmptyDataView()
            } else {
                emptyDataView.visibility = View.VISIBLE
            }
            recyclerView.visibility = View.GONE
            topTip = R.string.follow_empty_top_tip
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyDataView.visibility = View.GONE
            ll_followed_empty_view.visibility = View.GONE
            topTip = R.string.follow_no_empty_top_tip
        }
        // The tip shows only on the liked-me list, while the user has not closed it and the limit
        // does not hold. Its text switches between the empty and non-empty string.
        if (conversationType == ConversationType.BE_LIKED_LIST.value && !PrefUtils.getBoolean(
                this, "follow_top_tip_closed"
            ) && !inLimit()
        ) {
            followTopTipView.setContentText(getString(topTip))
            if (followTopTipView.visibility != View.VISIBLE) {
                followTopTipView.showView().setOnClickViewListener(TopTipCloseListener())
                // The list slides in with the tip over 800 ms only when the tip first appears and
                // there are rows.
                if (!follows.isNullOrEmpty()) {
                    ll_data_list.startAnimation(
                        followTopTipView.createVerticalTranslateShowAnimation(
                            800
                        )
                    )
                }
            }
        } else {
            followTopTipView.hideView()
        }
    }

    /**
     * The limit applies only to the liked-me list, and there only when
     * ConversationHelper.isEligibleMale accepts the current member.
     */
    private fun inLimit(): Boolean {
        return conversationType == ConversationType.BE_LIKED_LIST.value && ConversationHelper.isEligibleMale(
            currentMember
        )
    }

    /**
     * 设置喜欢我的人页面的空状态
     */
    private fun setFollowedEmptyDataView() {
        // Reads the member from storage again, so a member just saved by getUserInfo decides the
        // layout.
        val curMember = ExtCurrentMember.mine(this)
        val isUpload = when (curMember?.avatar_status) {
            // Counts as uploaded only for avatar_status 0 or 1 with a URL that lacks "/default/".
            // A null URL yields null, which is not false, so it counts as not uploaded.
            1, 0 -> (curMember?.avatar_url?.contains("/default/") == false)
            else -> false
        }

        val imageId: Int
        val descId: Int
        val buttonId: Int
        if (isUpload) {
            // 有头像 显示发动态
            imageId = R.drawable.followed_empty_data_img_upload_moment
            descId = R.string.follow_empty_view_upload_moment_desc
            buttonId = R.string.follow_empty_view_upload_moment_button
        } else {
            // 无头像 显示上传头像
            imageId = R.drawable.followed_empty_data_img_upload_avatar
            descId = R.string.follow_empty_view_upload_avatar_desc
            buttonId = R.string.follow_empty_view_upload_avatar_button
        }
        iv_followed_empty_icon.setImageResource(imageId)
        tv_followed_empty_title.setText(R.string.follow_empty_view_title)
        tv_followed_empty_desc.setText(descId)
        tv_followed_empty_button.setText(buttonId)
        tv_followed_empty_button.setOnClickListener {
            if (isUpload) {
                Router.build2("/moment/publish")
                    .addParameterWithSerializer("creat_moment_refer_page", "喜欢我的人")
                    .addParameterWithSerializer("type", "photo").execute()
            } else {
                val intent = Intent()
                intent.setClass(context!!, UploadAvatarActivity::class.java)
                intent.putExtra("is_me", true)
                startActivity(intent)
            }
            // Closes this screen after starting either target.
            this.finish()
        }
        ll_followed_empty_view.visibility = View.VISIBLE
    }

    /**
     * Persists the close so later setEmptyView calls hide the tip. As a nested class without
     * inner, it holds no reference to the activity.
     */
    class TopTipCloseListener : FollowTopTipView.OnClickViewListener {
        override fun onClickClose() {
            PrefUtils.saveBoolean("follow_top_tip_closed", true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logWarning(
            TAG,
            "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data"
        )
        // Handles only OK results with data from request codes 207 and 212. The affected row is
        // the adapter's lastClickPosition, or -1 without an adapter.
        if (resultCode == Activity.RESULT_OK && data != null && (requestCode == 207 || requestCode == 212)) {
            val isRemove = data.getBooleanExtra("remove", false)
            // "0" marks a missing id and blocks the removal branch below.
            val conversationId = data.getStringExtra("conversationId") ?: "0"
            val position = recyclerAdapter?.run {
                lastClickPosition
            } ?: -1
            logWarning(
                TAG,
                "onActivityResult :: isRemove = $isRemove, conversationId = $conversationId, position = $position"
            )
            if (isRemove && conversationId != "0" && position > -1) {
                notifyDataRemoveConversation(conversationId, position, false)
            } else {
                val item = data.getSerializableExtra("relationshipStatus")
                val status = if (item is RelationshipStatus) item else null
                logWarning(TAG, "onActivityResult ::\nrelationshipStatus = $status")
                status?.apply {
                    if (conversationType == ConversationType.BE_LIKED_LIST.value) {
                        // The cache entry is found by identity, since the shown list may be
                        // reordered and trimmed.
                        if (position in 0 until followList.size) {
                            followList[position].relation = relation
                        }
                        val cacheIndex = if (position in 0 until followList.size) {
                            followListCache.indexOfFirst { it === followList[position] }
                        } else -1
                        if (cacheIndex in 0 until followListCache.size) {
                            followListCache[cacheIndex].relation = relation
                        }
                        recyclerAdapter?.notifyItemChanged(position)
                    } else {
                        // On the likes list, a status whose showFollow() is true removes the
                        // clicked row. Stored messages are kept because remove is false.
                        if (showFollow()) {
                            val conversationId = conversation_id
                            notifyDataRemoveConversation(conversationId ?: "", position, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the row only if the position is in range and still holds the given conversation id,
     * so a stale position changes nothing. With remove set, the stored messages and conversation
     * are deleted and EventDeleteConversation is posted before the row goes.
     */
    private fun notifyDataRemoveConversation(conversationId: String, position: Int, remove: Boolean) {
        logWarning(
            TAG,
            "notifyDataRemoveConversation :: conversationId = $conversationId, position = $position"
        )
        if (position in 0 until followList.size && followList[position].conversation_id == conversationId) {
            if (remove) {
                // 删除消息表
                MessageManager.deleteMessagesByChatId(conversationId)
                // 删除对话表
                MessageManager.deleteConversation(conversationId)
                EventBusManager.post(EventDeleteConversation(conversationId))
            }
            followList.removeAt(position)
            recyclerAdapter?.notifyDataSetChanged()
            // Re-runs the empty check, so removing the last row shows the empty view.
            setEmptyView(followList)
        }
    }

    /**
     * Both outcomes set requestedUserInfo before calling setEmptyView, which would otherwise start
     * this fetch again. A successful body replaces the stored current member.
     */
    private fun getUserInfo() {
        logWarning(TAG, "getUserInfo ::")
        SayHiDialogHelper.fetchCurrentMember(this, object : SayHiDialogHelper.MemberCallback {
            override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                requestedUserInfo = true
                if (response != null && response.isSuccessful) {
                    response.body().run {
                        logWarning(TAG, "getUserInfo :: onResponse ::\nbody = $this")
                        this?.run {
                            ExtCurrentMember.save(context, this)
                        }
                    }
                }
                setEmptyView(followList)
            }

            override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
                requestedUserInfo = true
                setEmptyView(followList)
            }
        })
    }

    /**
     * Reports an exposure for each visible row whose member has an id. The call runs on every
     * resume. It returns early while the layout has no positions, since -1 or an inverted range
     * ends it.
     */
    private fun reportFirstPageExpose() {
        val start = manager?.findFirstVisibleItemPosition() ?: -1
        val end = manager?.findLastVisibleItemPosition() ?: -1
        if (start < 0 || end < 0 || start > end) return
        for (i in start..end) {
            if (i < followList.size) {
                val followMember = followList[i]
                val member = followMember.member
                if (!StringUtils.isEmptyString(member?.id)) {
                    sensorsEventReport("曝光", followMember)
                }
            }
            if (i == end) return
        }
    }

    /**
     * A live member is reported as "直播中"; otherwise the member's own online-state text is used, or
     * an empty string.
     */
    private fun sensorsEventReport(action: String, followMember: FollowMember?) {
        val online = (followMember?.member?.live_status?.is_live == true)
        SensorsTracker.trackMemberExpose(
            action,
            followMember?.member?.id,
            followMember?.member?.age,
            followMember?.member?.locationWithCity,
            null,
            status = if (online) "直播中" else (followMember?.member?.getSensorsOnlineState() ?: "")
        )
    }
}
