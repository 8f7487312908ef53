/*
 * Shows one moment's comments in a paged list and keeps that list and the moment's comment_count
 * up to date as the user comments, replies, likes and deletes. UiKitRecyclerViewPage drives
 * loading by calling back into getDataObservable and getItemType, and each CommentItem routes user
 * actions back through the CommentActionListener methods. Posting goes through the comment input
 * view: onCommentToSubComment first records which comment is being replied to, and
 * onCommentSuccess uses that record to choose between a reply and a top-level comment. onCreate
 * must set moment before initView, because loading and the input view dereference it. On back, the
 * changed moment is returned to the caller as the result.
 */
package com.daltavia.business.moment.ui.activity

import analytics.event.BaseEvent
import analytics.event.DurationEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.analytics3.AnalyticsSdk
import app.event2.GoingBackEvent
import app.event2.PageViewEvent
import app.eventbus.EventBusHelper
import app.legacy.BaseBridge
import app.moment.ui.CommentItem
import app.param.ParameterType
import app.track.PageStayTracker
import app.track.TrackEvent
import app.util3.MomentViewUtils
import com.daltavia.business.moment.R
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.business.moment.view.comment.MomentCommentView
import com.daltavia.business.moment.view.input.MomentCommentInputView
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.business.moment.bean.VideoInfo
import moment.api.MomentApi
import api.callback.ApiErrorHandler
import feed.provider.FeedProvider
import kotlinx.android.synthetic.main.moment_activity_detail.*
import io.reactivex.Observable
import network.ApiClientManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import player.MomentVideoPlayer
import router.Router
import app.util5.ThreadUtils
import app.moment.core.EventTracker
import uikit.recycler.UiKitRecyclerItemType
import com.daltavia.common.utils.ActivityUtils
/**
 * 帖子详情首评页
 */
class CommentFirstActivity : AppCompatActivity(), FeedProvider, MomentCommentView.CommentActionListener {
    /**
     * Used as the log tag and as the initial video player key, so it must stay declared above
     * videoManagerKey for that field to read an initialized value.
     */
    private val TAG = CommentFirstActivity::class.java.simpleName
    private var context: Context? = null
    private var page: UiKitRecyclerViewPage? = null
    /**
     * Set once in onCreate; its comment_count is changed in place by every add or delete path and
     * returned as the "backMoment" extra.
     */
    private var moment: Moment? = null
    /**
     * Passed as pageName to every CommentItem built in getItemType.
     */
    private var deleteCommentFromPage: String? = null
    /**
     * Returned to the caller as the "deletedMoment" extra in onBackPressed.
     */
    private var deletedMoment = false
    private var recomId: String? = null

    /**
     * moment 评论信息
     */
    private var commentSubComment: MomentComment? = null
    /**
     * A value of -1 means no reply is pending; it is set together with commentSubComment in
     * onCommentToSubComment and both are cleared after a successful post.
     */
    private var commentSubCommentPosition = -1

    /** 前往回复详情的位置  */
    private var goCommentDetailPosition = -1

    /** 悬浮通知的view  */
    private var topNotificationQueueView: View? = null
    private val handler = Handler()
    private val COUNTDOWNTIME: Long = 3

    /**
     * 统一的 key
     */
    private var videoManagerKey = TAG

    /** 页面模块  */
    private var model: MomentCardView.MomentModel? = MomentCardView.MomentModel.RECOMMEND_MOMENT
    /**
     * The stored position can go stale because inserts and deletes shift rows, so both the bounds
     * and the comment id are checked. For example, with 3 items, position 3 returns false, and
     * position 1 holding a different id also returns false.
     */
    private fun checkIsSameComment(comment: MomentComment, position: Int): Boolean {
        if (position >= 0 && position < (page?.adapter?.itemCount ?: 0)) {
            val itemObj = page?.adapter?.dataList?.get(position)
            return itemObj is MomentComment && itemObj.id == comment.id
        }
        return false
    }

