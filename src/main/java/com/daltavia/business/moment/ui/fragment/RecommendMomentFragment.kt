/*
 * Shows the recommended moments feed and keeps it in sync with app-wide EventBus messages.
 * getDataObservable builds each load. The first page (a refresh or sequence 0) zips a topics
 * request with a moments request. Later pages request moments only, keyed by the last loaded
 * moment id. The first-page load also records firstMomentIndex, where moments begin after an
 * optional topics entry. addMyComment and delMyComment use that slot to insert, replace or remove
 * the user's own newly created moment, read from a cached JSON string. Reply-count events that
 * arrive before the page exists are stashed and replayed in initView. Screen-stay time is started
 * in onResume and tracked in onPause.
 */
package com.daltavia.business.moment.ui.fragment

import io.reactivex.schedulers.Schedulers
import app.account.AccountInfoManager
import analytics.event.BaseEvent
import analytics.event.DurationEvent
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import api.callback.ApiErrorHandler
import cache.CacheStore
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.ReplyNotificationTip
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.view.UiKitLoadingView
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.RecommendMoment
import app.moment.config.MomentConfigLoader
import app.event2.ClickEvent
import app.event2.PageViewEvent
import app.eventbus.EventBusHelper
import app.image.GlideImageLoader as ImageLoader
import app.moment.ui.ReplyNotificationItem
import com.google.gson.Gson as JsonSerializer
import app.message2.BlankMessage
import app.message2.PayloadMessage
import moment.api.MomentApi
import momentevent.HideEvent
import app.moment.event.MomentEvent
import momentevent.RefreshEvent
import io.reactivex.Observable
import network.ApiClientManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Response
import app.legacy.IntWrapper
import setting.BooleanResult
import app.util5.ThreadUtils
import app.moment.core.Analytics
import app.moment.core.EventTracker
import app.util3.MomentViewUtils

class RecommendMomentFragment : BaseMomentFragment() {

    companion object {
        /**
         * Held in the companion object, so the flag is shared by every instance of this fragment.
         * A refresh or a first-page load resets it, and so does deleting the item at firstMomentIndex.
         */
        private var mIsAddedMyComment = false //记录是否添加了我的评论
    }

    private val TAG = RecommendMomentFragment::class.java.simpleName
    private var mTipHeaderView: ReplyNotificationItem? = null
    private var mHandler: Handler? = Handler()
    /**
     * List position of the first moment, after the topics entry if one was added. It is recomputed
     * on every first-page load and read by addMyComment, delMyComment and onDeleteMoment.
     */
    private var firstMomentIndex = 0
    /**
     * Reply count received while page was still null, held until initView can add the header.
     */
    private var mReplyEvent: IntWrapper? = null
    /**
     * Started in onResume and ended and tracked in onPause, so each tracked duration covers one
     * visible period of the fragment.
     */
    private val mBrowseEvent = DurationEvent("screen_stay_duration", "duration")
    /**
     * Moments from the last non-empty first page, reused when a later first-page response has an
     * empty list.
     */
    private var firstScreenMoment: ArrayList<Moment> = ArrayList()

    private fun addMyComment() {
        val commentStr = CacheStore.cache.getString("my_temporary_comment")
        // Gson returns null for a null string, so nothing is inserted when no created moment is
        // cached.
        val commentMoment = JsonSerializer().fromJson(commentStr, Moment::class.java)
        if (commentMoment != null) {
            // The first created moment is inserted at the slot, and later ones overwrite that same
            // slot. With a topics entry, firstMomentIndex is 1, so the moment lands at index 1,
            // right after topics.
            if (!mIsAddedMyComment) {
                page?.dataList?.add(firstMomentIndex, commentMoment)
                mIsAddedMyComment = true
            } else {
                page?.dataList?.set(firstMomentIndex, commentMoment)
            }
            // Clears the cached JSON so a repeated create event cannot insert the same moment
            // again.
            CacheStore.cache.putString("my_temporary_comment", null)
            page?.adapter?.notifyDataSetChanged()
            view?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
            refreshPlay()
        }
    }

