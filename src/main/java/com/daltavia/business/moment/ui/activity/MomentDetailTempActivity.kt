/*
 * Shows one moment as a header card above a paged list of its comments, and keeps counts, likes
 * and replies in step as the user acts on them. The page object calls getDataObservable for each
 * page. Page zero zips the moment request with the first comment request and rebuilds the header
 * card on the main thread. Later pages fetch the comments that follow the last loaded comment's
 * id. getItemType turns each list entry into a comment row, or into an empty-comments row when the
 * entry is a String. Row and header callbacks store state (the pending reply target, the opened
 * detail position) that the input view's success callback and onActivityResult read later.
 * Lifecycle methods drive video playback, duration tracking and event-bus registration.
 */
package com.daltavia.business.moment.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import api.callback.ApiErrorHandler
import app.eventbus.EventBusHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.adapter.MomentType
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.business.moment.view.comment.MomentCommentView
import com.daltavia.business.moment.view.input.MomentCommentInputView
import com.daltavia.core.uikit.view.UiKitLoadingView
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.business.moment.bean.VideoInfo
import app.moment.config.MomentConfigLoader
import analytics.event.BaseEvent
import analytics.event.DurationEvent
import feed.provider.FeedProvider
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import app.moment.ui.CommentItem
import app.moment.ui.EmptyCommentItem
import moment.api.MomentApi
import network.ApiClientManager
import app.legacy.BaseBridge
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.event2.GoingBackEvent
import app.event2.PageViewEvent
import app.param.ParameterType
import player.MomentVideoPlayer
import app.recommend2.RecommendService
import uikit.recycler.UiKitRecyclerItemType
import retrofit2.Response
import route.RouteExtra
import router.Router
import app.analytics3.AnalyticsSdk
import app.util5.ThreadUtils
import app.track.PageStayTracker
import app.track.TrackEvent
import app.moment.core.EventTracker
import com.daltavia.common.utils.ActivityUtils
import app.util3.MomentViewUtils

/**
 * 动态详情页面
 **/
class MomentDetailTempActivity : AppCompatActivity(), FeedProvider, MomentCommentView.CommentActionListener, MomentType.MomentListener {

    private val TAG = MomentDetailTempActivity::class.java.simpleName

    /**
     * Paging controller built in initRecyclerView. It is null before that, so every use goes
     * through a safe call.
     */
    var page: UiKitRecyclerViewPage? = null

