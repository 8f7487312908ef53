/*
 * Shows a moment's comments as a paged two-level list, with an optional header card for the moment
 * itself, and keeps that list in step with replies, deletes, likes and expand or collapse clicks.
 * The paging component asks getDataObservable for each page and getItemType for each row.
 * Top-level comments arrive with their first replies and are flattened by sortOneLevelToList;
 * further replies are fetched by getSubCommentList and spliced in by sortTwoLevelToList. Sent
 * comments arrive over the event bus, and notifyViewWithSendComment places them using the reply
 * target stored when the user tapped reply. Each list change moves the more and put-away button
 * texts to the row that must now show them.
 */
package com.daltavia.business.moment.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsSdk
import moment.api.MomentApi
import app.eventbus.EventBusHelper
import app.moment3.MomentActionListener
import com.daltavia.common.utils.ActivityUtils
import api.callback.ApiErrorHandler
import analytics.event.BaseEvent
import analytics.event.DurationEvent
import feed.provider.FeedProvider
import app.moment.ui.CommentItem
import app.moment.ui.DeleteCommentHintItem
import app.moment.ui.EmptyCommentItem
import app.moment.ui.NoMoreDataItem
import app.moment.event.EventMarker
import app.moment.event.MomentCommentEvent
import app.moment.event.MomentEvent
import network.ApiClientManager
import app.event2.PageViewEvent
import cache.CacheStore
import app.track.PageStayTracker
import app.track.TrackEvent
import app.recommend2.RecommendService
import route.RouteExtra
import app.param.ParameterType as ParamType
import router.Router
import app.util5.ThreadUtils
import app.util.ToastUtils
import app.moment.core.EventTracker
import uikit.recycler.UiKitRecyclerItemType
import app.util3.MomentViewUtils
import app.util3.ValueUtils
import player.MomentVideoPlayer as VideoManager
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.view.MomentVideoView
import com.daltavia.business.moment.bean.NoMoreDataBean
import com.daltavia.business.moment.ui.adapter.MomentDetailType
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.business.moment.view.comment.MomentCommentView
import com.daltavia.business.moment.view.input.MomentInputThemeView
import com.daltavia.core.uikit.view.UiKitLoadingView
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.business.moment.bean.VideoInfo
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as the feed provider for its own UiKitRecyclerViewPage and as the listener for comment
 * rows and the header card. Every row action therefore comes back here, and this class edits
 * mUiPage's data list directly.
 */
