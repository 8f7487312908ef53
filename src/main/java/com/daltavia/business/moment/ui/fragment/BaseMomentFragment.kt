/*
 * Shows a paged, pull-to-refresh list of moments whose video cards play automatically, and sends
 * card taps on to the detail, media preview and comment input screens. Subclasses supply each page
 * of data through getDataObservable. UiKitRecyclerViewPage drives the loading and reports back
 * through a page listener, which updates the loading and empty views, advances mPage and restarts
 * autoplay. The page also asks getItemType which row type to use for each item. Screens opened
 * from a card report back in onActivityResult, where goMomentDetailPosition, stored just before
 * launch, names the list entry to patch; EventBus handlers registered in onCreate patch entries in
 * place after a greeting or a sent comment.
 */
package com.daltavia.business.moment.ui.fragment

import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moment.api.MomentApi
import api.callback.ApiErrorHandler
import app.moment.live2.MomentAutoPlayController
import app.eventbus.EventBusHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.adapter.MomentTopicListType
import com.daltavia.business.moment.ui.adapter.MomentType
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.core.uikit.view.UiKitLoadingView
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentFriendStatus
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.business.moment.bean.VideoInfo
import app.moment.event.EventMarker
import app.moment.event.MomentCommentEvent
import analytics.event.BaseEvent
import app.event2.MomentCardEvent
import app.moment.ui.MomentFriendItem
import app.moment.ui.UnknownMomentItem
import uikit.recycler.UiKitRecyclerItemType as BaseItemType
import app.moment.core.EventTracker
import app.moment.core.Analytics as MomentServices
import network.ApiClientManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import feed.provider.FeedProvider as PageDataSource
import app.recommend2.RecommendService
import setting.BooleanResult
import app.param.ParameterType
import router.Router as ActivityStackUtils
import route.RouteExtra
import event.SayHelloResultEvent as MomentSayHelloEvent
import app.analytics3.AnalyticsSdk
import cache.CacheStore
import text.TextUtil as StringUtil
import app.util.ToastUtils
import app.track.TrackEvent
import com.daltavia.common.utils.ActivityUtils
import app.util3.MomentViewUtils
import player.MomentVideoPlayer

/**
 * The fragment passes itself to UiKitRecyclerViewPage as the data provider and to the row types as
 * their MomentListener, so list loading and card clicks both come back into this class.
 */
abstract class BaseMomentFragment : BaseFragment(), PageDataSource, MomentType.MomentListener {
    /**
     * Subclasses return one page of list items here; the page object built in initView calls it,
     * and whatever the stream emits becomes the respDataList seen by the page listener callbacks.
     */
    abstract override fun getDataObservable(
        context: Context,
        isUp: Boolean,
        page: Int,
        moment: Any?,
        any: ((() -> Unit) -> Unit)?
    ): io.reactivex.Observable<out List<Any>>

    /**
     * Receives the moment forwarded by onSelectMoment; it is set through
     * setonSelectMomentListener, usually together with setSelectMoment(true).
     */
    interface OnSelectMomentListener {
        fun onSelectMoment(moment: Moment, position: Int)
    }

    /**
     * Set by refreshWithTopMoment and used once the first page has loaded. addTopMoment clears it
     * when a response arrives, successful or not, but a network error leaves it set, so the next
     * first-page load tries again.
     */
    private var topMomentId: String? = null
    private val TAG = BaseMomentFragment::class.java.name
    /**
     * initView puts the host activity's simple class name in front of this key once. The same key
     * goes to the autoplay controller, to every moment row type and to
     * MomentVideoPlayer.getOrCreatePlayer, so all of them address the same player.
     */
    var videoManagerKey = TAG
    var mIsSelectMoment: Boolean = false
    open var isMomentType: Boolean = false
    var jumpTopButtonVisible: Boolean = true
    /**
     * Starts at 1 and onSuccess adds 1 for each successful page, so a value of 2 inside
     * onLoadFinished means the first page has just arrived.
     */
    var mPage: Int = 1
    var isFriend: Boolean = false
    private var isGuide: Boolean = false
    var showedJumpTopButton: Boolean = false
    var handler: Handler = Handler()
    var manager: MomentAutoPlayController? = null
    var page: UiKitRecyclerViewPage? = null
    var mView: View? = null
    var mOnSelectMomentListener: OnSelectMomentListener? = null
    /**
     * -1 means no pending result. Card taps that open another screen store the row position here,
     * and onActivityResult reads it to find the entry to replace, then resets it to -1.
     */
    private var goMomentDetailPosition: Int = -1

    /**
     * Besides being passed as come_from, the values "page_recom_moment" and "page_member_detail"
     * switch on the card click tracking and the extra getMoment report in the click handlers.
     */
    open var pageStat: String = "page_recom_moment"

    var model: MomentCardView.MomentModel = MomentCardView.MomentModel.RECOMMEND_MOMENT
    open var mDeleteCommentFromPage: String = "好友动态页"

    var showLikeButton: Boolean = false

    /**
     * The anchor view from the last comment tap that opened the input screen; getClickedItemY
     * measures its position on screen to work out how far to scroll.
     */
    private var mClickedItem: View? = null

    /**
     * The vertical distance the list was scrolled to make room for the input view; onResume
     * scrolls back by its negative and then sets it to 0.
     */
    private var mScrollOffsetY: Int = 0

    open var createMomentBtnVisible: Boolean = true

