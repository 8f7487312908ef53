/*
 * Shows a two-column grid of member cards for one of three paged relation lists, chosen by
 * showType, and reports card exposures and clicks to analytics. getFollowList sends a Retrofit
 * request. Its callback feeds doOnSuccessResult or doOnFailureResult, which fill the shared
 * followList that the adapter reads and then update the empty and unlock views. setShowType must
 * run before the view is created, because initRecyclerView and the first load in onViewCreated
 * both read showType. When isLimit() is true, an unlock layer is shown and card taps lead to a
 * cashier dialog. A "vip" EventBus post lifts this state in place.
 */
package com.daltavia.ui.message

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.BannerType
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.LikeMatchingDialog
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.RequestMemberList
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.adapter.SayHiCardListAdapter
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.pay.PayResultActivity
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import app.common2.ToastUtil
import app.message.ConversationHelper
import app.message.MessageHelper
import me.daltavia.R
import member.MemberOptUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.source.SourceManager
import text.TextUtil
import app.util5.AppNavigator
import app.util5.LiveRoomHelper
import app.util5.logWarning
import app.util5.PrefUtils

class SayHiCardListFragment : BaseFragment() {
    private val TAG = SayHiCardListFragment::class.java.simpleName
    /**
     * Page that the next load-more asks for. getFollowList sets it to the requested page, and it
     * goes up only when a page returns items, so an empty page is asked for again on the next
     * load-more.
     */
    private var currPage = 1
    /**
     * The adapter holds this same list instance, so every change here must be followed by a notify
     * call on recyclerAdapter.
     */
    private val followList = ArrayList<FollowMember>()
    private var personCount = 0
    private var unreadCount = 0
    private var recyclerAdapter: SayHiCardListAdapter? = null
    private var showType = 0
    private var currentMember: CurrentMember? = null
    /**
     * Set by the host through isCurrChecked. onResume checks it before acting on a pending
     * payment.
     */
    private var mIsCurrChecked = false
    /**
     * When this returns false, doOnSuccessResult opens the cashier itself. When no callback is
     * set, the comparison with false fails and nothing opens.
     */
    private var mShowedBuyVipDialogCallback: (() -> Boolean)? = null
    /**
     * Makes the first-screen exposure report in handleFirstVisibleItems happen only once.
     */
    private var initScrollState = false
    private var v3Configuration: V3Configuration? = null
    /**
     * Replaced only when showType is 1 (in onViewCreated). "A" changes the page size and "B"
     * changes how pages are sorted.
     */
    private var exposeLookExp = "C"
    /**
     * Set to null in onDestroy, so the delayed post in onResume cannot be scheduled after
     * destruction.
     */
    private var mHandle: Handler? = Handler(Looper.getMainLooper())
    private var manager: GridLayoutManager? = null
    private var mLikeMatchingDialog: LikeMatchingDialog? = null

    private var payBeforeEvent: RoomTypeTracker.ClickEvent? = null