class MomentCommentFragment : Fragment(), FeedProvider,
    MomentCommentView.CommentActionListener,
    MomentDetailType.MomentActionListener {

    val TAG: String = MomentCommentFragment::class.java.simpleName

    /**
     * Attached to the recycler only in initRecyclerView, so it must be set before the view is
     * first created. onResume also calls it with zero deltas after undoing an input scroll.
     */
    private var onScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Receives onMomentChanged whenever a sent comment, a deleted comment or a deleted moment
     * changes the moment shown here.
     */
    private var mCallback: MomentActionListener? = null

    /**
     * Passed as the page statistic name to the header card and to every CommentItem.
     */
    private val mPageStat: String = "page_moment_detail"

    /**
     * Inflated once in onCreateView and then kept, so a later onCreateView returns the same view
     * without reading the arguments again.
     */
    var mView: View? = null

    /**
     * Replaced by server detail responses, like callbacks and bus events. Its comment_count is
     * adjusted locally on send and delete, so the header and the callback see the new total.
     */
    var mMoment: Moment? = null

    /**
     * Captured in onPause from the player under mVideoManagerKey and consumed in onResume, which
     * restarts playback only when this is true.
     */
    private var mIsPlayingVideoBeforePause = false

    /**
     * Header card row, created only when the moment card flag parses true. It stays null
     * otherwise, and every header refresh then does nothing.
     */
    var mMomentHeadType: MomentDetailType? = null

    private var mDeletedMoment = false

    var mContext: Context? = null

    private var mPageTitle = ""

    /**
     * Row view the user tapped to reply or comment; its position on screen feeds getScrollOffsetY.
     */
    private var mClickedView: View? = null

    /**
     * Reply target set by the reply callbacks and cleared once a sent comment is placed. When it
     * is null, the next sent comment is added as a top-level row.
     */
    private var mReplyToComment: MomentComment? = null

    /**
     * Data-list index of mReplyToComment at the time it was chosen, or -1 when there is none.
     * checkIsSameComment uses it to confirm the row is still at that index.
     */
    private var mReplyToCommentPosition = -1

    internal var dotPage: String? = null

    internal var recomId: String? = null

    internal var rid: String? = null

    internal var ext5: String? = null

    internal var sceneId: String? = null

    /**
     * Timed from onResume to onPause; its duration is sent with the mutual stay-duration event.
     */
    private val mBrowseEvent = DurationEvent("screen_stay_duration", "duration")

    private val mRecomDurationEvent = PageStayTracker()

    /**
     * On the first expansion of a thread, at most this many fetched replies are shown. Later pages
     * signal that more exist only when they fill MORE_OTHER_PAGE_COUNT.
     */
    private val MORE_FIRST_PAGE_COUNT = 3

    private val MORE_OTHER_PAGE_COUNT = 10

    internal var comeFromPage: String? = null

    /**
     * Comment to highlight; it is also sent with every comment-list and reply request.
     */
    internal var mCommentId: String? = null

    internal var mScrollToTitlePosition: String? = null

    /**
     * Vertical distance scrolled to keep the tapped row above the input. onResume scrolls back by
     * its negative and resets it to 0.
     */
    private var mScrollOffsetY = 0

    /**
     * Flags held as strings and parsed with ValueUtils.parseBooleanOr wherever they are used. The
     * card flag decides whether there is a header, whether the detail request is made and which
     * page names tracking uses.
     */
    internal var mShowMomentCard: String? = null

    internal var mShowCommentTotal: String? = null

    internal var mCommentTotalScroll: String? = null

    /**
     * Makes the highlight check in checkShowHighlightBean run only once, on the first non-empty
     * first page.
     */
    private var mShowedHighlight = false

    var mUiPage: UiKitRecyclerViewPage? = null

    /**
     * Dismissable hint head view, kept so that its close handler can remove this exact instance.
     */
    private var mDeleteCommentHintType: DeleteCommentHintItem? = null

    /**
     * Passed to every CommentItem; it is read from the arguments with an empty default.
     */
    internal var mDeleteCommentFromPage: String = ""

    /**
     * Key for the shared video player. onCreate replaces this default with the activity class name
     * plus TAG, so fragments in different activities use different players.
     */
    private var mVideoManagerKey: String = TAG

    fun getHeaderType() = mMomentHeadType

    /**
     * Defaults to the recommend model; onCreateView reads the real value from the model argument
     * and falls back to this default.
     */
    internal var mModel = MomentCardView.MomentModel.RECOMMEND_MOMENT

    /**
     * Builds one page of rows for the paging component. Position 0 starts from cursor 0; later
     * pages take their cursor from the passed item. The result holds flattened MomentComment rows,
     * a String placeholder row when the first page has no comments, or nothing when paging should
     * stop.
     */
    override fun getDataObservable(context: Context, refreshing: Boolean, position: Int, item: Any?, callback: ((() -> Unit) -> Unit)?): Observable<out List<Any>> {
        val service = ApiClientManager.getService(MomentApi::class.java)
        val arrayList = arrayListOf<Any>()
        val _lastId: String
        // Cursor rule: page 0, a null item or any item that is not a comment starts at 0, and a
        // comment item uses its parent_id. If that parent_id is null or 0 there is nothing more to
        // load, so load-more is stopped on the main thread and an empty page is returned.
        if (position == 0 || item == null || item !is MomentComment) {
            _lastId = "0"
        } else {
            _lastId = item.parent_id ?: "0"
            if (_lastId == "0") {
                ThreadUtils.renderOnMain {
                    mView?.findViewById<UiKitRefreshLayout>(R.id.refreshView)?.stopLoadMore()
                }
                return Observable.just(arrayList)
            }
        }
        var lastId = _lastId
        // A NoMoreDataBean item makes the cursor come from the data-list entry two before
        // itemCount. For example, with itemCount 12 the entry at index 10 is read. If it is a
        // comment, its parent_id (or an empty string when that is null) becomes lastId; otherwise
        // lastId stays 0.
        if (_lastId == "0" && item is NoMoreDataBean) {
            val lastItem = mUiPage?.dataList?.get(mUiPage?.itemCount?.minus(2) ?: 0)
            if (lastItem is MomentComment) {
                lastId = lastItem.parent_id ?: ""
            }
        }

        // Only the first page of a screen that shows the moment card fetches the moment detail as
        // well; every other page fetches comments only.
        return if (ValueUtils.parseBooleanOr(mShowMomentCard) && position == 0) {
            EventTracker.logger.i(TAG, "getDataObservable :: getMomentDetail -> momentId = ${mMoment?.moment_id}, lastId = $lastId, mCommentId = $mCommentId" +
                    "${rid}" + ext5)
            // Builds the tracking context sent with the detail request. The page defaults to
            // dt_blog when dotPage is empty, and recomId, rid and ext5 are added only when they
            // are non-empty. The recommend context string is empty if the service or its result is
            // missing.
            val context = TrackEvent()
                    .setPage((if (TextUtils.isEmpty(dotPage)) "dt_blog" else dotPage))
            if (!TextUtils.isEmpty(recomId)) {
                context.setRecomId(recomId)
            }
            if (!TextUtils.isEmpty(rid)) {
                context.setRid(rid)
            }
            if (!TextUtils.isEmpty(ext5)) {
                context.setExtId(ext5)
            }
            val recommendService = AnalyticsSdk.getService(RecommendService::class.java)
            val recomContext = recommendService?.buildRecommendContext(context)
            EventTracker.logger.i(TAG, "getDataObservable: dotPage is $dotPage, recomContext is $recomContext")
            val momentDetail = service.getMoment(mMoment?.moment_id, recomContext ?: "")
                    .subscribeOn(Schedulers.io())
            val commentList = service.getCommentList(mMoment?.moment_id, lastId, mCommentId)
                    .subscribeOn(Schedulers.io())

            // Both requests subscribe on io threads and zip waits for both, so the combiner runs
            // off the main thread; that is why the header update is posted with renderOnMain. A
            // failed detail response is only logged, and the comments are still returned.
            Observable.zip(momentDetail, commentList, BiFunction<Response<Moment>, Response<List<MomentComment>>, ArrayList<Any>> { momentRsp, commentListRsp ->
                if (momentRsp.isSuccessful) {
                    val body = momentRsp.body()
                    if (body != null) {
                        // The server detail replaces the local moment, but an empty recomId or
                        // exptRecomId is refilled from this fragment's recomId and ext5, so
                        // tracking keeps those values.
                        mMoment = body
                        if (TextUtils.isEmpty(body.recomId))
                            mMoment?.recomId = recomId
                        if (TextUtils.isEmpty(mMoment?.exptRecomId))
                            mMoment?.exptRecomId = ext5
                        // 刷新头部动态卡片
                        ThreadUtils.renderOnMain {
                            mMomentHeadType?.data = mMoment
                            mUiPage?.notifyDataChanged()
                        }
                    }
                } else {
                    val errorBody = ApiErrorHandler.getResponseErrorText(mContext, momentRsp)
                    EventTracker.logger.i(TAG, "getDataObservable :: getMomentDetail -> error body = $errorBody")
                }
                if (commentListRsp.isSuccessful) {
                    val comments = commentListRsp.body()
                    if (comments != null && comments.isNotEmpty()) {
                        EventTracker.logger.i(TAG, "getDataObservable :: getMomentDetail -> lastId = ${comments.last().id}")
                        // The highlight check looks only at the first top-level comment of the
                        // page and at that comment's first reply.
                        checkShowHighlightBean(comments[0])
                        val sortList = sortOneLevelToList(comments)
                        // The !! holds because comments was just checked to be non-empty, and
                        // empty input is the only case where sortOneLevelToList returns null.
                        arrayList.addAll(sortList!!)
                    } else {
                        // A String row is the empty-list placeholder. getItemType turns it into
                        // EmptyCommentItem, and notifyCommentListSetCreate removes it when the
                        // first comment is added.
                        arrayList.add("")
                    }
                } else {
                    arrayList.add("")
                    val errorBody = ApiErrorHandler.getResponseErrorText(mContext, commentListRsp)
                    EventTracker.logger.i(TAG, "getDataObservable :: getCommentList -> error body = $errorBody")
                }
                arrayList
            })
        } else {
            // 一级评论
            EventTracker.logger.i(TAG, "getDataObservable :: getCommentList -> momentId = ${mMoment?.moment_id}, lastId = $lastId, mCommentId = $mCommentId")
            // Comment-only path. The placeholder is added only for position 0, so an empty later
            // page yields an empty list, while a failed or empty first page still shows the empty
            // row.
            val observable = service.getCommentList(mMoment?.moment_id, lastId, mCommentId)
            observable.map { commentListRsp ->
                val comments = commentListRsp.body()
                if (commentListRsp.isSuccessful && !comments.isNullOrEmpty()) {
                    if (position == 0) checkShowHighlightBean(comments[0])
                    sortOneLevelToList(comments)?.let { arrayList.addAll(it) }
                } else if (position == 0) {
                    arrayList.add("")
                }
                arrayList
            }
        }
    }

    /**
     * Tells whether the reply target is still usable. It is false with no target, and true when
     * the target's id is invalid (a locally sent comment). Otherwise it is true only if the row at
     * replyToPosition is a comment with the same id; for example, a target at position 4 is
     * rejected when index 4 now holds another comment.
     */
    private fun checkIsSameComment(replyToComment: MomentComment?, replyToPosition: Int): Boolean {
        return when {
            replyToComment == null -> false
            ValueUtils.isInvalidText(replyToComment.id) -> true
            else -> {
                val itemCount = mUiPage?.adapter?.dataCount ?: 0
                if (replyToPosition >= 0 && replyToPosition < itemCount) {
                    val comment = mUiPage?.adapter?.dataList?.get(replyToPosition)
                    comment is MomentComment && comment.id == replyToComment.id
                } else false
            }
        }
    }

    // 判断是否需要高亮
    private fun checkShowHighlightBean(firstComment: MomentComment?) {
        // Runs only when mCommentId is valid and no highlight has been set yet. The flag is set
        // even when neither the first comment nor its first reply matches, so later pages are
        // never checked.
        ValueUtils.isInvalidText(mCommentId).apply {
            if (!this && firstComment != null && !mShowedHighlight) {
                EventTracker.logger.i(TAG, "checkShowHighlightBean :: mCommentId = $mCommentId, firstCommentId = ${firstComment.id}")
                if (mCommentId == firstComment.id) firstComment.showHighlight = true
                else firstComment.level_two?.takeIf { twoItems -> twoItems.isNotEmpty() }?.apply {
                    val firstChildComment = get(0)
                    EventTracker.logger.i(TAG, "checkShowHighlightBean :: mCommentId = $mCommentId, firstChildCommentId = ${firstChildComment.id}")
                    if (mCommentId == firstChildComment.id) firstChildComment.showHighlight = true
                }
                mShowedHighlight = true
            }
        }
    }

    fun getRecomId() = recomId

    fun getSceneId() = sceneId

    fun getMCommentId() = mCommentId

    fun getMModel() = mModel

    fun getDotPage() = dotPage

    fun getMoment() = mMoment

    fun getExt5() = ext5

    fun getRid() = rid

    fun getComeFromPage() = comeFromPage

    fun getMScrollToTitlePosition() = mScrollToTitlePosition

    fun getMCommentTotalScroll() = mCommentTotalScroll

    fun getMDeleteCommentFromPage() = mDeleteCommentFromPage

    fun getMShowMomentCard() = mShowMomentCard

    fun getMShowCommentTotal() = mShowCommentTotal

    /**
     * Plain accessors over the launch parameters. When arguments are present, onCreateView
     * overwrites the matching fields on first view creation, so values set earlier through these
     * setters are replaced.
     */
    fun setMModel(model: MomentCardView.MomentModel) {
        mModel = model
    }

    fun setSceneId(sceneId: String?) {
        this.sceneId = sceneId
    }

    fun setRecomId(recomId: String?) {
        this.recomId = recomId
    }

    fun setRid(rid: String?) {
        this.rid = rid
    }

    fun setExt5(ext5: String?) {
        this.ext5 = ext5
    }

    fun setMCommentId(commentId: String?) {
        mCommentId = commentId
    }

    fun setDotPage(page: String?) {
        dotPage = page
    }

    fun setMomentCommentFragmentCallback(callback: MomentActionListener?) {
        mCallback = callback
    }

    fun setIsDeletedMoment(isDeleted: Boolean) {
        mDeletedMoment = isDeleted
    }

    fun isDeletedMoment() = mDeletedMoment

    fun setMShowMomentCard(showCard: String?) {
        mShowMomentCard = showCard
    }

    fun setMShowCommentTotal(showTotal: String?) {
        mShowCommentTotal = showTotal
    }

    fun setMCommentTotalScroll(scroll: String?) {
        mCommentTotalScroll = scroll
    }

    fun setMScrollToTitlePosition(scrollToTitle: String?) {
        mScrollToTitlePosition = scrollToTitle
    }

    fun setComeFromPage(fromPage: String?) {
        comeFromPage = fromPage
    }

    fun setMDeleteCommentFromPage(deleteCommentFromPage: String) {
        mDeleteCommentFromPage = deleteCommentFromPage
    }

    fun setOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
        this.onScrollListener = onScrollListener
    }

    private fun initCommentInputView() {
        // Gives the input view the moment, its recomId, author id and exptRecomId, with this
        // class's simple name as the source page. That is the same name receiveMomentSentMessage
        // compares fromPage against.
        mView?.findViewById<MomentInputThemeView>(R.id.inputThemeView)?.setHintText("主动评论，才能相识")
        mView?.findViewById<MomentInputThemeView>(R.id.inputThemeView)?.setView(MomentCommentFragment::class.java.simpleName, mMoment, 0, "dt_blog",
                mMoment?.recomId, mMoment?.member?.id, mMoment?.exptRecomId)
    }

    /**
     * Shows the comment total title only when the total flag is true, the card and total-scroll
     * flags are both false, and a moment exists; otherwise the title is hidden. A count of 0 or
     * less shows an empty title, and comment_count 7 fills the moment_detail_comment_count format
     * with 7.
     */
    private fun initCommentTotal() {
        val showCard = ValueUtils.parseBooleanOr(mShowMomentCard)
        val showTotal = ValueUtils.parseBooleanOr(mShowCommentTotal)
        val scrollTotal = ValueUtils.parseBooleanOr(mCommentTotalScroll)
        if (showTotal && !showCard && !scrollTotal && mMoment != null) {
            val totalText = if ((mMoment?.comment_count ?: 0) <= 0) ""
            else getString(R.string.moment_detail_comment_count, mMoment?.comment_count)
            mView?.findViewById<TextView>(R.id.commentTitle)?.text = totalText
            mView?.findViewById<TextView>(R.id.commentTitle)?.visibility = View.VISIBLE
        } else mView?.findViewById<TextView>(R.id.commentTitle)?.visibility = View.GONE
    }

    /**
     * Creates the paging list with this fragment as its provider and adds head views in order: the
     * moment card, then the delete hint. It then turns off change animations, loads the first page
     * and disables pull-to-refresh, so the list only pages forward.
     */
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(mContext)
        mUiPage = UiKitRecyclerViewPage(mView!!.findViewById<RecyclerView>(R.id.recyclerView), layoutManager, this)
                .setRefreshLayout(mView!!.findViewById<UiKitRefreshLayout>(R.id.refreshView))
                .setLogEnabled(false)
                .setPageListener(object : UiKitRecyclerViewPage.PageListener {
                    // Shows the full loading view only while the list is empty, so load-more keeps
                    // the current rows visible.
                    override fun onLoadStart() {
                        if ((mUiPage?.itemCount ?: 0) == 0)
                            mView?.findViewById<UiKitLoadingView>(R.id.loadingView)?.show()
                    }

                    override fun onError(e: Throwable?) {
                        mView?.findViewById<UiKitLoadingView>(R.id.loadingView)?.hide()
                        if (ActivityUtils.isValid(mContext)) ApiErrorHandler.handleException(mContext, e, "")
                    }

                    override fun onSuccess(list: List<Any>?) {
                        mView?.findViewById<UiKitLoadingView>(R.id.loadingView)?.hide()
                        // When scroll_to_title_position is true, 200 ms after a successful load
                        // the list scrolls down by the height of its first child over 200 ms. The
                        // flag is set to false before scrolling, so this happens once per
                        // fragment, and only when a header exists.
                        if (ValueUtils.parseBooleanOr(getMScrollToTitlePosition())) {
                            mView?.findViewById<RecyclerView>(R.id.recyclerView)?.postDelayed({
                                val childCount = mView?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0
                                if (childCount > 0 && mMomentHeadType != null) {
                                    setMScrollToTitlePosition("false")
                                    val toHeight = mView?.findViewById<RecyclerView>(R.id.recyclerView)?.getChildAt(0)?.height ?: 0
                                    mView?.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollBy(0, toHeight, LinearInterpolator(), 200)
                                }
                            }, 200)
                        }
                    }
                })

        if (ValueUtils.parseBooleanOr(mShowMomentCard)) {
            // The !! requires a context and a moment argument whenever the card flag is true. The
            // header shares mVideoManagerKey with onPause, onResume and onDestroy.
            mMomentHeadType = MomentDetailType(mContext!!, mMoment!!, mVideoManagerKey, mPageStat,
                                                comeFromPage, sceneId, mModel, false, false, this)
            mUiPage?.addHeadView(mMomentHeadType!!)
        }
        // The hint stays hidden after it has been closed once, because closing stores a flag in
        // CacheStore. It is never shown for a moment with no comments.
        if (!CacheStore.cache.getBoolean("closed_delete_comment_hint") && (mMoment?.comment_count
                        ?: 0) > 0) {
            mDeleteCommentHintType = DeleteCommentHintItem(getString(R.string.moment_detail_delete_comment_hint),
                object : DeleteCommentHintItem.OnCloseClickListener {
                    override fun onClick(view: View) {
                        CacheStore.cache.put("closed_delete_comment_hint", true)
                        if (mDeleteCommentHintType != null)
                            mUiPage?.removeHeadView(mDeleteCommentHintType!!)
                    }
                })
            mUiPage?.addHeadView(mDeleteCommentHintType!!)
        }
        (mView?.findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        mUiPage?.refresh()
        mView?.findViewById<UiKitRefreshLayout>(R.id.refreshView)?.setRefreshEnable(false)
        // Registered only if setOnScrollListener was called before this point.
        onScrollListener?.let {
            mView?.findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(it)
        }
    }

    /**
     * Order matters here: the title needs the parsed flags, the list needs mMoment for its header,
     * and the input view reads mMoment's fields.
     */
    private fun initView() {
        if (!ValueUtils.parseBooleanOr(mShowMomentCard)) {
            mPageTitle = ""
        }
        initCommentTotal()
        initRecyclerView()
        initCommentInputView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
        EventBusHelper.register(this)
        // Built once the activity is known, so the key includes the activity's class name. It must
        // be set before initRecyclerView passes it to the header.
        mVideoManagerKey = mContext?.javaClass?.simpleName + TAG
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this@MomentCommentFragment, view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The arguments are read and initView runs only on the first call; a re-created view
        // reuses mView and keeps all of its list state.
        if (mView == null) {
            mView = inflater.inflate(R.layout.moment_fragment_comment, container, false)
            arguments?.apply {
                mMoment = getSerializable("moment") as? Moment
                mModel = getSerializable("model") as? MomentCardView.MomentModel ?: MomentCardView.MomentModel.RECOMMEND_MOMENT
                mCommentId = getString("comment_id")
                mShowMomentCard = getString("show_moment_card")
                mShowCommentTotal = getString("show_comment_total")
                mCommentTotalScroll = getString("comment_total_scroll")
                dotPage = getString("dot_page")
                recomId = getString("recom_id")
                rid = getString("")
                ext5 = getString("")
                comeFromPage = getString("come_from_page")
                sceneId = getString("scene_id")
                mDeleteCommentFromPage = getString("delete_comment_from_page", "")
                mScrollToTitlePosition = getString("scroll_to_title_position")
                EventTracker.logger.i(TAG, "onCreateView :: momentId = ${mMoment?.moment_id}")
            }
            initView()
        }
        return mView
    }

    /**
     * Flattens top-level comments into rows: each parent, marked isOneLevel, followed by its
     * bundled level_two replies. The last row of each group, or the parent when it has no replies,
     * carries the expand button. With sub_comment_count 5, two bundled replies and has_more, the
     * second reply gets the more_button text with 3; with 2 and 2 it gets the other more text;
     * without has_more it gets none. Returns null for null or empty input.
     */
    internal fun sortOneLevelToList(oneLevelComments: List<MomentComment>?): ArrayList<Any>? {
        EventTracker.logger.i(TAG, "sortOneLevelToList :: oneLevelComments size = ${oneLevelComments?.size ?: "null"}")
        return when {
            oneLevelComments.isNullOrEmpty() -> null
            else -> {
                val arrayList = arrayListOf<Any>()
                oneLevelComments.forEach { oneLevelComment ->
                    oneLevelComment.isOneLevel = true
                    arrayList.add(oneLevelComment)
                    oneLevelComment.level_two?.takeIf { twoComments ->
                        twoComments.isNotEmpty()
                    }?.apply {
                        arrayList.addAll(this)
                    }

                    val total = oneLevelComment.sub_comment_count
                    val showCount = total - (oneLevelComment.level_two?.size ?: 0)
                    val moreText = if (!oneLevelComment.has_more) {
                        null
                    } else if (showCount > 0) {
                        getString(R.string.comment_item_more_button, showCount)
                    } else {
                        getString(R.string.comment_item_more_button2)
                    }
                    // 没有二级评论时按钮显示在一级评论上
                    val lastComment = oneLevelComment.level_two?.takeIf { twoComments -> twoComments.isNotEmpty() }?.last()
                            ?: oneLevelComment
                    lastComment.moreCommentBtnText = moreText
                    lastComment.putAwayBtnText = null
                    // isLoadMoreFirstPage true marks the next expansion of this group as its first
                    // one, which sortTwoLevelToList caps at MORE_FIRST_PAGE_COUNT.
                    lastComment.isLoadMoreFirstPage = true
                }
                arrayList
            }
        }
    }

    /**
     * Splices fetched replies under the row that was expanded, after checking that the row at
     * currLoadMorePosition still has the same id. An invalid id, an empty data list, an
     * out-of-range position or an id mismatch leaves the data unchanged.
     */
    private fun sortTwoLevelToList(twoLevelComments: List<MomentComment>?, currLoadMoreComment: MomentComment?, currLoadMorePosition: Int) {
        val commentId = currLoadMoreComment?.id
        EventTracker.logger.i(TAG, "sortTwoLevelToList :: currLoadMoreId = $commentId, currLoadMorePosition = $currLoadMorePosition, twoLevelComments size = ${twoLevelComments?.size
                ?: "null"}")
        when {
            ValueUtils.isInvalidText(commentId) -> {}
            mUiPage?.dataList.isNullOrEmpty() -> {}
            // No replies came back, or the request failed. The row loses its more button, and it
            // gets the put-away button only if this was not the first expansion, because a first
            // expansion has shown nothing extra to collapse.
            twoLevelComments.isNullOrEmpty() -> {
                // 空数据
                if (currLoadMorePosition < 0 || currLoadMorePosition >= (mUiPage?.dataList?.size
                                ?: -1)) return
                (mUiPage?.dataList?.get(currLoadMorePosition) as? MomentComment)?.apply {
                    if (this.id == commentId) {
                        moreCommentBtnText = null
                        putAwayBtnText = if (currLoadMoreComment?.isLoadMoreFirstPage == true) null else getString(R.string.comment_item_put_button)
                        isLoadMoreFirstPage = false
                        // 刷新
                        mUiPage?.adapter?.notifyItemChanged((mUiPage?.adapter?.headCount
                                ?: 0) + currLoadMorePosition)
                    }
                }
            }
            else -> {
                // 不为空
                if (currLoadMorePosition < 0 || currLoadMorePosition >= (mUiPage?.dataList?.size
                                ?: -1)) return
                (mUiPage?.dataList?.get(currLoadMorePosition) as? MomentComment)?.apply {
                    if (this.id == commentId) {
                        // 获取的二级评论
                        val twoLevelCommentList = arrayListOf<Any>()
                        val loadMoreFirstPage = currLoadMoreComment?.isLoadMoreFirstPage ?: false
                        EventTracker.logger.i(TAG, "sortTwoLevelToList :: twoLevelComments size = ${twoLevelComments.size}, isLoadMoreFirstPage = $loadMoreFirstPage")
                        // A first expansion keeps at most MORE_FIRST_PAGE_COUNT replies. Fetching
                        // 5 on a first expansion adds 3 and shows the more text; fetching 2 adds
                        // both with no more text. On a later page, 10 fetched shows the more text
                        // and 7 fetched does not.
                        if (!loadMoreFirstPage || twoLevelComments.size <= MORE_FIRST_PAGE_COUNT) twoLevelCommentList.addAll(twoLevelComments)
                        else for (index in 0 until MORE_FIRST_PAGE_COUNT) twoLevelCommentList.add(twoLevelComments[index])

                        EventTracker.logger.i(TAG, "sortTwoLevelToList :: list size = ${twoLevelCommentList.size}")
                        // 待添加的二级评论
                        val showMoreText = if (loadMoreFirstPage && twoLevelComments.size <= MORE_FIRST_PAGE_COUNT || !loadMoreFirstPage && twoLevelCommentList.size < MORE_OTHER_PAGE_COUNT)
                            null
                        else getString(R.string.comment_item_more_button2)
                        // The last new reply takes over both buttons, and the expanded row's
                        // buttons are cleared below, so each group shows them once, at its end.
                        twoLevelCommentList.takeIf { currentTwoLevelComments -> currentTwoLevelComments.isNotEmpty() }
                                ?.apply { (last() as? MomentComment)?.apply { moreCommentBtnText = showMoreText; putAwayBtnText = getString(R.string.comment_item_put_button) ; isLoadMoreFirstPage = false } }
                        // 刷新上一层
                        moreCommentBtnText = null
                        putAwayBtnText = null
                        isLoadMoreFirstPage = false
                        // 添加
                        var sentCommentSize = 0
                        // Replies sent locally right after the expanded row stay directly under
                        // it. The scan skips consecutive sent comments, ignores rows that are not
                        // comments, clears their buttons and stops at the first server comment.
                        // With the expanded row at 4, sent replies at 5 and 6 and a server reply
                        // at 7, the fetched replies are inserted at 7.
                        if (!mUiPage?.dataList.isNullOrEmpty()) {
                            val dataList = mUiPage?.dataList
                            if (currLoadMorePosition + 1 < dataList!!.size) {
                                for (index in currLoadMorePosition + 1 until dataList.size) {
                                    val nextDataItem = dataList[index]
                                    if (nextDataItem is MomentComment) {
                                        EventTracker.logger.i(TAG, "sortTwoLevelToList :: next_comment_id = ${nextDataItem.id}")
                                        if (isSentComment(nextDataItem)) {
                                            nextDataItem.apply { moreCommentBtnText = null; putAwayBtnText = null; isLoadMoreFirstPage = false }
                                            sentCommentSize++
                                        } else break
                                    }
                                }
                            }
                        }
                        // Rows are inserted in the middle and the expanded row changed as well, so
                        // the whole adapter is notified.
                        mUiPage?.dataList?.addAll(currLoadMorePosition + sentCommentSize + 1, twoLevelCommentList)
                        // 刷新
                        mUiPage?.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * A sent comment is one without a valid id, or one flagged isSentSubComment by
     * receiveMomentSentMessage.
     */
    private fun isSentComment(comment: MomentComment?) = ValueUtils.isInvalidText(comment?.id) || comment?.isSentSubComment ?: false

    /**
     * Adds a new top-level comment as the first data row, removing the placeholder row first if it
     * is there.
     */
    private fun notifyCommentListSetCreate(sentComment: MomentComment) {
        // 移除空白评论
        if ((mUiPage?.itemCount ?: 0) > 0) {
            // The placeholder is recognised by type: only a String in the first data slot is
            // removed.
            val firstItem = mUiPage?.adapter?.dataList?.get(0) as? String
            firstItem?.run {
                // 空数据
                mUiPage?.removeItem(0)
                // A data row's view type is its index: set the adapter again so the blank row's view is dropped, not handed to the comment.
                mView?.findViewById<RecyclerView>(R.id.recyclerView)?.let { it.adapter = it.adapter }
            }
        }
        // 添加
        sentComment.isOneLevel = true
        // Marked as top-level so that a later delete or reply treats it as the parent of a group.
        mUiPage?.insertDataItem(0, sentComment)
    }

    /**
     * Updates the list after a row reports a delete. An out-of-range position skips the removal,
     * but the placeholder is still re-added if the list is empty, and the adapter is still
     * refreshed.
     */
    private fun notifyViewWithDeleteComment(deleteComment: MomentComment?, deletePosition: Int) {
        if (deleteComment == null) return
        val dataList = mUiPage?.dataList
        if (dataList.isNullOrEmpty()) return
        if (deletePosition >= 0 && deletePosition < dataList.size) {
            // For a top-level comment, the replies that follow it are collected: the scan gathers
            // rows whose parent_id is its id and stops at the first comment after that run that
            // does not match; those rows are removed. The moment total drops by the comment's own
            // comment_count plus one, so 20 with a comment carrying 4 becomes 15.
            if (deleteComment.isOneLevel) {
                // 一级评论
                // 子评论
                val twoLevelCommentList = ArrayList<Any>()
                var isFind = false
                for (dataItem in dataList) {
                    if (dataItem !is MomentComment) continue
                    if (dataItem.parent_id == deleteComment.id) {
                        twoLevelCommentList.add(dataItem)
                        isFind = true
                    } else if (isFind) break
                }
                // 更新数量
                mMoment?.apply { comment_count = comment_count - deleteComment.comment_count - 1 }
                // 删除
                dataList.removeAll(twoLevelCommentList)
            } else {
                // 二级评论
                if (!TextUtils.isEmpty(deleteComment.moreCommentBtnText) || !TextUtils.isEmpty(deleteComment.putAwayBtnText)) {
                    (dataList[deletePosition - 1] as? MomentComment)?.apply {
                        // A deleted reply that carried the group's buttons hands them to the row
                        // before it. A top-level row there takes the more text and the first-page
                        // flag, but not the put-away text.
                        moreCommentBtnText = deleteComment.moreCommentBtnText
                        if (!isOneLevel) putAwayBtnText = deleteComment.putAwayBtnText
                        isLoadMoreFirstPage = deleteComment.isLoadMoreFirstPage
                    }
                }
                // 更新数量
                mMoment?.apply { comment_count -= 1 }
                // 删除
                dataList.removeAt(deletePosition)
            }
        }
        // 空数据
        if (dataList.isEmpty()) {
            // An emptied list gets the String placeholder back, so the empty row shows.
            mUiPage?.addDataItem("")
        }
        // 刷新
        mUiPage?.adapter?.notifyDataSetChanged()
    }

    /**
     * Collapses an expanded group back to the replies the server bundled with its parent
     * (level_two), and puts the more button back on the row that ends the shown part. The scan
     * finds the parent by id, then counts each following reply. It stops at the first comment
     * after those replies that belongs elsewhere. The parent must come before its replies for the
     * count to use its level_two size.
     */
    private fun putTwoLevelAway(oneLevelCommentId: String?) {
        EventTracker.logger.i(TAG, "putTwoLevelAway :: parentCommentId = $oneLevelCommentId")
        val dataList = mUiPage?.dataList
        when {
            ValueUtils.isInvalidText(oneLevelCommentId) -> {}
            dataList.isNullOrEmpty() -> {}
            else -> {
                // 不为空
                val list = arrayListOf<Any?>()
                var hasFind = false
                var commentFindIndex = 0
                var oneLevelComment: MomentComment? = null
                for (any in dataList!!) {
                    if (any !is MomentComment) continue
                    EventTracker.logger.i(TAG, "putTwoLevelAway :: parentCommentId = $oneLevelCommentId, commentId = ${any.id}, commentParentId = ${any.parent_id}")
                    if (oneLevelCommentId == any.id) {
                        oneLevelComment = any
                    } else if (oneLevelCommentId == any.parent_id) {
                        commentFindIndex++
                        val defaultShowCount = oneLevelComment?.level_two?.size ?: 0
                        val showCount = (oneLevelComment?.sub_comment_count ?: 0) - defaultShowCount
                        val showMoreText = if (oneLevelComment?.has_more != true) {
                            null
                        } else if (showCount > 0) {
                            getString(R.string.comment_item_more_button, showCount)
                        } else {
                            getString(R.string.comment_item_more_button2)
                        }
                        EventTracker.logger.i(TAG, "putTwoLevelAway :: defaultShowCount = $defaultShowCount, iteratorTwoLevelCount = $commentFindIndex")
                        // 没有默认展示的二级评论时按钮显示在一级评论上
                        val emptyShowComment = if (defaultShowCount == 0) oneLevelComment else null
                        var lastAwayComment: MomentComment? = any
                        if (commentFindIndex > defaultShowCount) {
                            list.add(any)
                            lastAwayComment = emptyShowComment
                        } else if (commentFindIndex != defaultShowCount) {
                            lastAwayComment = emptyShowComment
                        }
                        lastAwayComment?.apply { moreCommentBtnText = showMoreText; putAwayBtnText = null; isLoadMoreFirstPage = true }
                        hasFind = true
                    } else if (hasFind) {
                        break
                    }
                }
                // Nothing is refreshed when no row had to be removed.
                if (list.isNotEmpty()) {
                    dataList.removeAll(list)
                    mUiPage?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Places a comment that was just sent. With no reply target, or with a target that has neither
     * a valid id nor a valid parent_id, it becomes a new top-level row. Otherwise it goes at the
     * end of the rows sharing the target's parent_id, provided checkIsSameComment still accepts
     * the target.
     */
    private fun notifyViewWithSendComment(sentComment: MomentComment?) {
        sentComment?.let {
            val needAddOneLevel = (mReplyToComment == null)
                    || (ValueUtils.isInvalidText(mReplyToComment!!.id) && ValueUtils.isInvalidText(mReplyToComment!!.parent_id))
            if (!needAddOneLevel) {
                // 添加二级评论
                if (checkIsSameComment(mReplyToComment, mReplyToCommentPosition)) {
                    val dataList = mUiPage?.dataList
                    var insertPosition = -1
                    if (!dataList.isNullOrEmpty()) {
                        var hasFind = false
                        var lastFindComment: MomentComment? = null
                        var appendPosition = -1
                        for (findIndex in dataList.indices) {
                            val any = dataList[findIndex]
                            if (any !is MomentComment) continue
                            EventTracker.logger.i(TAG, "notifyViewWithSendComment :: replayParentId = ${mReplyToComment?.parent_id}, commentId = ${any.id}, commentParentId = ${any.parent_id}")
                            // Top-level rows in the matching group have their comment_count raised
                            // by one. insertPosition becomes the index of the first comment after
                            // the group, and a group that ends at the last row makes the comment
                            // go after it. A group at 3 to 5 followed by a comment at 6 gives an
                            // insert at 6.
                            if (any.parent_id == mReplyToComment?.parent_id) {
                                hasFind = true
                                if (any.isOneLevel) any.comment_count = any.comment_count + 1
                                if (findIndex == dataList.lastIndex) appendPosition = findIndex + 1
                                lastFindComment = any
                            } else if (hasFind) {
                                insertPosition = findIndex
                                break
                            }
                        }
                        // 同组评论位于末尾时追加到列表最后
                        if (insertPosition < 0) insertPosition = appendPosition
                        // 更新 sentComment 数据
                        sentComment.moreCommentBtnText = lastFindComment?.moreCommentBtnText
                        // The sent comment becomes the group's last row, so it takes the buttons
                        // and first-page flag from the previous last row, which is then cleared.
                        sentComment.putAwayBtnText = lastFindComment?.putAwayBtnText
                        sentComment.isLoadMoreFirstPage = lastFindComment?.isLoadMoreFirstPage ?: false
                        // 刷新上一层
                        lastFindComment?.moreCommentBtnText = null
                        lastFindComment?.putAwayBtnText = null
                        lastFindComment?.isLoadMoreFirstPage = false
                    }
                    // When no place is found, nothing is inserted and no tracking event is sent,
                    // though the count and callback below still run.
                    if (insertPosition >= 0) {
                        // 添加
                        dataList?.add(insertPosition, sentComment)
                        // 添加评论埋点
                        EventTracker.track(BaseEvent("reply_or_comment")
                                .put("reply_or_comment_type", "")
                                .put("reply_or_comment_page", mPageTitle)
                                .put("reply_or_comment_moment_id", mMoment?.moment_id)
                                .put("moment_type", mMoment?.momentType)
                                .put("moment_card_tag", mMoment?.moment_tag?.name)
                                .put("is_success", true))
                    }
                }
            } else {
                notifyCommentListSetCreate(sentComment)
                // 添加评论埋点
                EventTracker.track(BaseEvent("reply_or_comment")
                        .put("reply_or_comment_type", "")
                        .put("reply_or_comment_page", mPageTitle)
                        .put("reply_or_comment_moment_id", mMoment?.moment_id)
                        .put("moment_type", mMoment?.momentType)
                        .put("moment_card_tag", mMoment?.moment_tag?.name)
                        .put("is_success", true))
            }
            // The moment total rises by one on every send, and the listener and list are
            // refreshed. The reply target is then cleared, so the next send defaults to a
            // top-level comment.
            mMoment?.apply { comment_count++ }
            mMoment?.let { mCallback?.onMomentChanged(it, false) }
            // 刷新
            mUiPage?.notifyDataChanged()
            mReplyToComment = null
            mReplyToCommentPosition = -1
        }
    }

    /**
     * If the header video was playing at onPause, clicks its start button to restart it, then
     * restarts the stay timers. It also undoes any scroll made for the input, so the list returns
     * to where it was, and gives the scroll listener a zero-delta onScrolled so it can read the
     * position again.
     */
    override fun onResume() {
        super.onResume()
        if (mIsPlayingVideoBeforePause) {
            // 重新播放
            mMomentHeadType?.getCardView()?.findViewById<MomentVideoView>(R.id.detail_player)?.startButton?.performClick()
        }
        mIsPlayingVideoBeforePause = false
        EventTracker.track(PageViewEvent(mPageTitle))
        mBrowseEvent.start()
        mRecomDurationEvent.reset()
        if (mScrollOffsetY != 0) {
            mView?.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollBy(0, -mScrollOffsetY)
            onScrollListener?.run { if (mView != null) this.onScrolled(mView!!.findViewById<RecyclerView>(R.id.recyclerView), 0, 0) }
            mClickedView = null
        }
        mScrollOffsetY = 0
        FragmentTrackHelper.trackFragmentResume(this@MomentCommentFragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveInputViewVisibleEvent(event: EventMarker?) {
        val pageName: String? = null
        val showHeightBySoft: Int? = null
        EventTracker.logger.i(TAG, "receiveInputViewVisibleEvent :: fromPage = $pageName, showHeight = $showHeightBySoft")
        // 设置 scrollYPx
        if (ActivityUtils.isFragmentValid(this@MomentCommentFragment) && pageName == MomentCommentFragment::class.java.simpleName) {
            mScrollOffsetY = getScrollOffsetY(showHeightBySoft ?: 0)
            if (mScrollOffsetY < 0 && mView?.findViewById<ViewGroup>(R.id.recyclerView)?.canScrollVertically(-1) != true) {
                mScrollOffsetY = 0
                return
            } else if (mScrollOffsetY > 0 && mView?.findViewById<ViewGroup>(R.id.recyclerView)?.canScrollVertically(1) != true) {
                mScrollOffsetY = 0
                return
            }
            if (mScrollOffsetY != 0) mView?.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollBy(0, mScrollOffsetY)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMomentSentMessage(msg: MomentCommentEvent?) {
        // Accepts only events that have a comment and whose fromPage is this class's simple name.
        // Events for another moment are skipped; an event without a moment is accepted.
        if (ActivityUtils.isFragmentValid(this@MomentCommentFragment) && msg?.comment != null && msg.fromPage == MomentCommentFragment::class.java.simpleName) {
            if (msg.moment != null && mMoment?.moment_id != msg.moment?.moment_id) return
            val comment = msg.comment
            val selected = msg.isSelected
            // A selected event only sends the recommend tracking, with rtype comment when the
            // reply target is still valid. An unselected one is flagged as a sent reply and
            // inserted into the list.
            if (selected) {
                // 添加评论结果埋点
                val page = if (ValueUtils.parseBooleanOr(mShowMomentCard)) "dt_blog" else "recent_comments"
                var rtype = "moment"
                if (checkIsSameComment(mReplyToComment, mReplyToCommentPosition)) rtype = "comment"

                EventTracker.trackRecom(TrackEvent()
                        .setAction("comment")
                        .setRtype(rtype)
                        .setPage(page)
                        .setRid(mMoment?.moment_id)
                        .setMsg(CacheStore.cache.getString("moment_input_message"))
                        .put("blogUid", mMoment?.member?.id, true)
                        .put("blogId", mMoment?.moment_id)
                        .put("recom_id", mMoment?.recomId))
            } else {
                comment?.isSentSubComment = true
                notifyViewWithSendComment(comment)
            }
        }
    }

    /**
     * Records whether the shared player was playing before pausing it, so onResume can restart it,
     * then ends the stay timers and sends the duration events. rtype and page are moment and
     * dt_blog when the card flag is true, and comment and recent_comments otherwise.
     */
    override fun onPause() {
        super.onPause()
        mIsPlayingVideoBeforePause = VideoManager.getOrCreatePlayer(mVideoManagerKey).isPlaying
        // 设置为暂停状态
        VideoManager.pause(mVideoManagerKey)
        mBrowseEvent.end()
        EventTracker.track(mBrowseEvent)
        mRecomDurationEvent.recordCostTime()

        val isMoment = ValueUtils.parseBooleanOr(mShowMomentCard)
        var rtype = "comment"
        var page = "recent_comments"
        if (isMoment) {
            rtype = "moment"
            page = "dt_blog"
        }
        EventTracker.logger.i(TAG, "onPause :: mPageTitle = $mPageTitle, momentId = ${mMoment?.moment_id}, recomId = ${mMoment?.recomId}, targetId = ${mMoment?.member?.id}")
        // 添加浏览停留时长埋点
        EventTracker.trackRecom(mRecomDurationEvent.createEvent("browse")
                .setRtype(rtype)
                .setPage(page)
                .setRid(mMoment?.moment_id)
                .setRecomId(mMoment?.recomId)
                .put("blogUid", mMoment?.member?.id, true))
        // 添加详情落地页停留时间埋点
        EventTracker.track(BaseEvent("mutual_screen_stay_duration")
                .put("mutual_screen_duration", mBrowseEvent.getDuration())
                .put("mutual_screen_title", mPageTitle)
                .put("mutual_screen_type", rtype)
                .put("mutual_screen_target_user_id", mMoment?.member?.id)
                .put("mutual_screen_target_moment_id", mMoment?.moment_id)
                .put("mutual_screen_recommend_id", mMoment?.recomId)
                .put("mutual_screen_refer_page", mModel.value))

        FragmentTrackHelper.trackFragmentPause(this@MomentCommentFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // The release is tied to the header because the header is the row that was given
        // mVideoManagerKey.
        if (mContext != null && mMomentHeadType != null) VideoManager.releaseAllInContext(mContext!!, true)
        EventBusHelper.unregister(this)
    }

    override fun onMomentDetail(moment: Moment, position: Int) {}

    override fun onSelectMoment(moment: Moment, position: Int) {}

    /**
     * Copies the like state from the reported comment into the data row at laudPosition and
     * redraws only that row. The adapter position adds headCount because head views come before
     * the data rows.
     */
    override fun onLaudComment(laudComment: MomentComment, laudPosition: Int) {
        // 刷新 laudComment 数据
        (mUiPage?.adapter?.dataList?.get(laudPosition) as? MomentComment)?.apply {
            is_like = laudComment.is_like
            like_count = laudComment.like_count
            moment_author_like = laudComment.moment_author_like
            mUiPage?.adapter?.notifyItemChanged((mUiPage?.adapter?.headCount ?: 0) + laudPosition)
        }
    }

    override fun onCommentDetail(comment: MomentComment, position: Int) {}

    /**
     * Screen Y of the tapped row's top edge, or 0 when there is no tapped row.
     */
    private fun getClickedItemY() = IntArray(2).apply { mClickedView?.getLocationOnScreen(this) }[1]

    /**
     * Distance to scroll so that the tapped row ends up above the input. For example, a usable
     * screen of 2000 after the navigation bar and a row 200 tall at top 1500 leave 300 below it,
     * so an input 800 tall yields 500. A negative result means there is already room; with no
     * tapped row, or an input height of 0 or less, the result is 0.
     */
    private fun getScrollOffsetY(inputShowHeight: Int): Int {
        mClickedView?.apply {
            if (inputShowHeight > 0) {
                val screenHeight = MomentViewUtils.getScreenHeight(mContext) - MomentViewUtils.getNavigationBarHeight(mContext)
                val clickedViewHeight = mClickedView?.height ?: 0
                val clickedViewTop = getClickedItemY()
                val bottomHeight = screenHeight - clickedViewHeight - clickedViewTop
                EventTracker.logger.i(TAG, "getScrollOffsetY :: screenHeight = $screenHeight, clickedViewHeight = $clickedViewHeight, clickedItemY = $clickedViewTop, bottomHeight = $bottomHeight")
                val scrollOffsetY = inputShowHeight - bottomHeight
                EventTracker.logger.i(TAG, "getScrollOffsetY :: inputShowHeight = $inputShowHeight, bottomHeight = $bottomHeight, scrollOffsetY = $scrollOffsetY")
                return scrollOffsetY
            }
        }
        return 0
    }

    /**
     * Removes the deleted row's data, then reports the moment with its lowered count and the flag
     * true.
     */
    override fun onDelete(deleteComment: MomentComment, deletePosition: Int) {
        notifyViewWithDeleteComment(deleteComment, deletePosition)
        mMoment?.let { mCallback?.onMomentChanged(it, true) }
    }

    /**
     * Acts only on this fragment's own moment; mDeletedMoment can then be read through
     * isDeletedMoment.
     */
    override fun onDeleteMoment(moment: Moment, position: Int) {
        if (mMoment?.moment_id != null && mMoment?.moment_id == moment.moment_id) {
            mDeletedMoment = true
            mCallback?.onMomentChanged(moment, true)
        }
    }

    /**
     * Put-away sits on a reply, so its parent_id names the group to collapse.
     */
    override fun onClickPutAway(putAwayComment: MomentComment?, putAwayPosition: Int) {
        putTwoLevelAway(putAwayComment?.parent_id)
    }

    /**
     * A sent comment has no server id to page from, so the request starts from the nearest row
     * above it that is a server comment or the group's top-level parent; that row also inherits
     * the clicked row's first-page flag. For example, a click at 8 where 6 and 7 are sent replies
     * and 5 is a server reply loads from row 5.
     */
    override fun onClickMoreComment(clickComment: MomentComment?, clickPosition: Int) {
        var lastPosition = clickPosition
        var lastComment = clickComment
        if (isSentComment(clickComment)) {
            // 如果前一个数据为普通数据，需要使用加载这条数据的评论，否则数据错乱
            val dataList = mUiPage?.dataList
            if (!dataList.isNullOrEmpty() && lastPosition >= 0 && lastPosition < dataList.size) {
                for (index in lastPosition - 1 downTo 0) {
                    val comment = dataList[index]
                    if (comment is MomentComment) {
                        if (!isSentComment(comment) || comment.isOneLevel && comment.id == lastComment?.parent_id) {
                            comment.isLoadMoreFirstPage = lastComment?.isLoadMoreFirstPage ?: false
                            lastPosition = index
                            lastComment = comment
                            break
                        }
                    }
                }
            }
        }
        EventTracker.logger.i(TAG, "onClickMoreComment :: lastCommentId = ${lastComment?.id}, lastPosition = $lastPosition")
        getSubCommentList(lastComment, lastPosition)
    }

    /**
     * Fetches the next replies of a group. parentId is the row's own id for a top-level row and
     * its parent_id for a reply; the cursor is 0 for a top-level row and the reply's id otherwise.
     * An invalid id returns at once, and results arrive on the main thread but are ignored once
     * the context is invalid.
     */
    private fun getSubCommentList(loadComment: MomentComment?, loadMorePosition: Int) {
        if (ValueUtils.isInvalidText(loadComment?.id)) return
        val parentId = if (loadComment?.isOneLevel == true) loadComment.id else loadComment?.parent_id
        val lastId = if (loadComment?.isOneLevel == true || loadComment?.id == null) "0" else loadComment.id
        mView?.findViewById<UiKitLoadingView>(R.id.loadingView)?.show()
        ApiClientManager.getService(MomentApi::class.java).getSubComments(parentId, lastId, mCommentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: Response<List<MomentComment>> ->
                mView?.findViewById<UiKitLoadingView>(R.id.loadingView)?.hide()
                if (mContext == null || !ActivityUtils.isValid(mContext)) return@subscribe
                if (response.isSuccessful) {
                    val twoLevelComments = response.body()
                    sortTwoLevelToList(twoLevelComments, loadComment, loadMorePosition)
                } else {
                    ApiErrorHandler.handleResponseError(mContext, response)
                    // A failed response still calls sortTwoLevelToList with no data, so the row's
                    // more button is cleared. A thrown error only shows the error and leaves the
                    // row unchanged.
                    sortTwoLevelToList(null, loadComment, loadMorePosition)
                }
            }, { t: Throwable ->
                mView?.findViewById<UiKitLoadingView>(R.id.loadingView)?.hide()
                if (mContext == null || !ActivityUtils.isValid(mContext)) return@subscribe
                ApiErrorHandler.handleException(mContext, t, "")
            })
    }

    /**
     * Stores the tapped view, the target and its position for notifyViewWithSendComment and for
     * the input scroll, then opens the input with the reply hint.
     */
    override fun onCommentToSubComment(parentComment: MomentComment, position: Int, itemClickView: View?) {
        mClickedView = itemClickView
        mReplyToComment = parentComment
        mReplyToCommentPosition = position
        val name = getString(R.string.moment_input_reply_comment_hint, parentComment.member?.nickname)
        if (mContext != null)
            mView?.findViewById<MomentInputThemeView>(R.id.inputThemeView)?.commentToSubComment(mMoment, parentComment, name)
    }

    override fun onReplyToComment(clickComment: MomentComment, clickPosition: Int, itemClickView: View?) {
        mClickedView = itemClickView
        // A comment without a member gets only a toast, and the previous reply target stays in
        // place.
        if (clickComment.member == null) {
            ToastUtils.show("")
        } else {
            mReplyToComment = clickComment
            mReplyToCommentPosition = clickPosition
            val name = getString(R.string.moment_input_reply_comment_hint, clickComment.member?.nickname)
            if (mContext != null) mView?.findViewById<MomentInputThemeView>(R.id.inputThemeView)?.replayToComment(mMoment, clickComment, name)
        }
    }

    override fun onCommentMoment(moment: Moment, position: Int) {
        if (mContext != null) mView?.findViewById<MomentInputThemeView>(R.id.inputThemeView)?.commentToMoment(mMoment)
    }

    /**
     * Uses the same refill rule as the detail response: an empty recomId or exptRecomId takes this
     * fragment's value.
     */
    override fun onLikeMoment(moment: Moment) {
        mMoment = moment
        if (TextUtils.isEmpty(moment.recomId))
            mMoment?.recomId = recomId
        if (TextUtils.isEmpty(mMoment?.exptRecomId))
            mMoment?.exptRecomId = ext5
    }

    /**
     * A type of 0 shows the loading view; any other value hides it.
     */
    override fun onLoading(type: Int) {
        if (type == 0) {
            mView?.findViewById<UiKitLoadingView>(R.id.loadingView)?.show()
        } else {
            mView?.findViewById<UiKitLoadingView>(R.id.loadingView)?.hide()
        }
    }

    override fun onImageDetail(moment: Moment, momentDetailType: Int, position: Int) {
        // Both previews are skipped when the fragment is not added, because the route is started
        // with this fragment in its extra.
        if (!isAdded) return
        Router.build("/media/previewWrapperActivity").addParameterWithSerializer("moment", moment, ParamType.SERIALIZABLE).withParam("img_position", position)
                .withParam("container_status_color", 0xFF000000.toInt()).withParam("container_immersive", true)
                .withParam("come_from", "page_moment_detail").withParam("come_from_page", comeFromPage).withParam("scene_id", sceneId)
                .setExtra(RouteExtra(requestCode = 217, fragment = this))
                .navigate()
    }

    override fun onVideoDetail(moment: Moment, momentDetailType: Int, playingPosition: Int, isPlaying: Boolean) {
        if (!isAdded) return
        // Carries the current playback position and playing state along with the video's url,
        // thumbnail and music id.
        val videoInfo = VideoInfo().apply {
            videoProgress = playingPosition
            videoUrl = moment.moment_video?.url
            videoThumb = moment.moment_video?.image_url
            musicId = moment.moment_video?.song_original_id
            this.isPlaying = isPlaying
        }
        Router.build("/media/previewWrapperActivity")
                .addParameterWithSerializer("moment", moment, ParamType.SERIALIZABLE)
                .addParameterWithSerializer("video_info", videoInfo, ParamType.SERIALIZABLE)
                .withParam("container_status_color", 0xFF000000.toInt())
                .withParam("container_immersive", true)
                .withParam("come_from", "page_moment_detail")
                .withParam("come_from_page", comeFromPage)
                .withParam("scene_id", sceneId)
                .setExtra(RouteExtra(requestCode = 217, fragment = this))
                .navigate()
    }

    /**
     * Bus update for a moment. It is ignored when there is no moment or the id differs from the
     * current one; otherwise it replaces the moment using the same refill rule and redraws the
     * header and the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentChanged(event: MomentEvent) {
        val moment = event.moment ?: return
        if (mMoment?.moment_id != event.moment?.moment_id) return
        mMoment = moment
        if (TextUtils.isEmpty(moment.recomId))
            mMoment?.recomId = recomId
        if (TextUtils.isEmpty(mMoment?.exptRecomId))
            mMoment?.exptRecomId = ext5
        mMomentHeadType?.data = mMoment
        mUiPage?.notifyDataChanged()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this@MomentCommentFragment, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this@MomentCommentFragment, isVisibleToUser)
    }

    /**
     * Maps a row object to its item type: a String to the empty row, a MomentComment to a comment
     * row and a NoMoreDataBean to the end marker; any other object gets null. Comment rows get the
     * total-scroll mode only when both the total flag and the total-scroll flag are true.
     */
    override fun getItemType(context: Context, item: Any?, position: Int): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>? {
        var type: UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>? = null
        if (item is String) type = EmptyCommentItem(item)
        if (item is MomentComment) {
            type = CommentItem(item, mMoment, mDeleteCommentFromPage, mPageStat, this,
                            ValueUtils.parseBooleanOr(mShowCommentTotal) && ValueUtils.parseBooleanOr(mCommentTotalScroll),
                            comeFromPage, sceneId)
        }
        if (item is NoMoreDataBean) type = NoMoreDataItem(item)
        EventTracker.logger.d(TAG, "getItemType :: type = ${type?.javaClass?.simpleName}")
        return type
    }
}