    private fun delMyComment() {
        // Bounds guard: with 1 item and firstMomentIndex 1, getItem is skipped.
        if ((page?.itemCount ?: 0) > firstMomentIndex) {
            (page?.getItem(firstMomentIndex) as? Moment)?.apply {
                // Removes the item only when its author is the current account, so another
                // member's moment in that slot is kept.
                if (this.member?.id == AccountInfoManager.memberId) {
                    page?.removeItem(firstMomentIndex)
                    page?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun initTopSVG() {
        val moment = MomentConfigLoader.getMomentConfig()
        val tipsId = moment?.tips?.id
        val spTipsId = CacheStore.cache.getString("showed_moment_image_id")
        EventTracker.logger.info(TAG, "initTopSVG :: tipsId = $tipsId, spTipsId = $spTipsId")
        // The bubble appears once per tips id. After it is shown the id is stored, and later calls
        // hide it. If both ids are null they compare equal and the bubble stays hidden.
        if (tipsId == spTipsId) {
            mView!!.findViewById<ImageView>(R.id.iv_publish_guide).visibility = View.GONE
        } else {
            ImageLoader.loadUrlIntoViewWithDefaults(mView!!.findViewById<ImageView>(R.id.iv_publish_guide),moment?.tips?.image)
            mView!!.findViewById<ImageView>(R.id.iv_publish_guide).visibility = View.VISIBLE
            CacheStore.cache.putString("showed_moment_image_id", moment?.tips?.id)
            // 创建动态提示气泡埋点
            trackCreateMomentPromptBubbleEvent(0)
        }
    }

    private fun trackCreateMomentPromptBubbleEvent(type: Int) {
        EventTracker.logger.info(TAG, "trackCreateMomentPromptBubbleEvent :: type = $type")
        // 0 tracks an exposure and 1 tracks a click; any other value tracks nothing.
        when (type) {
            0 -> {
                // 曝光
                EventTracker.track(
                        BaseEvent("moment_bubble_expose")
                                .put("moment_bubble_type", "创建动态提示气泡")
                )
            }
            1 -> {
                // 点击
                EventTracker.track(
                        BaseEvent("moment_bubble_click")
                                .put("moment_bubble_type", "创建动态提示气泡")
                )
            }
        }
    }

    override fun addEmptyDataView(parent: ViewGroup?, currTotal: Int) {
        super.addEmptyDataView(parent, currTotal)
        // Makes the empty-data view's root transparent so the background behind the list shows
        // through.
        emptyDataView?.getRootLayout()?.setBackgroundColor(Color.TRANSPARENT)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addMomentPlacedTop(message: PayloadMessage<Moment>?) {
        // A null message or payload passes a null id on to refreshWithTopMoment.
        refreshWithTopMoment(message?.payload?.moment_id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun createMomentPlacedTop(blankMessage: BlankMessage?) {
        view?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
    }

    /**
     * 第一页同时请求主题和动态，之后的分页只请求动态
     */
    override fun getDataObservable(context: Context, isRefresh: Boolean, sequence: Int, data: Any?, callback: ((() -> Unit) -> Unit)?): Observable<out List<Any>> {
        // The application context is captured so error handling in the paging map does not hold
        // the passed context.
        val activityContext = context.applicationContext
        val momentService = ApiClientManager.getService(MomentApi::class.java)
        if (isRefresh) {
            // A pull-down refresh rebuilds the list, so a previously inserted own moment is no
            // longer present and the next create must insert again.
            mIsAddedMyComment = false
            EventTracker.track(BaseEvent("pull_down_refresh_moment"))
        }

        // Sequence 0 is treated like a refresh: the page counter goes back to 1 and the first-page
        // path is taken below.
        if (isRefresh || sequence == 0) {
            mPage = 1
            mIsAddedMyComment = false
        }
        val authoritySort = "recommend"
        val authorityType = "0"
        // Only a Moment passed on a page after the first supplies a cursor. For example, on page 2
        // with data being a Moment, its moment_id is sent; on page 1 the value is "0".
        val lastMomentId = if (mPage != 1 && data is Moment) data.moment_id else "0"
        val momentListAll = ArrayList<Any>()

        // Paging applies only when this is neither a refresh nor sequence 0, and this condition
        // mirrors the reset above.
        return if (!isRefresh && sequence != 0) {

            EventTracker.track(BaseEvent("pull_page_up_moment"))

            // 分页加载，只请求动态
            ApiClientManager.getService(MomentApi::class.java).getMoments(authoritySort, authorityType, lastMomentId = lastMomentId, page = mPage)
                    .map { moments: Response<RecommendMoment> ->
                        var mErrorMsg: String? = null
                        // On failure the list stays empty, so the returned value is empty and
                        // checkEmptyData runs on the main thread with the error text.
                        if (moments.isSuccessful()) {
                            moments.body()?.moment_list?.let { momentListAll.addAll(it) }
                        } else {
                            // 返回错误信息
                            ApiErrorHandler.handleResponseError(activityContext, moments)
                            mErrorMsg = "请求失败"
                        }
                        if (mErrorMsg != null) {
                            ThreadUtils.renderOnMain { checkEmptyData(mErrorMsg, momentListAll) }
                        }
                        momentListAll
                    }
        } else {
            // 第一页的数据特殊处理
            Observable.zip(
                    momentService.getTopics().subscribeOn(Schedulers.io()),
                    momentService.getMoments(authoritySort, authorityType, lastMomentId = lastMomentId, page = 1).subscribeOn(Schedulers.io())
            ) { topics: Response<*>, moments: Response<RecommendMoment> ->
                var mErrorMsg: String? = null
                // Reset before each first-page result so a missing or failed topics response
                // leaves moments starting at 0.
                firstMomentIndex = 0
                if (topics.isSuccessful()) {
                    // Topics go into the list as one nested List entry, and only when native
                    // topics are disabled.
                    if (!Analytics.config.enableNativeMomentTopic) {
                        (topics.body() as List<*>?)?.let {
                            momentListAll.add(it)
                            // Moments start after the topics entry. With one topics list added,
                            // firstMomentIndex becomes 1. With no topics it stays at 0.
                            firstMomentIndex = momentListAll.size
                        }
                    }
                } else {
                    EventTracker.logger.info(TAG, "getDataObservable:: getTopics-> error body::" + ApiErrorHandler.getResponseErrorText(context, topics))
                }
                if (moments.isSuccessful()) {
                    moments.body()?.let {
                        val momentList = it.moment_list
                        // An empty moment list falls back to the previous first screen instead of
                        // blanking the feed. If no earlier page was stored, nothing is added.
                        if (!momentList.isNullOrEmpty()) {
                            momentListAll.addAll(momentList)
                            firstScreenMoment.clear()
                            firstScreenMoment.addAll(momentList)
                        } else {
                            momentListAll.addAll(firstScreenMoment)
                        }
                    }
                } else {
                    // 请求错误
                    ApiErrorHandler.handleResponseError(context, moments)
                    mErrorMsg = "请求失败"
                }
                // 空数据的处理并显示UI
                if (mErrorMsg != null) {
                    // Rendering is posted to the main thread because this zip function runs on an
                    // io-scheduler thread.
                    ThreadUtils.renderOnMain { checkEmptyData(mErrorMsg, momentListAll) }
                }
                momentListAll
            }
        }
    }

    override fun getDotPage(): String {
        return "blog_recom"
    }

    override fun getSensorTitle(): String {
        return "动态推荐"
    }

    /**
     * 列表未初始化时先缓存回复通知, 在 initView 中再显示; 数量为 0 时移除通知
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun createReplyNotificationTips(replyEnvent: IntWrapper) {
        // A positive count adds or updates the header; zero or less removes an existing header.
        if (replyEnvent.value > 0) {
            if (mTipHeaderView == null) {
                // Page not built yet: the event is kept and replayed from initView.
                if (page == null) {
                    mReplyEvent = replyEnvent
                } else {
                    val tipHeaderView = ReplyNotificationItem(ReplyNotificationTip(replyEnvent.value))
                    mTipHeaderView = tipHeaderView
                    page?.addHeadView(tipHeaderView)
                    page?.notifyDataChanged()
                }
            } else {
                mTipHeaderView?.data = ReplyNotificationTip(replyEnvent.value)
                page?.notifyDataChanged()
            }
        } else {
            mTipHeaderView?.apply {
                page?.removeHeadView(this)
                page?.notifyDataChanged()
                mTipHeaderView = null
            }
        }
        // Removing the sticky event stops it from being delivered again when this or another
        // subscriber registers.
        EventBusHelper.removeSticky(replyEnvent)
    }

    override fun initView() {
        // These flags are assigned before super.initView() runs.
        createMomentBtnVisible = false
        jumpTopButtonVisible = false
        isMomentType = true
        super.initView()

        //展示缓存的回复未读通知
        mReplyEvent?.let {
            createReplyNotificationTips(it)
            mReplyEvent = null
        }
        // Publishing tracks a click with the current page title, starts moment creation and hides
        // the guide bubble.
        mView!!.findViewById<UiKitSVGAImageView>(R.id.fab_publish).setOnClickListener(object : NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(v: View?) {
                EventTracker.track(ClickEvent("发布").put("\$title", EventTracker.service?.getDataStore()?.currentTitle))
                createMoment()
                val publishGuide = mView?.findViewById<ImageView>(R.id.iv_publish_guide)
                publishGuide?.visibility = View.GONE
            }

        })
        mView!!.findViewById<LinearLayout>(R.id.fl_float_root).visibility = View.VISIBLE
        // Tapping the bubble runs performClick on the publish button, so its tracking and create
        // path run too, followed by the bubble click event.
        mView?.findViewById<ImageView>(R.id.iv_publish_guide)?.setOnClickListener {
            val publishButton = mView?.findViewById<UiKitSVGAImageView>(R.id.fab_publish)
            publishButton?.performClick()
            trackCreateMomentPromptBubbleEvent(1)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Runs after the click listeners are set, deciding whether the guide bubble is visible.
        initTopSVG()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy. Sticky reply events can arrive
        // here before page exists, which is why mReplyEvent buffers them.
        EventBusHelper.register(this)
        // Posting to the decor view defers the navigation-bar measurement until queued UI work has
        // run. The height goes into notClearCache.
        activity?.window?.decorView?.post{
            val navigationBarHeight = MomentViewUtils.getNavigationBarHeight(activity)
            CacheStore.notClearCache.putInt("navBarHeight", navigationBarHeight)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Bundle.getInt yields 0 when the key is absent. When there are no arguments the tag is
        // null.
        rootView?.tag = arguments?.getInt("fragment_type")
        return rootView
    }

    override fun onDeleteMoment(moment: Moment, moment_id_int: Int) {
        super.onDeleteMoment(moment, moment_id_int)
        // Deleting the own moment at the slot clears the flag, so the next created moment is
        // inserted rather than overwriting another item.
        if (moment_id_int == firstMomentIndex && mIsAddedMyComment) {
            mIsAddedMyComment = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Drops any pending created moment so a later instance does not insert it.
        CacheStore.cache.putString("my_temporary_comment", null)
    }

    override fun onPause() {
        super.onPause()
        if (mView != null) {
            // Stops the publish button's SVGA animation while hidden; onResume restarts it.
            mView!!.findViewById<UiKitSVGAImageView>(R.id.fab_publish).stopEffect()
        }
        mBrowseEvent.end()
        EventTracker.track(mBrowseEvent)
    }

    override fun onResume() {
        super.onResume()
        // Posts whether the feed currently has any items.
        EventBusHelper.post(BooleanResult((page?.itemCount ?: 0) > 0))
        mView?.findViewById<UiKitSVGAImageView>(R.id.fab_publish)?.apply {
            showEffect("moment_publish.svga", null)
            // -1 loops makes the animation repeat until stopped in onPause.
            setmLoops(-1)
        }

        val bubbleView = mView?.findViewById<ImageView>(R.id.iv_publish_guide)
        // The exposure is re-tracked on every resume while the bubble is still visible.
        if (bubbleView?.visibility == View.VISIBLE) {
            trackCreateMomentPromptBubbleEvent(0)
        }
        EventTracker.track(PageViewEvent("动态推荐"))
        mBrowseEvent.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveHideEvent(hideEvent: HideEvent?) {
        // Any HideEvent hides the empty-data view.
        showEmptyDataView(false, "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefresh(refreshEvent: RefreshEvent?) {
        // Shows the loading view, reloads and scrolls back to the top.
        view?.findViewById<UiKitLoadingView>(R.id.loadingView)?.show()
        refreshData()
        view?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun createMomentRefresh(mMoment: MomentEvent?) {
        // The action strings are compared exactly as written, so other MomentEvent actions are
        // ignored.
        if (mMoment?.action == "createNomalMoment"){
            addMyComment()
        }
        if (mMoment?.action ?: null == "deleteMoment"){
            delMyComment()
        }
    }
}