    /**
     * True until the first first-page load finishes. Every later first-page load (a refresh) also
     * releases the media cards.
     */
    private var mIsFirstLoadData = true

    /**
     * 初始化view
     */
    open fun initView() {
        // Falls back to "activity" when there is no context. The contains check keeps the prefix
        // from being added twice; for example, host "MainActivity" turns the key into
        // "MainActivity" followed by the class name.
        var key = context?.javaClass?.simpleName ?: "activity"
        if (!videoManagerKey.contains(key)) {
            key += videoManagerKey
            videoManagerKey = key
        }
        EventTracker.logger.i(TAG, "initView :: videoManagerKey = $videoManagerKey")

        //初始化创建动态按钮隐藏或者显示
        if (createMomentBtnVisible) {
            // Sets the publish button's starting state only; after this, onScrolled shows and
            // hides it while createMomentBtnVisible stays true.
            mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).show()
        } else {
            mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).hide()
        }

        //做一个悬浮按钮的监听 跳发布动态页
        mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).setOnClickListener {
            // The publish tap is tracked with the title of the current model before navigating
            // through the overridable createMoment.
            EventTracker.track(
                BaseEvent(
                    "发布"
                ).put(
                    "title",
                    MomentViewUtils.getModelTitle(model)
                )
            )
            createMoment()
        }
        // Without a context, page and manager stay null, so every later page?. and manager?. call
        // in this class does nothing.
        if (context != null) {
            page = UiKitRecyclerViewPage(
                mView!!.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView),
                LinearLayoutManager(context),
                this
            ).setRefreshLayout(
                mView!!.findViewById<UiKitRefreshLayout>(R.id.refreshView)
            )
                .setLogEnabled(false).setPageListener(object : UiKitRecyclerViewPage.PageListener {
                    override fun onLoadStart() {
                        EventTracker.logger.i(TAG, "recyclerViewPage :: onPreload")
                        //首页加载时显示加载中
                        if (mPage == 1) {
                            mView?.findViewById<UiKitLoadingView>(R.id.loadingView)?.show()
                        }
                    }

                    override fun onError(throwable: Throwable?) {
                        EventTracker.logger.i(TAG, "recyclerViewPage :: onError")
                        mView?.findViewById<UiKitLoadingView>(R.id.loadingView)?.hide()

                        // Stops before building the error message or toast once the host is gone;
                        // the loading view has already been hidden above.
                        if (!ActivityUtils.isValidContext(context)) {
                            return
                        }

                        val errorMsg = ApiErrorHandler.buildErrorMessage(context, throwable!!, "请求失败")
                        ToastUtils.show(errorMsg)

                        // Passes the rows already shown rather than a response, so an error on an
                        // empty list shows the empty view with the error text, while an error on a
                        // later page leaves the list alone.
                        checkEmptyData(errorMsg, page?.adapter?.dataList)
                    }

                    override fun onSuccess(respDataList: List<Any>?) {
                        EventTracker.logger.i(TAG, "recyclerViewPage :: onSuccess")
                        // An empty message marks the success path, so any empty view shown here
                        // carries no error text.
                        checkEmptyData("", respDataList)
                        mView!!.findViewById<UiKitLoadingView>(R.id.loadingView).hide()
                        // Advanced only on success, so a failed page does not move mPage on.
                        mPage += 1
                    }

                    override fun onLoadFinished(respDataList: List<Any>?) {
                        // Runs after every page, because new rows may change which video is first
                        // on screen.
                        refreshPlay()

                        if (isMomentType) {
                            initGuide()
                        }
                        // Only after the first page: merge the pending top moment, release media
                        // cards on reloads, and report whether any data came back.
                        if (mPage == 2) {
                            topMomentId?.let {
                                addTopMoment(it, respDataList)
                            }
                            // Posted to the RecyclerView so the release happens after the new rows
                            // have been laid out.
                            if (!mIsFirstLoadData) {
                                mView?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)
                                    ?.post { manager?.onReleaseMediaCard(true) }
                            }
                            // Tells EventBus subscribers whether the first page held any items.
                            if (respDataList.isNullOrEmpty()) {
                                EventBusHelper.post(BooleanResult(false))
                            } else {
                                EventBusHelper.post(BooleanResult(true))
                            }
                            mIsFirstLoadData = false
                        }
                    }
                })
            (mView!!.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView).itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(
                false
            )
            // The first load is requested before the autoplay controller exists. The load
            // callbacks reach the controller only through null-safe calls and a delayed post in
            // refreshPlay.
            page?.refresh()
            // The controller gets the shared player key, both views, the page and the scroll
            // listener below; onPause, onDestroy, refreshPlay and onLoadFinished all work through
            // it.
            manager = MomentServices.factory.create(
                requireContext(),
                videoManagerKey,
                mView!!.findViewById<UiKitRefreshLayout>(R.id.refreshView),
                mView!!.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView),
                page,
                getSensorTitle(),
                object : MomentAutoPlayController.ScrollListener {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // A positive dy scrolls the content upward and hides the publish button; a
                        // negative dy brings it back. isShown checks keep the show and hide
                        // animations from restarting on every scroll step.
                        if (createMomentBtnVisible) {
                            when {
                                dy > 0 -> {
                                    if (mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).isShown) {
                                        mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish)
                                            .hide()
                                    }
                                }
                                dy < 0 -> {
                                    if (!mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).isShown) {
                                        mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish)
                                            .show()
                                    }
                                }
                            }
                        }
                        // This cast holds because the page was built with a LinearLayoutManager in
                        // initView.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        layoutManager.findLastVisibleItemPosition().let {
                            // The jump button appears once position 2 or beyond is the last
                            // visible row. showedJumpTopButton is set even when
                            // jumpTopButtonVisible keeps the button hidden.
                            if (it > 1) {
                                if (jumpTopButtonVisible) {
                                    mView!!.findViewById<FloatingActionButton>(R.id.jumpTopButton)
                                        .show()
                                }
                                showedJumpTopButton = true
                            } else {
                                mView!!.findViewById<FloatingActionButton>(R.id.jumpTopButton).hide()
                                showedJumpTopButton = false
                            }
                        }
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    }
                })

            mView!!.findViewById<FloatingActionButton>(R.id.jumpTopButton)
                .setOnClickListener {
                    // Jumps straight to the top without animation and shows the publish button
                    // again.
                    mView!!.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)
                        .scrollToPosition(0)
                    mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).show()
                }
        }
    }

    /**
     * Treats the list as empty only when the response is empty and the page holds no rows at all.
     * For example, an empty third page after 20 rows leaves emptyDataList false, and
     * showEmptyDataView still receives the flag and message.
     */
    open fun checkEmptyData(errorMsg: String?, respDataList: List<Any>?) {
        val emptyDataList = (respDataList.isNullOrEmpty()) && page?.itemCount == 0

        if (emptyDataList) {
            addEmptyDataView(mView!!.findViewById<RelativeLayout>(R.id.contentLayout), 0)
        }

        showEmptyDataView(emptyDataList, errorMsg)
    }

    /**
     * 添加置顶动态
     */
    private fun addTopMoment(topMomentId: String, dataList: List<Any>?) {
        // Fetches the top moment under the "blog_recom" scene and merges it into the first page
        // the page listener passed in.
        val trackEvent =
            TrackEvent().setScene("blog_recom")

        val recommendService = AnalyticsSdk.getService(RecommendService::class.java)

        // Null when no RecommendService is registered; the getMoment call then goes out with a
        // null trackId.
        val trackId = recommendService?.buildRecommendContext(trackEvent)

        val resultList = ArrayList<Any>()

        ApiClientManager.instance.getService(MomentApi::class.java)
            .getMoment(topMomentId, trackId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccessful) {
                    // Puts the fetched moment first, or second when the first item is not a
                    // Moment, and drops other copies with the same id. Example: [Header, A, T, B]
                    // with T fetched gives [Header, T, A, B]; [A, B] gives [T, A, B].
                    dataList?.forEachIndexed { index, item ->
                        when (index) {
                            0 -> {
                                when (item) {
                                    is Moment -> {
                                        it.body()?.let {
                                            resultList.add(it)
                                        }
                                        // When the first item is the fetched moment itself, it is
                                        // added only once, from the response body.
                                        if (item.moment_id != it.body()?.moment_id)
                                            resultList.add(item)
                                    }
                                    else -> {
                                        resultList.add(item)
                                        it.body()?.let {
                                            resultList.add(it)
                                        }
                                    }
                                }
                            }
                            else -> {
                                // Later items are kept unless they are a Moment with the fetched
                                // id, which removes the duplicate from its old position.
                                if (item is Moment && item.moment_id != it.body()?.moment_id) {
                                    resultList.add(item)
                                } else if (item !is Moment)
                                    resultList.add(item)
                            }
                        }
                    }

                    // Replaces the adapter's whole list with the merged one and redraws every row.
                    page?.adapter?.dataList?.clear()
                    page?.adapter?.dataList?.addAll(resultList)
                    page?.adapter?.notifyDataSetChanged()
                }
                // Runs for every response, including unsuccessful ones, so the top moment is tried
                // only once per refreshWithTopMoment.
                this.topMomentId = null

            }, {

            })
    }

    /**
     * These hooks default to empty strings; subclasses fill them for tracking and route extras.
     * getSensorTitle == "动态推荐" also turns on the top flag in click events.
     */
    open fun getSensorTitle(): String = ""

    open fun getDotPage(): String? = ""

    open fun getSceneId(): String? = ""

    /**
     * Opens the publish screen in photo mode; subclasses override it to change the route or its
     * extras.
     */
    open fun createMoment() {
        ActivityStackUtils.navigate(
            "/moment/publish",
            "creat_moment_refer_page" to "member_moment",
            "type" to "photo"
        )
    }

    /**
     * 刷新页面
     */
    fun refreshData() {
        page?.refresh()
    }

    /**
     * Turns off both floating buttons as well. The flags are read in initView and on each scroll,
     * so calling this before the view is created keeps the publish button hidden from the start.
     */
    fun setSelectMoment(mIsSelectMoment: Boolean) {
        this.mIsSelectMoment = mIsSelectMoment
        createMomentBtnVisible = false
        jumpTopButtonVisible = false
    }

    fun setonSelectMomentListener(onSelectMomentListener: OnSelectMomentListener) {
        mOnSelectMomentListener = onSelectMomentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so the event handlers stay active
        // across view recreation for the fragment's whole life.
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept in mView, so inflation and initView happen once per fragment
        // instance and later calls return the same view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.moment_fragment_list, container, false)
            initView()
        }

        // getInt gives 0 when the key is missing, and the tag becomes null when there are no
        // arguments.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    private fun dotViewIds() {}

    /**
     * Removes the row, restarts autoplay for the shifted layout, and drops the cached temporary
     * comment if it belonged to the deleted moment.
     */
    override fun onDeleteMoment(moment: Moment, position: Int) {
        page?.removeItem(position)
        page?.adapter?.notifyDataSetChanged()
        refreshPlay()
        // Gson returns null for a null string, so a missing cache entry skips the id check below.
        val temporaryComment = Gson()
            .fromJson(CacheStore.cache.getString("my_temporary_comment"), Moment::class.java)
        if (temporaryComment != null && moment.moment_id == temporaryComment.moment_id) {
            CacheStore.cache.putString("my_temporary_comment", null)
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker.logger.i(TAG, "onResume ::")

        // Restarts autoplay and undoes any scroll made for the comment input, then clears the
        // offset so it is applied only once.
        refreshPlay()
        if (mScrollOffsetY != 0) {
            mView?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)
                ?.smoothScrollBy(0, -mScrollOffsetY)
            mClickedItem = null
        }
        mScrollOffsetY = 0
    }

    override fun onPause() {
        super.onPause()
        // Stops playback while the fragment is not visible; onResume restarts it through
        // refreshPlay.
        manager?.stopPlayer()
    }

    /**
     * Waits 100 ms so the list has laid out before the controller picks the first visible card to
     * play; nothing happens when there is no view.
     */
    fun refreshPlay() {
        mView?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)?.let {
            it.postDelayed({
                manager?.autoPlayFirstVisible(
                    mView?.findViewById<UiKitPreLoadRecyclerView>(
                        R.id.recyclerView
                    )!!
                )
            }, 100)
        }
    }

    /**
     * Stores the id and reloads; the first-page branch of onLoadFinished then calls addTopMoment
     * with the new data.
     */
    open fun refreshWithTopMoment(topMomentId: String?) {
        this.topMomentId = topMomentId
        page?.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters here to pair with onCreate; the controller is told to resume autoplay before
        // the fragment goes away.
        manager?.resumeAutoPlay()
        EventBusHelper.unregister(this)
    }

    fun notifyPermissionViewWithOnResume() {
    }

    /**
     * Shows the double-tap guide animation once. The cache flag defaults to true and is written
     * false as soon as the steps are scheduled, so the guide shows only the first time it is
     * called with isMomentType set.
     */
    fun initGuide() {
        var mhandler = Handler(Looper.getMainLooper())
        isGuide =
            CacheStore.cache.getBoolean("moment_slide_model_guide", true)
        if (isGuide) {
            // After 200 ms the guide is hidden if the list has no children. Otherwise it is moved
            // down by the first child's height; for example, a 540 px first row gives a 540 top
            // margin, and a height of 0 hides the guide instead.
            mhandler.postDelayed({
                val mRecyclerView =
                    view?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)
                if (mRecyclerView?.childCount ?: 0 <= 0) {
                    //当前页面为空
                    mView?.findViewById<ImageView>(R.id.doubleClickAnimation)?.visibility =
                        View.GONE
                    mView?.findViewById<RelativeLayout>(R.id.doubleClickRl)?.visibility =
                        View.GONE
                } else {
                    var topHeight = 0
                    // topHeight takes the second child's height only when both the adapter and the
                    // RecyclerView have content; it is used only as a fallback when there is no
                    // first child.
                    if (page?.adapter?.dataCount ?: 0 > 0 && (view?.findViewById<UiKitPreLoadRecyclerView>(
                            R.id.recyclerView
                        )?.childCount
                            ?: 0) > 1) {
                        topHeight =
                            view?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)
                                ?.getChildAt(1)?.height ?: 0
                    }
                    mView?.findViewById<ImageView>(R.id.doubleClickAnimation)?.visibility =
                        View.VISIBLE
                    mView?.findViewById<RelativeLayout>(R.id.doubleClickRl)?.visibility =
                        View.VISIBLE
                    val margin =
                        view?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)
                            ?.getChildAt(0)?.height
                            ?: topHeight
                    val layoutParams =
                        mView?.findViewById<UiKitSVGAImageView>(R.id.doubleClickAnimation)?.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.setMargins(0, margin, 0, 0)
                    if (margin == 0) {
                        mView?.findViewById<ImageView>(R.id.doubleClickAnimation)?.visibility =
                            View.GONE
                        mView?.findViewById<RelativeLayout>(R.id.doubleClickRl)?.visibility =
                            View.GONE
                    }
                    mView?.findViewById<UiKitSVGAImageView>(R.id.doubleClickAnimation)
                        ?.layoutParams = layoutParams
                }
            }, 200)
            // Closes the guide after 10 seconds if it is still showing and cancels every other
            // pending post on this handler.
            mhandler.postDelayed({
                if (mView?.findViewById<ImageView>(R.id.doubleClickAnimation)?.visibility == View.VISIBLE) {
                    mView?.findViewById<ImageView>(R.id.doubleClickAnimation)?.visibility =
                        View.GONE
                    mView?.findViewById<RelativeLayout>(R.id.doubleClickRl)?.visibility =
                        View.GONE
                    mView?.findViewById<UiKitSVGAImageView>(R.id.doubleClickAnimation)
                        ?.stopEffect()
                    mhandler.removeCallbacksAndMessages(null)
                }
            }, 10000L)
            // Written before the animation starts, so the guide will not show again even if the
            // fragment goes away during the delays.
            CacheStore.cache
                .putBoolean("moment_slide_model_guide", false)
            //开始播放引导动画
            mView?.findViewById<UiKitSVGAImageView>(R.id.doubleClickAnimation)
                ?.showEffect("moment_double_love.svga", null)
            mView?.findViewById<UiKitSVGAImageView>(R.id.doubleClickAnimation)
                ?.setmLoops(-1)
            // Tapping the overlay closes the guide at once and removes the 200 ms and 10 s posts,
            // so they cannot show or hide it again later.
            mView?.findViewById<RelativeLayout>(R.id.doubleClickRl)?.setOnClickListener {
                mView?.findViewById<ImageView>(R.id.doubleClickAnimation)?.visibility = View.GONE
                mView?.findViewById<RelativeLayout>(R.id.doubleClickRl)?.visibility = View.GONE
                mView?.findViewById<UiKitSVGAImageView>(R.id.doubleClickAnimation)?.stopEffect()
                mhandler.removeCallbacksAndMessages(null)
            }
        }
    }

    override fun getDataWithRefresh() {
        page?.refresh()
    }

    /**
     * Only a List whose first element is a RecommendEntity becomes a topic row. Other list
     * contents, and any type not checked below, get no row type (null).
     */
    override fun getItemType(context: Context, data: Any?, position: Int): BaseItemType<*, out RecyclerView.ViewHolder>? {
        if (data is List<*>) {
            if (data.isNotEmpty() && data.first() is RecommendEntity) {
                return MomentTopicListType(context = context, data = data as MutableList<RecommendEntity>)
            }
        }

        //好友邀请处理
        if (data is MomentFriendStatus) {
            return MomentFriendItem(data)
        }

        if (data is Moment) {
            // The delegate may return null, and UnknownMomentItem then takes the same arguments.
            // recommendIndex is worked out from the current first item each time a row type is
            // requested.
            return MomentServices.delegate.createItemType(
                context,
                data,
                videoManagerKey,
                pageStat,
                model,
                mIsSelectMoment,
                showLikeButton,
                getSensorTitle(),
                this,
                recommendIndex = getTopMomentPosition(),
                canIgnore = isFriend,
                extraTag = getComeFromPage()
            ) ?: UnknownMomentItem(
                context = context,
                data = data,
                videoManagerKey = videoManagerKey,
                pageName = pageStat,
                cardType = model,
                isSelectMode = mIsSelectMoment,
                chatMode = showLikeButton,
                sensorsType = getSensorTitle(),
                listener = this,
                recommendIndex = getTopMomentPosition(),
                canIgnore = isFriend,
                sourceTag = getComeFromPage()
            )
        }
        return null
    }

    /**
     * Gives 1 when the first item is not a Moment (an empty list too, since null is not a Moment)
     * and 0 otherwise, which matches where addTopMoment puts the top moment.
     */
    private fun getTopMomentPosition(): Int {
        val hasTopMomentFriendPossible = page?.adapter?.dataList?.firstOrNull()
        // 列表首项不是动态时，置顶动态位于第1位
        val hasTopMomentFriend = if (hasTopMomentFriendPossible !is Moment) 1 else 0

        EventTracker.logger.i(TAG, "getTopPosition :: topMomentPosition $hasTopMomentFriend")

        return hasTopMomentFriend
    }

    /**
     * Stores the position before launching, so the 208 result can patch the row; gotoMomentDetail
     * is an empty hook that subclasses run after the screen opens.
     */
    override fun onMomentDetail(moment: Moment, position: Int) {
        //fragment不在activity上的时候，用这个判断
        if (!isAdded) {
            return
        }
        goMomentDetailPosition = position
        gotoMomentDetailActivity(moment)
        gotoMomentDetail(moment, position)
    }

    open fun gotoMomentDetail(moment: Moment, position: Int) {
    }

    /**
     * Opens the media preview at image index with request code 217, whose result replaces the row
     * at goMomentDetailPosition.
     */
    override fun onImageDetail(moment: Moment, position: Int, index: Int) {
        //fragment不在activity上的时候，用这个判断
        if (!isAdded) {
            return
        }
        goMomentDetailPosition = position
        ActivityStackUtils.build("/media/previewWrapperActivity")
            .addParameterWithSerializer("moment", moment, ParameterType.SERIALIZABLE)
            .addParameter("img_position", index)
            .addParameter("container_status_color", Color.BLACK)
            .addParameter("container_immersive", true)
            .addParameter("come_from", pageStat)
            .addParameter("come_from_page", getComeFromPage())
            .addParameter("scene_id", getSceneId())
            .setExtra(RouteExtra(requestCode = 217, fragment = this)).start()

        // The top flag is set only when getSensorTitle is "动态推荐". Example: a header row makes
        // getTopMomentPosition 1, so tapping position 1 reports top=true and position 3 reports
        // false.
        if (pageStat == "page_recom_moment" || pageStat == "page_member_detail") {
            EventTracker.track(
                MomentCardEvent(
                    "点击图片", "点击",
                    moment.member?.id, moment.getMomentType(), moment.living() ?: false,
                    moment.live_status?.liveType,
                    moment.member?.age.toString(),
                    moment.member?.sensorsSex,
                    moment.live_status?.scene_id,
                    moment.moment_tag?.name,
                    (moment.moment_id ?: 0).toString(),
                    moment.member?.age ?: 0, moment.recomId, moment.exptRecomId,
                    top =
                    if (getSensorTitle() == "动态推荐") position == getTopMomentPosition() else null
                )
            )
            // Sends getMoment with a "dt_blog" recommend context built only from non-empty fields;
            // it falls back to "" when no RecommendService exists. Both the response and any error
            // are ignored.
            ApiClientManager.instance.getService(MomentApi::class.java)
                .getMoment(
                    moment.moment_id,
                    AnalyticsSdk.getService(RecommendService::class.java)
                        ?.buildRecommendContext(
                            TrackEvent().setScene("dt_blog")
                                .apply {
                                    if (!TextUtils.isEmpty(moment.recomId)) {
                                        this.setRecomId(moment.recomId)
                                    }
                                    if (!TextUtils.isEmpty(moment.member?.id)) {
                                        this.setMemberId(moment.member?.id)
                                    }
                                    if (!TextUtils.isEmpty(moment.exptRecomId)) {
                                        setExtId(moment.exptRecomId)
                                    }
                                }
                        ) ?: ""
                )
                .subscribeOn(Schedulers.io())
                .subscribe({

                }, {

                })
        }
    }

    /**
     * Same flow as onImageDetail, but the preview gets a VideoInfo carrying the current playback
     * position and playing state, so it can continue the video.
     */
    override fun onVideoDetail(moment: Moment, position: Int, startIndex: Int, isPlaying: Boolean) {
        //fragment不在activity上的时候，用这个判断
        if (!isAdded) {
            return
        }
        goMomentDetailPosition = position
        // startIndex is stored as videoProgress, the same field the 216 result branch later uses
        // to seek the shared player.
        val videoInfo = VideoInfo().apply {
            this.videoProgress = startIndex
            videoUrl = moment.moment_video?.url
            videoThumb = moment.moment_video?.image_url
            musicId = moment.moment_video?.song_original_id
            this.isPlaying = isPlaying
        }
        ActivityStackUtils.build("/media/previewWrapperActivity")
            .addParameterWithSerializer("moment", moment, ParameterType.SERIALIZABLE)
            .addParameterWithSerializer("video_info", videoInfo, ParameterType.SERIALIZABLE)
            .addParameter("container_status_color", Color.BLACK)
            .addParameter("container_immersive", true)
            .addParameter("come_from", pageStat)
            .addParameter("come_from_page", getComeFromPage())
            .addParameter("scene_id", getSceneId())
            .setExtra(RouteExtra(requestCode = 217, fragment = this)).start()

        if (pageStat == "page_recom_moment" || pageStat == "page_member_detail") {
            EventTracker.track(
                MomentCardEvent(
                    "点击视频", "点击",
                    moment.member?.id, moment.getMomentType(), moment.living() ?: false,
                    moment.live_status?.liveType,
                    moment.member?.age.toString(),
                    moment.member?.sensorsSex,
                    moment.live_status?.scene_id,
                    moment.moment_tag?.name,
                    (moment.moment_id ?: 0).toString(),
                    moment.member?.age ?: 0, moment.recomId, moment.exptRecomId,
                    top =
                    if (getSensorTitle() == "动态推荐") position == getTopMomentPosition() else null
                )
            )
            ApiClientManager.instance.getService(MomentApi::class.java)
                .getMoment(
                    moment.moment_id,
                    AnalyticsSdk.getService(RecommendService::class.java)
                        ?.buildRecommendContext(
                            TrackEvent().setScene("dt_blog")
                                .apply {
                                    if (!TextUtils.isEmpty(moment.recomId)) {
                                        this.setRecomId(moment.recomId)
                                    }
                                    if (!TextUtils.isEmpty(moment.member?.id)) {
                                        this.setMemberId(moment.member?.id)
                                    }
                                    if (!TextUtils.isEmpty(moment.exptRecomId)) {
                                        setExtId(moment.exptRecomId)
                                    }
                                }
                        ) ?: ""
                )
                .subscribeOn(Schedulers.io())
                .subscribe({

                }, {

                })
        }
    }

    open fun getComeFromPage(): String? = ""

    /**
     * A moment with comments opens the detail screen unless isJump is set. Otherwise the anchor
     * view is remembered for scrolling and the input screen opens; its from_page must match
     * receiveMomentSentMessage for the comment count to update.
     */
    override fun onCommentMoment(moment: Moment, position: Int, anchorView: View?, isJump: Boolean) {
        if (context != null && ActivityUtils.isValidContext(context)) {
            if (moment.comment_count > 0 && !isJump) {
                goMomentDetailPosition = position
                gotoMomentDetailActivity(moment)
            } else {
                mClickedItem = anchorView

                ActivityStackUtils.build("/moment/input")
                    .addParameter("from_page", this::class.java.simpleName)
                    .addParameter("moment", moment)
                    .addParameter("moment_position", position)
                    .addParameter("recom_stat_page", getDotPage())
                    .addParameter("recom_stat_id", if (pageStat == "page_recom_moment") moment.recomId else null)
                    .addParameter("rid", moment.member?.id)
                    .addParameter("exp_id", moment.exptRecomId)
                    .start()

                // The getMoment report is sent only for the recommend page, and its result and
                // errors are ignored.
                if (pageStat == "page_recom_moment") {
                    ApiClientManager.instance.getService(MomentApi::class.java)
                        .getMoment(
                            moment.moment_id, AnalyticsSdk.getService(RecommendService::class.java)
                                ?.buildRecommendContext(
                                    TrackEvent()
                                        .setScene("dt_blog")
                                        .apply {
                                            if (!TextUtils.isEmpty(moment.recomId)) {
                                                this.setRecomId(moment.recomId)
                                            }
                                            if (!TextUtils.isEmpty(moment.member?.id)) {
                                                this.setMemberId(moment.member?.id)
                                            }
                                            if (!TextUtils.isEmpty(moment.exptRecomId)) {
                                                setExtId(moment.exptRecomId)
                                            }
                                        }
                                ) ?: ""
                        )
                        .subscribeOn(Schedulers.io())
                        .subscribe({

                        }, {

                        })
                }
            }
            // Click tracking runs on both branches above, but only when the context is valid.
            if (pageStat == "page_recom_moment" || pageStat == "page_member_detail") {
                EventTracker.track(
                    MomentCardEvent(
                        "点击评论", "点击",
                        moment.member?.id, moment.getMomentType(), moment.living() ?: false,
                        moment.live_status?.liveType,
                        moment.member?.age.toString(),
                        moment.member?.sensorsSex,
                        moment.live_status?.scene_id,
                        moment.moment_tag?.name,
                        (moment.moment_id ?: 0).toString(),
                        moment.member?.age ?: 0, moment.recomId, moment.exptRecomId, top =
                        if (getSensorTitle() == "动态推荐") position == getTopMomentPosition() else null
                    )
                )
            }
        }
        // The "评论" event is tracked on every call, even when the context is not valid.
        EventTracker.track(BaseEvent("评论"))
    }

    override fun onSelectMoment(moment: Moment, position: Int) {
        mOnSelectMomentListener?.onSelectMoment(moment, position)
    }

    /**
     * For LIKED_MOMENT the stored position is reset to -1, so a 208 result leaves that list
     * unchanged.
     */
    private fun gotoMomentDetailActivity(moment: Moment) {
        if (model == MomentCardView.MomentModel.LIKED_MOMENT) {
            goMomentDetailPosition = -1
        }
        ActivityStackUtils.build("/moment/detail")
            .addParameter("moment", moment)
            .addParameter("model", MomentCardView.MomentModel.MOMENT_DETAIL)
            .addParameter("dot_page", getDotPage())
            .addParameter("recom_id", moment.recomId)
            .addParameter("rid", moment.member?.id)
            .addParameter("ext5", moment.exptRecomId)
            .addParameter("come_from_page", getComeFromPage())
            .addParameter("scene_id", getSceneId())
            .addParameter("delete_comment_from_page", mDeleteCommentFromPage)
            .setExtra(RouteExtra(requestCode = 208, fragment = this)).start()
    }

    /**
     * Ignored unless the result is RESULT_OK and carries data. Each handled code uses
     * goMomentDetailPosition only when it is still inside the adapter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        EventTracker.logger.i(
            TAG,
            "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data"
        )

        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // Seeks the shared player named by videoManagerKey to the returned progress, if
                // any, and starts it.
                216 -> {
                    val videoInfo = data.getSerializableExtra("video_info") as? VideoInfo
                    val videoPlayer =
                        MomentVideoPlayer.getOrCreatePlayer(
                            videoManagerKey
                        )
                    videoInfo?.let {
                        videoPlayer.seekTo(it.videoProgress.toLong())
                    }
                    videoPlayer.play(true)
                }
                // Swaps in the moment returned by the detail screen at the stored position, but
                // only when the ids match. A deleted moment is just removed, and a kept one keeps
                // the original's location label and member brand.
                208 -> {
                    val deletedMoment = data.getBooleanExtra("deletedMoment", false)
                    val backMoment = data.getSerializableExtra("backMoment")
                    val changeMoment = backMoment as? Moment
                    // Checked against itemCount, so a list that shrank or reloaded while the
                    // screen was open is left alone.
                    if (goMomentDetailPosition >= 0 && goMomentDetailPosition < (page?.adapter?.itemCount
                            ?: 0)
                    ) {
                        val originMoment = page?.adapter?.dataList
                            ?.get(goMomentDetailPosition)
                        if (originMoment is Moment) {
                            if (changeMoment?.moment_id == originMoment.moment_id) {
                                page?.adapter?.dataList
                                    ?.removeAt(
                                        goMomentDetailPosition
                                    )
                                if (!deletedMoment) {
                                    // moment未删除
                                    changeMoment?.new_location_label =
                                        originMoment.new_location_label
                                    changeMoment?.member?.brand = originMoment.member?.brand
                                    page?.adapter?.dataList
                                        ?.add(
                                            goMomentDetailPosition,
                                            changeMoment!!
                                        )
                                }
                                page?.adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                    goMomentDetailPosition = -1
                }
                // Like the 208 branch but with no delete handling, and the returned moment
                // replaces the original unchanged.
                217 -> {
                    val changeMoment = data.getSerializableExtra("backMoment") as? Moment
                    if (goMomentDetailPosition >= 0 && goMomentDetailPosition < (page?.adapter?.itemCount
                            ?: 0)
                    ) {
                        val originMoment = page?.adapter?.dataList
                            ?.get(goMomentDetailPosition)
                        if (originMoment is Moment) {
                            if (changeMoment?.moment_id == originMoment.moment_id) {
                                page?.adapter?.dataList
                                    ?.removeAt(
                                        goMomentDetailPosition
                                    )
                                page?.adapter?.dataList
                                    ?.add(
                                        goMomentDetailPosition,
                                        changeMoment!!
                                    )
                                page?.adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                    goMomentDetailPosition = -1

                }
                else -> {}
            }
        }
    }

    /**
     * Works out how far to scroll so the tapped item sits above the input view. Example: screen
     * 2000 minus status bar 80 gives 1920; an item 600 tall at y=1000 leaves 320 below it, so an
     * 800 input gives 480. It returns 0 without an anchor or a positive height.
     */
    private fun getScrollOffsetY(bottomInputHeight: Int): Int {
        var scrollOffsetY = 0
        if (mClickedItem != null && bottomInputHeight > 0) {
            // 软键盘 拉起高度
            val inputShowHeight = bottomInputHeight
            // 需要减状态栏高度
            val screenHeight =
                MomentViewUtils.getScreenHeight(context) - MomentViewUtils.getStatusBarHeight(
                    context
                )
            val clickedItemHeight = mClickedItem?.height ?: 0
            val clickedItemY = getClickedItemY()
            val bottomHeight = screenHeight - clickedItemHeight - clickedItemY
            EventTracker.logger.i(
                TAG,
                "getScrollOffsetY :: screenHeight = $screenHeight, clickedItemHeight = $clickedItemHeight, clickedItemY = $clickedItemY, bottomHeight = $bottomHeight"
            )

            // 计算滑动偏移量
            scrollOffsetY = inputShowHeight - bottomHeight
            EventTracker.logger.i(
                TAG,
                "getScrollOffsetY :: inputShowHeight = $inputShowHeight, bottomHeight = $bottomHeight, scrollOffsetY = $scrollOffsetY"
            )
        }
        return scrollOffsetY
    }

    /**
     * The y coordinate on screen of the tapped anchor, or 0 when no anchor is stored.
     */
    private fun getClickedItemY(): Int {
        var clickedItemY = 0
        mClickedItem?.run {
            val location = IntArray(2)
            this.getLocationOnScreen(location)
            clickedItemY = location[1]
        }
        return clickedItemY
    }

    // 打招呼后更新对应动态的会话id
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventMomentSayHelloApi(event: MomentSayHelloEvent) {
        EventTracker.logger.i(
            TAG,
            "receiveEventMomentSayHelloApi :: memberId = ${event.memberId}, conversationId = ${event.conversationId}"
        )
        // Acts only with a non-empty list, a conversation id that is neither empty nor "0", and a
        // non-empty member id. Every moment by that member is updated, not only the first.
        if (!page?.dataList.isNullOrEmpty() && !StringUtil.isEmpty(event.conversationId) && event.conversationId != "0") {
            //处理评论数据
            if (!StringUtil.isEmpty(event.memberId)) {
                page!!.dataList!!.let {
                    for (i in it.indices) {
                        val data = page!!.dataList!![i]
                        if (data is Moment) {
                            if (data.member.id == event.memberId) {
                                // Each matching row is redrawn by itself so the card picks up the
                                // new conversation id.
                                data.member.conversation_id = event.conversationId!!
                                page?.adapter?.notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 显示底部弹窗与聊天输入框拉起前，根据数据情况将item滑动到合适位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveInputViewVisibleEvent(event: EventMarker?) {
        EventTracker.logger.i(
            TAG,
            "receiveInputViewVisibleEvent :: fromPage = null, showHeight = null"
        )

        if (ActivityUtils.isValidFragment(this) && null == this::class.java.simpleName) {
            mScrollOffsetY = getScrollOffsetY(0)
            // The offset is dropped when the list cannot scroll in the needed direction: negative
            // offsets need room to scroll up, positive ones room to scroll down. Dropping it also
            // keeps onResume from scrolling back.
            if (mScrollOffsetY < 0 && mView?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)?.canScrollVertically(
                    -1
                ) != true
            ) {
                // 数据不足，item会往下移动
                mScrollOffsetY = 0
                return
            }
            if (mScrollOffsetY > 0 && mView?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)?.canScrollVertically(
                    1
                ) != true
            ) {
                // 数据不足，item会往上移动
                mScrollOffsetY = 0
                return
            }
            // The applied offset stays in mScrollOffsetY, so onResume can reverse it when the
            // input screen closes.
            if (mScrollOffsetY != 0) {
                mView?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)
                    ?.smoothScrollBy(
                        0,
                        mScrollOffsetY
                    )
            }
        }
    }

    // 评论发送成功后更新列表中对应动态的评论数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMomentSentMessage(message: MomentCommentEvent?) {
        // Counts a sent comment only when fromPage equals this class's simple name, the value
        // onCommentMoment sent. The position must be in range and the moment id must match; for
        // example, a comment_count of 3 becomes 4 locally, and then the reply is tracked.
        if (!ActivityUtils.isValidFragment(this)) {
            return
        }
        if (message?.content != null && message.fromPage == this::class.java.simpleName) {
            val dataSize = page?.adapter?.itemCount ?: 0
            if (message.position >= 0 && message.position < dataSize) {
                val item =
                    page?.adapter?.dataList?.get(message.position)
                if (item != null && item is Moment && item.moment_id == message.moment?.moment_id) {
                    val data = item.comment_count
                    item.comment_count = data + 1

                    page?.adapter?.notifyDataSetChanged()
                    //埋点
                    EventTracker.track(
                        BaseEvent(
                            "reply_or_comment"
                        ).put(
                            "reply_or_comment_type",
                            "评论"
                        ).put(
                            "reply_or_comment_page",
                            EventTracker.sensors?.getDataStore()
                                ?.currentTitle
                        ).put("reply_or_comment_moment_id", message.moment?.moment_id)
                            .put("moment_type", message.moment?.getMomentType())
                            .put("moment_card_tag", message.moment?.moment_tag?.name)
                            .put("is_success", true)
                    )
                }
            }
        }
    }
}