    /**
     * 初始化评论输入控件
     */
    private fun initCommentInputView() {
        commentInputView.setEditTextHint("主动评论，才能相识")
        // When moment_id is null, "0" is passed in its place.
        commentInputView.setView(this, moment?.moment_id
                ?: "0", MomentCommentInputView.CommentMode.COMMENT_TO_MOMENT, null, "dt_log", moment?.recomId)
        commentInputView.setOnClickViewListener(object : MomentCommentInputView.CommentListener {
            override fun onCommentSubmit(content: String, commentId: String) {
                // Only tracks the submit; the list and counts change later, in onCommentSuccess.
                EventTracker.trackWithRecom(TrackEvent()
                        .setAction("comment")
                        .setRtype((if (commentSubComment != null && checkIsSameComment(
                                        commentSubComment!!, commentSubCommentPosition))
                            "" else ""))
                        .setPage("dt_blog")
                        .setResId(moment?.moment_id)
                        .setMsg(content)
                        .put("blogUid", moment?.member?.id, true)
                        .put("blogId", moment?.moment_id)
                        .put("recom_id", moment?.recomId))
            }

            // Takes the reply branch only when a pending reply target still matches its row;
            // otherwise the server comment is treated as a new top-level comment.
            override fun onCommentSuccess(serverComment: MomentComment, content: String?) {
                if (commentSubComment != null && checkIsSameComment(
                                commentSubComment!!, commentSubCommentPosition)) {
                    // 子评论
                    moment?.comment_count = moment?.comment_count!! + 1
                    // This is the first-level comment whose inline replies receive the new reply.
                    val item = page?.getItem(commentSubCommentPosition)
                    if (item is MomentComment) {
                        item.comment_count = item.comment_count + 1
                        // At most three replies are shown inline. With 0 to 2 replies present, the
                        // new one is appended; with 3, only comment_count rises and the reply is
                        // not added to level_two.
                        if (item.level_two == null
                                || item.level_two?.size ?: 0 < 3) {
                            // 子评论小于最大显示回复条数，刷新子评论列表
                            if (item.level_two == null) {
                                item.level_two = java.util.ArrayList<MomentComment>()
                            }
                            item.level_two?.add(serverComment)
                        }
                        page?.adapter?.notifyDataSetChanged()
                        EventTracker.track(BaseEvent("reply_or_comment")
                                .put("reply_or_comment_type", "")
                                .put("reply_or_comment_page", "")
                                .put("reply_or_comment_moment_id", moment?.moment_id)
                                .put("moment_type", moment?.momentType)
                                .put("moment_card_tag", moment?.moment_tag?.name)
                                .put("is_success", true))
                    }
                    // Clearing the target makes the next post a top-level comment, unless another
                    // reply is started first.
                    commentSubComment = null
                    commentSubCommentPosition = -1
                    return
                }
                // 增加评论条数
                moment?.comment_count = moment?.comment_count!! + 1
                // Adapter data is not touched while the RecyclerView is computing a layout.
                if (!recyclerView.isComputingLayout) {
                    // 增加评论，评论列表数据
                    val topMoment = page?.adapter?.dataList
                    if (topMoment != null && topMoment.isNotEmpty()) {
                        val item = page?.adapter?.dataList?.get(0)
                        if (item is Moment) {
                            // Puts the updated moment back into row 0, but only when that row
                            // already holds a Moment.
                            page?.adapter?.dataList?.set(0, moment!!)
                        }
                    }
                }
                notifyCommentListSetCreate(serverComment)
                EventTracker.track(BaseEvent("reply_or_comment")
                        .put("reply_or_comment_type", "")
                        .put("reply_or_comment_page", "")
                        .put("reply_or_comment_moment_id", moment?.moment_id)
                        .put("moment_type", moment?.momentType)
                        .put("moment_card_tag", moment?.moment_tag?.name)
                        .put("is_success", true))
                commentSubComment = null
                commentSubCommentPosition = -1
            }
        })
    }