    private var context: Context? = null
    /**
     * Target of a pending reply, set in onCommentToSubComment. After every successful comment it
     * goes back to null, and its position goes back to -1.
     */
    private var commentSubComment: MomentComment? = null
    /**
     * Adapter position of commentSubComment when the reply was started. checkIsSameComment
     * compares it against the current list before the reply is attached.
     */
    private var commentSubCommentPosition = -1
    /**
     * Position of the comment row whose detail was opened. Only the 210 branch of onActivityResult
     * reads it, and that branch resets it to -1.
     */
    private var goCommentDetailPosition = -1
    /**
     * Filled by Router.inject in onCreate, and the activity finishes if it is still null there.
     * Each successful page-zero load replaces it with the server copy.
     */
    var moment: Moment? = null
    private var topNotificationQueueView: View? = null
    private val handler = Handler()
    /**
     * Fallback delay in seconds, used when the moment config gives no retention_time.
     */
    private val COUNTDOWNTIME = 3L
    /**
     * Header card item, rebuilt on every page-zero load. Its data is bumped on new comments and
     * returned to the caller as "backMoment" on back.
     */
    internal var momentHeadType: MomentType? = null
    /**
     * When true, the first successful load scrolls down by the height of the first attached child.
     * The flag is cleared after that one scroll.
     */
    var mScrollToTitlePosition = false
    /**
     * Key under which this page's video player is looked up for pausing and seeking.
     */
    internal var videoManagerKey = TAG
    internal val pageStat = "page_moment_detail"
    private var deletedMoment = false
    /**
     * Measures the span between onResume and onPause, and is sent on each pause.
     */
    private val browseEvent = DurationEvent("screen_stay_duration", "duration")
    private var recomId: String? = null
    /**
     * Reset on each resume and recorded on each pause, so every visible span is reported once with
     * the moment and author ids.
     */
    private val recomDurationEvent = PageStayTracker()
    var model: MomentCardView.MomentModel = MomentCardView.MomentModel.RECOMMEND_MOMENT
    /**
     * Passed unchanged to every CommentItem.
     */
    var deleteCommentFromPage = ""

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }


    /**
     * Resumes this context's players, sends a page view and starts both duration measures that
     * onPause closes.
     */
    override fun onResume() {
        super.onResume()
        val analytics  = AnalyticsSdk.getService(Analytics::class.java)
        analytics?.onResumeContext(this)
        // 恢复视频播放状态
        MomentVideoPlayer.resumeAllInContext(this, true)

        EventTracker.trackEvent(PageViewEvent(""))

        // browse event
        browseEvent.start()

        // recom browse event
        recomDurationEvent.reset()
        AsmActivityHelper.recordAtOnResume(this)
    }

    /**
     * Ends and sends the browse duration, then pauses only the player under videoManagerKey. The
     * stay time is sent tagged with moment id, recomId and author id.
     */
    override fun onPause() {
        super.onPause()
        val analytics  = AnalyticsSdk.getService(Analytics::class.java)
        analytics?.onPause(this)
        // browse event
        browseEvent.end()
        EventTracker.trackEvent(browseEvent)
        // 暂停视频播放状态
        MomentVideoPlayer.pause(this.videoManagerKey)

        // recom browse event
        recomDurationEvent.recordCostTime()
        EventTracker.trackRecom(recomDurationEvent.setAction("browse")
                .setRtype("moment")
                .setPage("dt_blog")
                .setResId(moment?.moment_id)
                .setRecomId(moment?.recomId)
                .put("blogUid", moment?.member?.id, true)
        )
        AsmActivityHelper.recordAtOnPause(this)
    }

    /**
     * Router.inject must run before the null check because it is what fills moment. The bus is
     * registered first, so an early finish still unregisters in onDestroy. initView is only
     * reached with a non-null moment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moment_activity_detail)
        Router.inject(this)
        EventBusHelper.register(this)

        if (null == moment) {
            finish()
            AsmActivityHelper.recordAtOnCreate(this)
            return
        }

        // 推荐位id
        this.recomId = moment?.recomId

        initView()

        val runnable = Runnable {
            moment
        }

        val config = MomentConfigLoader.getMomentConfig()
        // With no config, or a null retention_time, the delay is COUNTDOWNTIME. For 3 seconds
        // postDelayed waits 3 * 1000 = 3000 ms.
        val swipeTime = config?.retention_time ?: COUNTDOWNTIME
        handler.postDelayed(runnable, swipeTime * 1000)
        AsmActivityHelper.recordAtOnCreate(this)
    }

    /**
     * Unregisters from the bus and releases every player created in this context.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        MomentVideoPlayer.releaseAllInContext(this, true)
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    private fun initTitleBar() {
        // The !! relies on onCreate returning before initView when moment is null.
        findViewById<TextView>(R.id.moment_detail_title).text = moment!!.member?.nickname
        findViewById<ImageView>(R.id.moment_detail_back_btn).setOnClickListener { view ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun initView() {
        initTitleBar()
        initRecyclerView()
        initCommentInputView()
    }

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val refreshView = findViewById<UiKitRefreshLayout>(R.id.refreshView)
        // This activity is passed as the page's data provider, so loads call getDataObservable and
        // rows come from getItemType. The listener shows the loading view at load start and hides
        // it on error or success.
        page = UiKitRecyclerViewPage(recyclerView, LinearLayoutManager(context), this, false)
                .setRefreshLayout(refreshView)
                .setLogEnabled(false)
                .setListener(object : UiKitRecyclerViewPage.PageListener {
                    override fun onLoadStart() {
                        findViewById<UiKitLoadingView>(R.id.loadingView)?.show()
                    }

                    override fun onError(t: Throwable?) {
                        findViewById<UiKitLoadingView>(R.id.loadingView)?.hide()
                        // Errors are reported to the user only while the context is still alive.
                        if (!ActivityUtils.isAliveContext(context)) return
                        ApiErrorHandler.handleException(context, t, "")
                    }

                    override fun onSuccess(list: List<Any>?) {

                        findViewById<UiKitLoadingView>(R.id.loadingView)?.hide()
                        // The 500 ms delay lets rows lay out so child 0 has a real height. The
                        // scroll then moves down by that height over 800 ms, and only once because
                        // the flag is cleared.
                        recyclerView?.postDelayed({
                            if (mScrollToTitlePosition) {
                                if (recyclerView.childCount > 0 && momentHeadType != null) {
                                    mScrollToTitlePosition = false
                                    val height = recyclerView.getChildAt(0).height
                                    recyclerView?.smoothScrollBy(0, height, LinearInterpolator(), 800)
                                }
                            }
                        }, 500)
                    }
                })
        (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        // Loads page zero right away. The pull-to-refresh gesture is then disabled, leaving
        // refresh to code.
        page?.refresh()
        refreshView.setRefreshEnable(false)
    }

    /**
     * 原生评论板
     */
    private fun initCommentInputView() {
        val commentInputView = findViewById<MomentCommentInputView>(R.id.commentInputView)
        // The input defaults to commenting on the moment itself. The id falls back to "0" when
        // moment is null.
        commentInputView.setEditTextHint("主动评论，才能相识")
        commentInputView.setView(
                context = this,
                momentId = moment?.moment_id ?: "0",
                defaultModel = MomentCommentInputView.CommentMode.COMMENT_TO_MOMENT,
                recomPage = "dt_blog",
                recomId = moment?.recomId
        )
        commentInputView.setOnClickViewListener(object: MomentCommentInputView.CommentListener {
            override fun onCommentSuccess(comment: MomentComment, extensionParams: String?) {
                // A reply is attached to its parent only if the stored target still sits at the
                // stored position, since inserts or deletes may have shifted rows. Otherwise the
                // new comment is treated as a top-level one.
                if (commentSubComment != null && checkIsSameComment(commentSubComment!!, commentSubCommentPosition)) {
                        val position = commentSubCommentPosition
                        val data = page?.getItem(position)
                        if (data is MomentComment) {
                            data.comment_count = data.comment_count + 1
                            val level_two = data.level_two
                            // The level-two preview holds at most three replies. With two shown,
                            // the reply is appended to make three. With three shown, only
                            // comment_count grows.
                            if (level_two == null || level_two.size < 3) {
                                if (level_two == null) {
                                    data.level_two = ArrayList()
                                }
                                data.level_two!!.add(comment)
                            }
                            EventTracker.trackEvent(BaseEvent("reply_or_comment")
                                    .put("reply_or_comment_type", "")
                                    .put("reply_or_comment_page", "")
                                    .put("reply_or_comment_moment_id", moment?.moment_id)
                                    .put("moment_type", moment?.momentType)
                                    .put("moment_card_tag", moment?.moment_tag?.name)
                                    .put("is_success", true))
                        }
                } else {
                    // A top-level comment goes to row 0, replacing the empty placeholder if one is
                    // there.
                    notifyCommentListSetCreate(comment)
                    EventTracker.trackEvent(BaseEvent("reply_or_comment")
                            .put("reply_or_comment_type", "")
                            .put("reply_or_comment_page", "")
                            .put("reply_or_comment_moment_id", moment?.moment_id)
                            .put("moment_type", moment?.momentType)
                            .put("moment_card_tag", moment?.moment_tag?.name)
                            .put("is_success", true))

                }
                // The header's count grows for both paths, then the list redraws and the reply
                // target is cleared.
                momentHeadType?.data?.let {
                    it.comment_count = it.comment_count + 1
                }
                page?.notifyDataChanged()
                commentSubComment = null
                commentSubCommentPosition = -1
            }

            // Sends a recommendation comment event with the typed text when a comment is
            // submitted.
            override fun onCommentSubmit(content: String, commentId: String) {
                EventTracker.trackRecom(TrackEvent()
                        .setAction("comment")
                        .setRtype(if (commentSubComment != null && checkIsSameComment(commentSubComment!!, commentSubCommentPosition)) "" else "")
                        .setPage("dt_blog")
                        .setResId(moment?.moment_id)
                        .setMsg(content)
                        .put("blogUid", moment?.member?.id, true)
                        .put("blogId", moment?.moment_id)
                        .put("recom_id", moment?.recomId)
                )
            }

        })
    }

    /**
     * The list is filled inside the response callbacks and returned as the page's items. Page zero
     * always yields at least one entry. Later pages may yield none.
     */
    override fun getDataObservable(context: Context, paySnapshot: Boolean, pageIndex: Int, lastItem: Any?, callback: ((() -> Unit) -> Unit)?): Observable<out List<Any>> {

        val applicationContext = context.applicationContext
        val api = ApiClientManager.instance.getService(MomentApi::class.java)
        val list = ArrayList<Any>()

        var id = ""
        // The cursor is the last loaded comment's id. For example, a last id of "abc" requests the
        // comments after "abc". A null id becomes "", the same cursor page zero uses.
        if (pageIndex != 0 && lastItem != null && lastItem is MomentComment) {
            id = lastItem.id ?: ""
            // A last id of "0" ends paging: load-more is stopped and an empty list is emitted
            // without a request.
            if (id == "0") {
                // 停止加载更多
                ThreadUtils.postDelayed { findViewById<UiKitRefreshLayout>(R.id.refreshView).stopLoadMore() }
                return Observable.just(list)
            }
        }

        if (pageIndex == 0) {
            val event = TrackEvent().setPage("dt_blog")
            val recommendContext = AnalyticsSdk.getService(RecommendService::class.java)?.buildRecommendContext(event)

            // 首页同时请求动态详情和评论列表
            return Observable.zip(api.getMoment(moment!!.moment_id, recommendContext).observeOn(Schedulers.io()),
                api.getCommentList(moment!!.moment_id, id, null).observeOn(Schedulers.io()),
                BiFunction { momentResponse: Response<Moment>, commentResponse: Response<List<MomentComment>> ->
                    if (momentResponse.isSuccessful) {
                        momentResponse.body()?.let {
                            // moment is replaced at once, while the header rebuild runs later on
                            // the posted task.
                            moment = it
                            ThreadUtils.postDelayed {
                                // 用详情数据重建头部卡片
                                momentHeadType?.let {
                                    // The old header is removed before the new one is added, so
                                    // the page keeps a single header card.
                                    page?.removeHeadView(it)
                                }
                                momentHeadType = MomentType(this@MomentDetailTempActivity, moment!!, videoManagerKey, pageStat, model, listener = this@MomentDetailTempActivity)
                                momentHeadType?.let {
                                    page?.addHeadView(it)
                                }
                            }
                        }
                    } else {
                        // A failed moment request is only logged, and the comments from the other
                        // response are still shown.
                        EventTracker.logger.info(TAG, "getDataObservable:: getMomentDetail-> error body::${ApiErrorHandler.getResponseErrorText(applicationContext, momentResponse)}")
                    }


                    // 如果评论接口成功
                    if (commentResponse.isSuccessful) {
                        val comments = commentResponse.body()
                        if (comments != null && comments.isNotEmpty()) {
                            list.addAll(comments)
                        } else {
                            // An empty-string entry is the placeholder that getItemType renders as
                            // EmptyCommentItem.
                            list.add("")
                        }
                    } else {
                        list.add("")
                        EventTracker.logger.info(TAG, "getDataObservable:: getCommentList-> error body::${ApiErrorHandler.getResponseErrorText(applicationContext, commentResponse)}")
                    }
                    return@BiFunction list
                }
            )
        } else {
            // Later pages are plain comment requests. An empty or failed response yields an empty
            // list with no placeholder.
            return api.getCommentList(moment!!.moment_id, id, null)
                .map { response ->
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.isNotEmpty()) {
                                list.addAll(it)
                            }
                        }
                    } else {
                        EventTracker.logger.info(TAG, "getDataObservable:: getCommentList-> error body::${ApiErrorHandler.getResponseErrorText(applicationContext, response)}")
                    }

                    return@map list
                }
        }
    }

    /**
     * A String maps to the empty row and a MomentComment to a CommentItem with this activity as
     * listener. Any other type gets null.
     */
    override fun getItemType(context: Context, data: Any?, position: Int): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>? {
        val item: UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>? = if (data is String) {
            EmptyCommentItem(data)
        } else {
            if (data is MomentComment) {
                CommentItem(data, moment, deleteCommentFromPage, pageStat, this)
            } else {
                null
            }
        }
        EventTracker.logger.debug(TAG, "type = ${item?.javaClass?.simpleName}")
        return  item
    }

    /**
     * Only RESULT_OK results that carry data are handled. Request 210 returns a comment from its
     * detail page, and 216 returns video progress.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        EventTracker.logger.info(TAG, "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data")

        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 210) {
                val isDelete = data.getBooleanExtra("deletedComment", false)
                val comment = data.getSerializableExtra("backComment") as? MomentComment
                if (goCommentDetailPosition >= 0 && goCommentDetailPosition < page?.itemCount ?: 0) {
                    val item = page?.getItem(goCommentDetailPosition)
                    // The returned comment replaces the row only if the ids match. The row is
                    // removed, and re-inserted unless it was deleted.
                    if (item is MomentComment && comment != null && comment.id == item.id) {
                        page?.removeItem(goCommentDetailPosition)
                        if (isDelete) {

                            // With 10 comments on the moment and 3 replies under the row, a delete
                            // leaves 10 - 3 - 1 = 6.
                            moment!!.comment_count = moment!!.comment_count - item.comment_count - 1
                        } else {

                            // With 10 comments, 3 old replies and 5 now on the returned comment,
                            // the count becomes 10 - 3 + 5 = 12.
                            moment!!.comment_count = moment!!.comment_count - item.comment_count + comment.comment_count

                            page?.insertDataItem(goCommentDetailPosition, comment)
                        }
                        page?.adapter?.notifyDataSetChanged()
                    }
                }
                // Reset whether or not the returned comment matched, so a stale position is never
                // reused.
                goCommentDetailPosition = -1
            } else if (requestCode == 216) {
                // Seeks the player to the returned progress when video_info is present, then
                // resumes playback in either case.
                val videoInfo = data.getSerializableExtra("video_info") as? VideoInfo
                val player = MomentVideoPlayer.getOrCreatePlayer(videoManagerKey)
                EventTracker.logger.info(TAG, "onActivityResult :: progress = ${videoInfo?.videoProgress}, video state = ${player.lastState}")
                videoInfo?.let { player.seekTo(it.videoProgress.toLong()) }
                player.play(true)
            }
        }
    }

    override fun onCommentMoment(moment: Moment, position: Int, itemView: View?, viewShow: Boolean) {
        // Opens the input for a top-level comment on the given moment.
        findViewById<MomentCommentInputView>(R.id.commentInputView).commentToMoment(this, moment.moment_id)
    }

    override fun onCommentDetail(comment: MomentComment, position: Int) {
        // Remembers the row so onActivityResult can update it when the detail page returns.
        goCommentDetailPosition = position
    }

    override fun onReplyToComment(comment: MomentComment, position: Int, itemView: View?) {
    }

    // 评论点赞
    override fun onLaudComment(comment: MomentComment, position: Int) {

        // comments list
        if (page != null && page?.adapter != null && page?.adapter?.dataList != null) {
            // Copies the like state from the callback's comment into the adapter's object at the
            // same position, then redraws the list.
            val adapterData = page?.adapter!!.dataList?.get(position)
            if (adapterData != null && adapterData is MomentComment) {
                // 修改数据
                adapterData.run {
                    is_like = comment.is_like
                    like_count = comment.like_count
                }
                // 回调 更新评论的点赞状态
                page?.let {
                    it.adapter?.notifyDataSetChanged()
                }

            }
        }

    }

    override fun onCommentToSubComment(comment: MomentComment, position: Int, itemView: View?) {
        // Stores the reply target for onCommentSuccess. The hint includes the parent's nickname,
        // and parent_id falls back to "0". moment_id must be non-null, as !! throws otherwise.
        commentSubComment = comment
        commentSubCommentPosition = position
        getString(R.string.moment_input_reply_comment_hint, comment.member?.nickname).apply {
            findViewById<MomentCommentInputView>(R.id.commentInputView).commentToSubComment(this@MomentDetailTempActivity, comment.moment_id!!, comment.parent_id
                    ?: "0", this)
        }
    }

    override fun onDelete(comment: MomentComment, position: Int) {
        moment?.let {
            // A removed comment takes its replies with it. Deleting one with 2 replies from 8
            // leaves 8 - 2 - 1 = 5, applied to both moment and the header's data.
            it.comment_count = it.comment_count - comment.comment_count - 1
        }
        momentHeadType?.data?.let {
            it.comment_count = it.comment_count - comment.comment_count - 1
        }
        page?.removeItem(position)
        // When exactly one item remains, a "" entry is appended so the empty-comments row appears.
        if (page?.itemCount == 1) {
            page?.addDataItem("")
        }
        page?.notifyDataChanged()
    }

    override fun onDeleteMoment(moment: Moment, position: Int) {
        // Acts only when the deleted moment is this page's moment. It flags deletedMoment so
        // onBackPressed reports it to the caller.
        if (this.moment != null && this.moment!!.moment_id == moment.moment_id) {
            deletedMoment = true
            onBackPressed()
        }
    }

    override fun onVideoDetail(moment: Moment, position: Int, videoProgress: Int, playing: Boolean) {
        // Packs the current progress, URLs, music id and play state so the preview can continue
        // the video. The preview is opened with request code 217.
        val videoInfo = VideoInfo()
        videoInfo.videoProgress = videoProgress
        videoInfo.videoUrl = moment.moment_video?.url
        videoInfo.videoThumb = moment.moment_video?.image_url
        videoInfo.musicId = moment.moment_video?.song_original_id
        videoInfo.isPlaying = playing

        Router.build("fragment://media/previewNew")
                .addParameterWithSerializer("moment", moment, ParameterType.SERIALIZABLE)
                .addParameterWithSerializer("video_info", videoInfo, ParameterType.SERIALIZABLE)
                .addParameter("container_status_color", Color.BLACK)
                .addParameter("container_immersive", true)
                .addParameter("come_from", "page_moment_detail")
                .setExtra(RouteExtra(null, null, 217, this))
                .execute()
    }

  override fun onImageDetail(moment: Moment, position: Int, imagePosition: Int) {
    // Opens the image preview at the tapped image index, also with request code 217.
    Router.build("/media/previewWrapperActivity")
        .addParameterWithSerializer("moment", moment, ParameterType.SERIALIZABLE)
        .addParameter("img_position", imagePosition)
        .addParameter("container_status_color", Color.BLACK)
        .addParameter("container_immersive", true)
        .addParameter("come_from", "page_moment_detail")
        .setExtra(RouteExtra(null, null, 217, this))
        .execute()
  }

  override fun onSelectMoment(moment: Moment, position: Int) {
  }

    override fun onLoading(visibility: Int) {
        // Lets a card set the loading view's visibility directly.
        findViewById<UiKitLoadingView>(R.id.loadingView).visibility = visibility
    }

    override fun onMomentDetail(moment: Moment, position: Int) {
    }

    private fun checkIsSameComment(comment: MomentComment, position: Int): Boolean {
        // True only when the position is inside the adapter's data and the item there is a
        // MomentComment with the same id. If a new top-level comment shifted the rows, the ids
        // differ and the result is false.
        if (position >= 0 && position < page?.adapter?.dataCount ?: 0) {
            val item = page?.adapter?.dataList?.get(position)
            if (item is MomentComment && item.id == comment.id) {
                return true
            }
        }
        return false
    }

    private fun notifyCommentListSetCreate(comment: MomentComment) {
        // The placeholder String at row 0 is removed first, so the empty row does not stay beside
        // a real comment.
        if ((page?.itemCount ?: 0) > 0) {
            val dataBean = page?.adapter?.dataList?.get(0)
            if (dataBean is String) {
                page?.removeItem(0)
            }
        }
        page?.insertDataItem(0, comment)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any touch that reaches the activity hides the keyboard before default handling.
        MomentViewUtils.hideKeyboardFromActivity(this, null)
        return super.onTouchEvent(event)
    }

    override fun onBackPressed() {
        // Back first exits full-screen video, then collapses the input's extended layout. Only
        // after both does it return the result.
        if (MomentVideoPlayer.backFromWindowFullInContext(this)) {
            return
        }

        val commentInputView = findViewById<MomentCommentInputView>(R.id.commentInputView)
        if (commentInputView.isExtendLayoutVisible()) {
            commentInputView.hideExtendLayout(false)
            return
        }

        val intent = Intent()
        // The caller receives whether the moment was deleted and the header's updated moment,
        // including its changed comment_count.
        intent.putExtra("deletedMoment", deletedMoment)
        intent.putExtra("backMoment", momentHeadType?.data)

        setResult(RESULT_OK, intent)
        MomentViewUtils.hideKeyboardFromActivity(this, null)
        super.onBackPressed()
        EventTracker.trackEvent(GoingBackEvent())
    }

    /**
     * 接收 app Bus 消息, 分发到具体的通知视图处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(baseNotificationEvent: BaseBridge?) {
        // Runs on the main thread and skips events when the event or base layout is null, or when
        // the activity is no longer alive.
        val baseLayout = findViewById<RelativeLayout>(R.id.baseLayout)
        EventTracker.logger.info(TAG, "receiveAppBusMessage :: " +
                "baseNotificationEvent = ${baseNotificationEvent?.toString()}, " +
                "notificationView = ${topNotificationQueueView?.toString()}, " +
                "baseLayout = $baseLayout")

        if (baseLayout == null || baseNotificationEvent == null) {
            EventTracker.logger.error(TAG, "receiveAppBusMessage :: baseNotificationEvent or baseLayout is null")
            return
        }
        if (!ActivityUtils.isAlive(this)) {
            EventTracker.logger.error(TAG, "receiveAppBusMessage :: activity not exist, skipped handle")
        } else {
            EventTracker.logger.debug(TAG, "receiveAppBusMessage :: transfer event handle to Router")
            // The router receives the event, the activity, the current notification view and the
            // base layout. The view it returns is kept and passed back with the next event.
            topNotificationQueueView = Router.build("/notification/handle")
                    .addParameterWithSerializer("event", baseNotificationEvent, ParameterType.SERIALIZABLE)
                    .addParameterWithSerializer("context", this, ParameterType.SERIALIZABLE)
                    .addParameterWithSerializer("notification_view", topNotificationQueueView, ParameterType.SERIALIZABLE)
                    .addParameterWithSerializer("view_group", baseLayout, ParameterType.SERIALIZABLE)
                    .execute() as? View
        }
    }

}