    private fun checkLimit() {
        if (isLimit()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_unlock)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_unlock)?.visibility = View.GONE
        }
    }

    private fun doOnFailureResult(throwable: Throwable?) {
        logWarning(TAG, "doOnFailureResult ::")
        setEmptyView()
    }

    private fun doOnSuccessResult(list: MutableList<FollowMember>?, page: Int) {
        // Adapter index where the new items start. Page 1 clears the list and uses 0, which forces
        // a full refresh below.
        val lastListMaxIndex = if (page == 1) {
            followList.clear()
            0
        } else {
            followList.size
        }
        if (!list.isNullOrEmpty()) {
            // "B" sorts only the incoming page before it is appended, so earlier pages keep their
            // order.
            if (exposeLookExp == "B") {
                sortWithLookNum(list)
            }
            this.followList.addAll(list)
            currPage++
        }
        // When the whole list is re-sorted, items can move, so the adapter gets a full refresh.
        // Example: showType 1, experiment "A" and like_open null re-sort every item.
        val isResorted = v3Configuration?.buy_vip_privilege?.like_open != 1 && showType == 1 && exposeLookExp != "B"
        if (isResorted) {
            sortListWithLookNum()
        }

        val receiveItemCount = list?.size ?: 0
        if (lastListMaxIndex == 0 || isResorted) {
            recyclerAdapter?.notifyDataSetChanged()
        } else {
            // Example: 20 cards already shown and 10 received gives notifyItemRangeInserted(20,
            // 10).
            recyclerAdapter?.notifyItemRangeInserted(lastListMaxIndex, receiveItemCount)
        }
        setEmptyView()
        // Runs after every successful load, including load-more, while the user is limited and the
        // list has items.
        if (isLimit() && followList.isNotEmpty()) {
            if (mShowedBuyVipDialogCallback?.invoke() == false) {
                AppNavigator.openCashierForMemberIndexed(
                    context,
                    payBeforeEvent?.index ?: "",
                    getDistanceTarget(),
                    BannerType.LIKE_ME_TYPE
                )
            }
        }
    }

    /** Returns the first member with a known, non-zero distance, else the first member. */
    private fun getDistanceTarget(): V2Member? {
        if (followList.isEmpty()) {
            return null
        }
        for (member in followList) {
            val distance = member.member?.current_location?.distance
            if (!StringUtils.isEmptyString(distance) && distance != "0") {
                return member.member
            }
        }
        return followList[0].member
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_card_liked_people
    }

    fun getV3Configuration(): V3Configuration? {
        return v3Configuration
    }

    /**
     * Walks from the first to the last visible position, inclusive. Example: positions 2 to 5 give
     * four reports. The position finder returns -1 when nothing is laid out, and the >= 0 check
     * skips that case. With no manager, both ends fall back to 0.
     */
    fun handleVisibleItems() {
        val firstItem: Int = manager?.findFirstVisibleItemPosition() ?: 0
        val lastItem: Int = manager?.findLastVisibleItemPosition() ?: 0
        if (firstItem >= 0 && lastItem >= 0) {
            if (firstItem <= lastItem) {
                // report an exposure for every currently visible item
                var j = firstItem
                while (true) {
                    // Skips positions that followList does not hold.
                    if (j in 0 until followList.size) {
                        sensorsEventReport("曝光", followList[j])
                    }
                    if (j == lastItem) {
                        break
                    }
                    j++
                }
            }
        }
    }

    /**
     * isUnread is true only for the first load in onViewCreated. That load also pushes counts to
     * the host activity.
     */
    private fun getFollowList(isShowLoading: Boolean, page: Int, isUnread: Boolean = false) {
        // Set before the request so that onLoadMore keeps asking for this page until items arrive.
        currPage = page
        if (isShowLoading) {
            requireView().findViewById<Loading>(R.id.loading)?.show()
        } else {
            requireView().findViewById<Loading>(R.id.loading)?.hide()
        }
        val callback = object : Callback<RequestMemberList> {
            override fun onResponse(
                call: Call<RequestMemberList>?,
                response: Response<RequestMemberList>?
            ) {
                logWarning(TAG, "getFollowList :: onResponse ::")
                // The callback can arrive after the screen has gone, so it returns before touching
                // any views.
                if (!ActivityUtils.isContextAlive(context)) {
                    return
                }
                if (response?.isSuccessful == true) {
                    val followMember = response.body()
                    // total_count, or 0 when the body is null.
                    personCount = followMember?.total_count ?: 0
                    if (isUnread) {
                        (context as? SayHiCardListActivity)?.refreshPersonCount(
                            showType,
                            personCount
                        )
                        getUnreadCountByType()
                    }
                    doOnSuccessResult(followMember?.member_list, page)
                } else {
                    // On an unsuccessful response, followList and the empty view stay as they
                    // were. Only the spinners are stopped.
                    ApiManager.handleResponseSimple(context, response)
                }
                setRequestComplete()
            }

            override fun onFailure(call: Call<RequestMemberList>?, t: Throwable?) {
                if (!ActivityUtils.isContextAlive(context)) {
                    return
                }
                // Spinners stop before setEmptyView decides what to show.
                setRequestComplete()
                doOnFailureResult(t)
            }
        }
        // Any other showType sends no request, so setRequestComplete never runs and the loading
        // view stays as set above.
        when (showType) {
            0 -> ApiManager.getInstance().getBeLikedList(page).enqueue(callback)
            1 -> {
                // Experiment "A" uses MemberOptUtil.lookAndLookPageCount as the page size. Every
                // other value asks for 10.
                if (exposeLookExp == "A") {
                    ApiManager.getInstance().getLookAndLookRelations(page, MemberOptUtil.lookAndLookPageCount)
                        .enqueue(callback)
                } else {
                    ApiManager.getInstance().getLookAndLookRelations(page, 10)
                        .enqueue(callback)
                }
            }
            2 -> ApiManager.getInstance().getPassingByRelations(page).enqueue(callback)
        }

    }

    private fun getUnreadCountByType() {

        val conversationName = when (showType) {
            0 -> ConversationType.BE_LIKED_LIST.value
            1 -> ConversationType.LOOK_AND_LOOK.value
            2 -> ConversationType.PASSING_BY.value
            else -> ""
        }
        // The count arrives asynchronously in onResult. It is stored and forwarded only if the
        // host is a SayHiCardListActivity.
        MessageHelper.fetchUnreadCountAsync(
            conversationName,
            object : MessageHelper.IntCallback {
                override fun onResult(i: Int) {
                    unreadCount = i
                    (context as? SayHiCardListActivity)?.refreshUnreadCount(showType, unreadCount)
                }
            }
        )
    }

    /**
     * After opening the chat, clears that card's unread badge locally. The range check guards
     * against a position that has gone stale after a refresh.
     */
    private fun gotoConversation(id: String?, position: Int) {
        if (StringUtils.isEmptyString(id)) {
            ToastUtil.showResId(cn.iyidui.R.string.follow_list_toast_no_id)
        } else {
            AppNavigator.gotoConversation(id, true)
            if (position >= 0 && position < followList.size) {
                followList[position].unread_count = 0
                recyclerAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Called on every onScrolled. It reports exposures once, when the list is shown on screen and
     * has data, and initScrollState blocks later calls.
     */
    private fun handleFirstVisibleItems() {
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView) != null) {
            if (requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility == View.VISIBLE &&
                requireView().findViewById<RecyclerView>(R.id.recyclerView)?.isShown != false &&
                requireView().findViewById<RecyclerView>(R.id.recyclerView)?.getGlobalVisibleRect(
                    Rect()
                ) != false
            ) {
                if (!initScrollState) {
                    if (followList.isNotEmpty()) {
                        handleVisibleItems()
                        initScrollState = true
                    }
                }
            }
        }
    }

    override fun initDataAndView() {
        currentMember = ExtCurrentMember.mine(context)
    }

    private fun initRecyclerView() {
        // Reads the configuration from preferences here, replacing any value given earlier through
        // setV3Configuration.
        v3Configuration = PrefUtils.getV3Configuration(context)
        recyclerAdapter = SayHiCardListAdapter(context, followList)
        // Depends on setShowType having been called already.
        recyclerAdapter?.setAvatarMode(showType)
        recyclerAdapter?.setIsVip(!isLimit())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = recyclerAdapter

        manager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = manager
        (requireView().findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator as? DefaultItemAnimator)?.setSupportsChangeAnimations(
            false
        )
        requireView().findViewById<RefreshLayout>(R.id.refreshView)
            ?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Page 1 makes doOnSuccessResult clear the list before adding the new items.
                    getFollowList(false, 1)
                }

                override fun onLoadMore() {
                    // currPage already points past the last page that returned items.
                    getFollowList(false, currPage)
                }
            })
        requireView().findViewById<LinearLayout>(R.id.ll_unlock)?.setOnClickListener {
            AppNavigator.openCashierForMemberIndexed(
                context,
                payBeforeEvent?.index ?: "",
                getDistanceTarget(),
                BannerType.LIKE_ME_TYPE
            )
        }

        recyclerAdapter?.setListener(object : SayHiCardListAdapter.FollowClickListener {
            // Branch order decides the result. A limited user always gets the dialog. Otherwise
            // the card opens an existing conversation (id not "0"), then shows a logout toast,
            // then enters a live room, and finally opens the profile.
            override fun onFollowClick(member: FollowMember?, position: Int) {
                sensorsEventReport("点击", member)
                val v2Member = member?.member
                if (isLimit()) {
                    showLikeMatchingDialog(member?.showing_avatar)
                } else if (!member?.conversation_id.isNullOrEmpty() && member?.conversation_id != "0") {
                    gotoConversation(member?.conversation_id, position)
                } else if (v2Member?.logout == true) {
                    ToastUtil.showResId(cn.iyidui.R.string.its_account_logout)
                } else if (v2Member?.live_status != null) {
                    SourceManager.source = SourceManager.SourceType.CHAT_LIST_AVATAR.value
                    LiveRoomHelper.enterLiveStatus(context, v2Member.live_status)
                } else {
                    val isActivity = context is Activity
                    AppNavigator.openMemberDetailFromAny(context, v2Member?.id, "page_liked_me")
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each time scrolling stops, every visible card is reported again, so one card
                    // can be reported many times.
                    handleVisibleItems()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                handleFirstVisibleItems()
            }
        })
    }

    private fun isLimit(): Boolean {
        // currentMember is filled in initDataAndView. A VIP event changes it in
        // receiveAppBusMessage.
        return ConversationHelper.isEligibleMale(currentMember)
    }

    fun isCurrChecked(boolean: Boolean) {
        mIsCurrChecked = boolean
    }

    /**
     * Clears the unread count for this tab's conversation type. Runs from onDestroy.
     */
    fun notifyMsgReaded() {
        MessageManager.resetUnreadCount(
            when (showType) {
                0 -> ConversationType.BE_LIKED_LIST.value
                1 -> ConversationType.LOOK_AND_LOOK.value
                2 -> ConversationType.PASSING_BY.value
                else -> ""
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so events arrive only while the fragment exists.
        EventBusManager.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        notifyMsgReaded()
        EventBusManager.unregister(this)
        // Removes the pending onResume runnable before the handler is dropped.
        mHandle?.removeCallbacksAndMessages(null)
        mHandle = null
    }

    override fun onResume() {
        super.onResume()

        logWarning(TAG, "buy_vip -> onResume :: mIsCurrChecked = $mIsCurrChecked")
        // One second after resume, if this tab is current and the agreement flag is set, shows the
        // payment result for the stored trade number. When that number is blank, it only clears
        // the flag.
        mHandle?.postDelayed({
            if (mIsCurrChecked && PrefUtils.getBoolean(requireContext(), "buy_vip_with_agreement")) {
                val outTradeNo = PrefUtils.getString(requireContext(), "out_trade_no")
                logWarning(TAG, "buy_vip -> onResume :: outTradeNo = $outTradeNo")
                if (!TextUtil.isNullOrBlankLiteral(outTradeNo)) {
                    PayResultActivity.showDetail(requireContext(), outTradeNo, null, null, "alipay")
                } else {
                    PrefUtils.saveBoolean("buy_vip_with_agreement", false)
                }
            }
        }, 1000)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The experiment must be resolved before the first load, since both the page size and the
        // sort order depend on it.
        initRecyclerView()
        checkLimit()
        if (showType == 1) {
            exposeLookExp = MemberOptUtil.getLookAndLookExpFor(requireContext())
        }
        getFollowList(true, 1, true)
    }

    /**
     * MAIN thread mode lets this method update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(abPost: EventABPost?) {
        if (abPost == null) {
            return
        }
        // Only "vip" is handled. It marks and saves the member as VIP, recomputes the unlock layer
        // and the adapter's VIP flag, and closes any open matching dialog.
        if (abPost.payForVip == "vip") {
            PrefUtils.saveBoolean("buy_vip_with_agreement", false)
            currentMember?.is_vip = true
            if (currentMember != null) {
                ExtCurrentMember.save(context, currentMember)
            }
            checkLimit()
            recyclerAdapter?.setIsVip(!isLimit())
            recyclerAdapter?.notifyDataSetChanged()
            mLikeMatchingDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * The source label comes from showType. The card state is a live label while live, otherwise
     * the member's online state. multiViews carries look_or_pass_num only when showType is 1, and
     * is -1 otherwise or when that value is null.
     */
    private fun sensorsEventReport(eventName: String, member: FollowMember?) {
        val from = when (showType) {
            0 -> "打招呼"
            1 -> "多次浏览"
            2 -> "互有好感"
            else -> ""
        }
        val liveGender =
            if (member?.member?.live_status?.is_live == true) {
                "直播中"
            } else {
                member?.member?.getSensorsOnlineState() ?: ""
            }
        SensorsTracker.trackMsgModuleCard(
            eventName,
            member?.member?.id,
            member?.member?.age,
            member?.member?.locationWithCity,
            pushType = from,
            multiViews = (if (showType == 1) member?.look_or_pass_num else null) ?: -1,
            recommend_user_card_current_state = liveGender
        )
    }

    /**
     * An empty list shows the empty layout and always hides the unlock layer. A non-empty list
     * lets checkLimit decide the unlock layer.
     */
    private fun setEmptyView() {
        if (followList.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.layout_empty_data)?.visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.layout_unlock)?.visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_empty_data)?.visibility = View.GONE
            checkLimit()
        }

    }

    /**
     * Also picks the click event whose index is passed to the cashier. An unknown type falls back
     * to the say-hello event while showType keeps the raw value.
     */
    fun setShowType(type: Int) {
        showType = type
        this.payBeforeEvent = when (type) {
            0 -> RoomTypeTracker.ClickEvent.CLICK_SAY_HELLO
            1 -> RoomTypeTracker.ClickEvent.CLICK_LOOK_AND_LOOK
            2 -> RoomTypeTracker.ClickEvent.CLICK_PASSING_BY
            else -> RoomTypeTracker.ClickEvent.CLICK_SAY_HELLO
        }
    }

    fun setShowedBuyVipDialogCallback(callback: () -> Boolean) {
        mShowedBuyVipDialogCallback = callback
    }

    /**
     * Runs for both success and failure, so the spinner and the refresh or load-more indicators
     * always stop.
     */
    private fun setRequestComplete() {
        requireView().findViewById<Loading>(R.id.loading)?.hide()
        requireView().findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
    }

    fun setV3Configuration(v3Configuration: V3Configuration?) {
        this.v3Configuration = v3Configuration
    }

    private fun showLikeMatchingDialog(avatarUrl: String?) {
        if (!ActivityUtils.isAlive(this)) {
            return
        }
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (mLikeMatchingDialog == null || mLikeMatchingDialog?.isShowing == false) {
            mLikeMatchingDialog = LikeMatchingDialog(requireContext()) {
                AppNavigator.openCashierForMemberIndexed(
                    context,
                    payBeforeEvent?.index ?: "",
                    getDistanceTarget(),
                    BannerType.LIKE_ME_TYPE
                )
            }
            mLikeMatchingDialog?.setTargetAvatar(avatarUrl)
            mLikeMatchingDialog?.show()
        }
    }

    private fun sortListWithLookNum() {
        // Sorts in descending order of look_or_pass_num, with null counted as 0. Example: 5, 2, 9
        // becomes 9, 5, 2.
        this.followList.sortWith { o1, o2 ->
            return@sortWith (o2?.look_or_pass_num ?: 0) - (o1?.look_or_pass_num ?: 0)
        }
    }


    private fun sortWithLookNum(list: MutableList<FollowMember>) {
        // Same order as sortListWithLookNum, but applied only to the incoming page.
        list.sortWith { o1, o2 ->
            return@sortWith (o2?.look_or_pass_num ?: 0) - (o1?.look_or_pass_num ?: 0)
        }
    }
}