    private fun initRecyclerView() {
        // Passing this as the provider makes the page call getDataObservable for data and
        // getItemType for row views. The listener toggles loadingView around each load and reports
        // errors only while the activity is alive.
        page = UiKitRecyclerViewPage(recyclerView, LinearLayoutManager(context), this)
                .setRefreshLayout(refreshView)
                .setLogEnabled(false)
                .setPageListener(object : UiKitRecyclerViewPage.PageListener {
                    override fun onSuccess(list: List<Any>?) {
                        loadingView?.hide()
                    }

                    override fun onError(e: Throwable?) {
                        loadingView?.hide()
                        if (!ActivityUtils.isAlive(context)) {
                            return
                        }
                        ApiErrorHandler.handleException(context, e, "")
                    }

                    override fun onLoadStart() {
                        loadingView?.show()
                    }

                })
        (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        // The first load starts before pull-to-refresh is switched off.
        page?.refresh()
        refreshView.setRefreshEnable(false)
    }

    private fun initTitleBar() {
        moment_detail_title.text = ""
        moment_detail_back_btn.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        initTitleBar()
        initRecyclerView()
        initCommentInputView()
    }

    /** 新评论插在第一条非热门评论之前，全部为热门或没有评论时追加到末尾  */
    private fun notifyCommentListSetCreate(comment: MomentComment) {
        // Example: with rows [hot A, hot B, C], the new comment goes to index 2; with [hot A]
        // only, it is appended at index 1.
        for (index in 0 until (page?.adapter?.itemCount ?: 0)) {
            val item = page?.adapter?.dataList?.get(index)
            if (item is MomentComment && !item.hot) {
                page?.insertDataItem(index, comment)
                page?.notifyDataChanged()
                return
            }
        }
        page?.insertDataItem(page?.itemCount ?: 0, comment)
        page?.notifyDataChanged()
    }

    /** 加载更多评论列表  */
    override fun getDataObservable(context: Context, isRefresh: Boolean, loadType: Int, lastItem: Any?, callback: ((() -> Unit) -> Unit)?): Observable<out MutableList<Any>> {
        // The application context is captured so the error-text lookup inside map does not hold
        // the activity context.
        val appContext = context.applicationContext
        val momentApi = ApiClientManager.instance.getService(MomentApi::class.java)
        val dataList = mutableListOf<Any>()
        var lastId: String = ""
        // A loadType of 0 keeps lastId at its initial value; any other loadType takes the cursor
        // from the last loaded comment, falling back to the initial value when that item is not a
        // MomentComment or has no id.
        if (loadType != 0) {
            lastId = if (lastItem != null && lastItem is MomentComment) {
                lastItem.id ?: ""
            } else ""
            // lastId == "0"是上个接口返回，表示不需要在加载
            if (lastId == "0") {
                // Hides the loader and stops load-more, then emits an empty list without calling
                // the API.
                ThreadUtils.postOrRun {
                    loadingView.hide()
                    refreshView.stopLoadMore()
                }
                return Observable.just(dataList)
            }
        }
        // The non-null assertion relies on onCreate having finished the activity when no moment
        // was supplied.
        return momentApi.getCommentList(moment!!.moment_id, lastId, null)
            .map { response ->
                if (response.isSuccessful()) {
                    if (!response.body().isNullOrEmpty()) {
                        response.body()?.let {
                            dataList.addAll(it)
                        }
                    }
                } else {
                    EventTracker.logger.info(TAG, "getDataObservable:: getCommentList-> error body::${ApiErrorHandler.getResponseErrorText(appContext, response)}")
                }
                dataList
            }
    }

    /**
     * Only MomentComment rows get a view; each CommentItem gets this activity as its listener,
     * which is how onDelete, onLaudComment and the reply callbacks reach this class.
     */
    override fun getItemType(context: Context, itemObj: Any?, position: Int): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>? {
        return when (itemObj) {
            is MomentComment -> CommentItem(itemObj, moment = moment, pageName = deleteCommentFromPage, sourcePage = pageStat, listener = this)
            else -> null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EventTracker.logger.info(TAG, "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data")
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                // Syncs the row opened through onCommentDetail with the comment returned from the
                // detail screen; nothing changes unless the row at the stored position has the
                // same id as backComment.
                210 -> {
                    val deletedComment = data.getBooleanExtra("deletedComment", false)
                    val backComment = data.getSerializableExtra("backComment") as? MomentComment
                    if (goCommentDetailPosition >= 0 && goCommentDetailPosition < (page?.itemCount
                                    ?: 0)) {
                        page?.getItem(goCommentDetailPosition)?.let { item ->
                            if (item is MomentComment && backComment != null && backComment.id == item.id) {
                                page?.removeItem(goCommentDetailPosition)
                                if (deletedComment) {
                                    // A deletion removes the comment and its replies from the
                                    // total. Example: a count of 10 and a comment with 2 replies
                                    // gives 10 - (2 + 1) = 7.
                                    moment?.comment_count = moment?.comment_count!! - (item.comment_count + 1)
                                } else {
                                    // Swaps the old reply count for the returned one. Example: 10
                                    // - 2 + 4 = 12 when the comment's replies grew from 2 to 4.
                                    moment?.comment_count = moment?.comment_count!! - item.comment_count + backComment.comment_count
                                    page?.replaceItem(goCommentDetailPosition, backComment)
                                }
                                page?.adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                    // Reset even when nothing matched, so a later result cannot act on an old
                    // position.
                    goCommentDetailPosition = -1
                }
                216 -> {
                    // 恢复视频播放进度
                    val videoInfo = data.getSerializableExtra("video_info") as? VideoInfo
                    // The player is looked up under the same key used on this page, so it is the
                    // player whose progress was handed off.
                    val videoPlayer = MomentVideoPlayer.getOrCreatePlayer(key = videoManagerKey)
                    EventTracker.logger.info(TAG, "onActivityResult :: progress = ${videoInfo?.videoProgress}, video state = ${videoPlayer.lastState}")
                    videoInfo?.videoProgress?.let { progress -> videoPlayer.seekTo(progress.toLong()) }
                    videoPlayer.play(true)
                }
            }
        }
    }

    /**
     * The first back press only closes the input's extended layout; a later press returns the
     * result and leaves.
     */
    override fun onBackPressed() {
        if (commentInputView.isExtendLayoutVisible()) {
            commentInputView.hideExtendLayout(false)
            return
        }
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setResult(RESULT_OK, Intent().apply {
            putExtra("deletedMoment", deletedMoment)
            putExtra("backMoment", moment)
        })
        MomentViewUtils.hideKeyboardFromActivity(this, null)
        super.onBackPressed()
        EventTracker.track(GoingBackEvent())
    }

    /**
     * Only remembers the row; the reconciliation happens when request 210 returns.
     */
    override fun onCommentDetail(comment: MomentComment, position: Int) {
        goCommentDetailPosition = position
    }

    /**
     * 回复子评论操作
     */
    override fun onCommentToSubComment(comment: MomentComment, subCommentPosition: Int, view: View?) {
        // These two fields are what onCommentSuccess later checks to decide whether the post was a
        // reply.
        commentSubComment = comment
        commentSubCommentPosition = subCommentPosition
        val commentHint = getString(R.string.moment_input_reply_comment_hint, comment.member?.nickname)
        // A comment with no parent_id is sent with "0" as firstCommentId.
        commentInputView.commentToSubComment(mContext = this, momentId = comment.moment_id!!, firstCommentId = comment.parent_id
                ?: "0", name = commentHint)
        EventTracker.track(BaseEvent("mutual_click_template")
                .put("mutual_object_ID", comment.member?.id)
                .put("mutual_object_status", "")
                .put("mutual_object_type", "moment")
                .put("element_content", ""))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moment_activity_detail)
        // With no Serializable "moment" extra, the activity finishes and returns, skipping
        // initView and the EventBus registration.
        moment = (intent?.getSerializableExtra("moment") as? Moment) ?: return run {
            finish()
        }
        recomId = moment?.recomId
        deleteCommentFromPage = intent?.getStringExtra("delete_comment_from_page")
        initView()
        // Paired with the unregister call in onDestroy.
        EventBusHelper.register(this)
    }

    /**
     * 删除评论，移除该评论和所有子评论
     */
    override fun onDelete(comment: MomentComment, position: Int) {
        // Same arithmetic as a deletion in onActivityResult: the comment plus all of its replies
        // are subtracted from the moment's total.
        moment?.comment_count = moment?.comment_count!! - (comment.comment_count + 1)
        page?.adapter?.dataList?.removeAt(position)
        page?.adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Releases the video players tied to this activity.
        MomentVideoPlayer.releaseAllInContext(this, true)
    }

    override fun onLaudComment(comment: MomentComment, positionInLevel1: Int) {
        // Copies the like state into the first-level row at positionInLevel1, then tracks only
        // likes on moments that carry a recomId.
        comment?.let {
            (page?.adapter?.dataList?.get(positionInLevel1) as? MomentComment)?.let {
                it.is_like = comment.is_like
                it.like_count = comment.like_count
                page?.adapter?.notifyDataSetChanged()
            }
            if (comment.is_like && moment?.recomId != null) {
                EventTracker.trackWithRecom(TrackEvent()
                        .setPage("recent_comments")
                        .setAction("like")
                        .setResId(comment.id)
                        .setRtype("comment")
                        .put("blogId", moment?.moment_id)
                        .put("recom_id", moment?.recomId))
            }
        }
    }

    override fun onLoading(visibility: Int) {
        // The loading indicator's visibility is set directly from the list item's request.
        loadingView.visibility = visibility
    }

    override fun onReplyToComment(comment: MomentComment, position: Int, view: View?) {}

    /**
     * A touch that no child view consumes hides the keyboard.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        MomentViewUtils.hideKeyboardFromActivity(this, null)
        return super.onTouchEvent(event)
    }

    public override fun onPause() {
        super.onPause()
        // app 神策数据统计
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        // 神策数据统计 -> 停留时长统计
        browseEvent.end()
        // Ends the stay-duration interval started in onResume, so each visible period is reported
        // once.
        EventTracker.track(browseEvent)
        // Records the elapsed time since the reset in onResume before the tracker is sent.
        recomDurationEvent.recordCostTime()
        // zhong台数据统计
        EventTracker.trackWithRecom(recomDurationEvent
                .setAction("browse")
                .setRtype("moment")
                .setPage("dt_blog")
                .put("blogUid", moment?.member?.id, true)
                .put("recom_id", moment?.recomId)
                .put("", moment?.moment_id))
    }

    /** 页面 */
    private val pageStat = "page_moment_detail"
    /**
     * Started in onResume and ended and tracked in onPause.
     */
    private val browseEvent = DurationEvent("screen_stay_duration", "duration")
    /**
     * Reset in onResume and sent in onPause.
     */
    private val recomDurationEvent = PageStayTracker()
    public override fun onResume() {
        super.onResume()
        // app 神策数据统计
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        // 视频模块
        MomentVideoPlayer.resumeAllInContext(this, true)
        // 神策数据统计 -> 页面浏览
        EventTracker.track(PageViewEvent(""))
        // 神策数据统计 -> 停留时长统计
        browseEvent.start()
        // zhong台数据统计
        recomDurationEvent.reset()
    }

    // 监听通知事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(event: BaseBridge?) {
        // Hands bus notifications to the "/notification/handle" route along with this activity and
        // baseLayout. The returned view is kept and passed back on the next event, so the route
        // can reuse or replace the view already shown.
        EventTracker.logger.info(TAG, "receiveAppBusMessage :: baseNotificationEvent = $event, " +
                "notificationView = $topNotificationQueueView, baseLayout = $baseLayout")
        if (baseLayout != null && event != null) {
            // The notification is handed off only while the activity is active; otherwise it is
            // logged and dropped.
            if (ActivityUtils.isActive(this)) {
                EventTracker.logger.debug(TAG, "receiveAppBusMessage :: transfer event handle to Router")
                // 处理事件
                topNotificationQueueView = Router.build("/notification/handle")
                        .addParameterWithSerializer("event", event, ParameterType.SERIALIZABLE)
                        .addParameterWithSerializer("context", this, ParameterType.SERIALIZABLE)
                        .addParameterWithSerializer("notification_view", topNotificationQueueView, ParameterType.SERIALIZABLE)
                        .addParameterWithSerializer("view_group", baseLayout, ParameterType.SERIALIZABLE)
                        .execute() as? View
            } else {
                EventTracker.logger.error(TAG, "receiveAppBusMessage :: activity not exist, skipped handle")
            }
        } else {
            EventTracker.logger.error(TAG, "receiveAppBusMessage :: baseNotificationEvent or baseLayout is null")
        }
    }
}
