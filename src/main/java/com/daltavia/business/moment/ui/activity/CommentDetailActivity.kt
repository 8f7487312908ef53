/*
 * Shows one top-level moment comment with its replies beneath it, lets the user reply, like and
 * delete, and returns the edited comment to the screen that opened it. onCreate reads the comment
 * from the intent and clears its reply list, then builds the title bar, the paged list and the
 * input box. The page pulls rows from getDataObservable, which puts the head comment first and
 * appends fetched replies both to the rows and to the head's level_two. getItemType wraps each
 * comment in a CommentItem whose listener is this activity, so row actions come back to the
 * CommentActionListener methods. onBackPressed packs the head and the deletedComment flag into the
 * result, and EventBus registration in onCreate is undone in onDestroy.
 */
package com.daltavia.business.moment.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import analytics.event.DurationEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.analytics3.AnalyticsSdk
import app.event2.GoingBackEvent
import app.event2.PageViewEvent
import app.legacy.BaseBridge
import app.moment.ui.CommentItem
import app.param.ParameterType
import app.util.ToastUtils
import app.util3.MomentViewUtils
import api.callback.ApiErrorHandler
import app.callback.Callback
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.view.comment.MomentCommentView
import com.daltavia.business.moment.view.input.MomentCommentInputView
import com.daltavia.core.uikit.view.UiKitLoadingView
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import feed.provider.FeedProvider
import com.daltavia.common.utils.ActivityUtils
import moment.api.MomentApi
import io.reactivex.Observable
import network.ApiClientManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.moment.core.EventTracker
import router.Router
import app.util5.ThreadUtils
import uikit.recycler.UiKitRecyclerItemType

/**
 * 动态二级评论页，点开有回复到评论下的单条评论
 */
class CommentDetailActivity : AppCompatActivity(), FeedProvider, MomentCommentView.CommentActionListener {

    private val TAG: String = CommentDetailActivity::class.java.simpleName

    // 住点曝光、浏览追踪
    private val pageStat: String = "page_comment_detail"
    /**
     * Paged list that drives loading; null until initRecyclerView runs.
     */
    private var page: UiKitRecyclerViewPage? = null
    private var commentHead: MomentComment? = null
    /**
     * Set only when the head comment itself is deleted, and sent back through the result in
     * onBackPressed.
     */
    private var deletedComment: Boolean = false
    private var deleteCommentFromPage: String? = null // 看该二级评论是否是从删除评论页入口进入的
    private var isSelfMoment: Boolean = false
    private var topNotificationQueueView: View? = null

    /**
     * Runs at construction, before onCreate, so the monitor sees the instance from the start.
     */
    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moment_activity_detail)
        commentHead = intent.getSerializableExtra("comment") as? MomentComment
        if (commentHead == null) {
            finish()
            // The monitor callback still fires on this early exit, so its lifecycle record stays
            // paired even though the page finishes at once.
            AsmActivityHelper.recordAtOnCreate(this)
            return
        }
        // Dropping any replies that came with the intent means the first load takes the fetch
        // branch in getDataObservable and starts from cursor "0".
        commentHead?.level_two = null
        isSelfMoment = intent.getBooleanExtra("isSelfMoment", false)
        initView()
        EventBus.getDefault().register(this)
        AsmActivityHelper.recordAtOnCreate(this)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        // browseEvent starts in onResume and ends here, so each visible span is tracked as one
        // duration event.
        browseEvent.end()
        EventTracker.track(browseEvent)
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        EventTracker.track(PageViewEvent("二级评论页"))
        browseEvent.start()
        AsmActivityHelper.recordAtOnResume(this)
    }

    private fun initView() {
        initTitleBar()
        initRecyclerView()
        initCommentInputView()
    }

    private fun initTitleBar() {
        findViewById<TextView>(R.id.moment_detail_title).text = "评论"
        findViewById<ImageView>(R.id.moment_detail_back_btn).setOnClickListener {
            onBackPressed()
        }
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = manager

        // Read before page refresh below so getItemType can pass it to every CommentItem as
        // pageName.
        deleteCommentFromPage = intent?.getStringExtra("delete_comment_from_page")
        // 暂不支持下拉刷新操作
        val refreshLayout = findViewById<UiKitRefreshLayout>(R.id.refreshView)
        refreshLayout.setRefreshEnable(false)
        page = UiKitRecyclerViewPage(recyclerView, LinearLayoutManager(this), this)
                .setRefreshLayout(refreshLayout)
                .setLogEnabled(false)
                .setPageListener(object : UiKitRecyclerViewPage.PageListener {

                    override fun onLoadStart() {
                        findViewById<UiKitLoadingView>(R.id.loadingView)?.show()
                    }

                    override fun onError(e: Throwable?) {
                        findViewById<UiKitLoadingView>(R.id.loadingView)?.hide()
                        // When ActivityUtils.isSupported rejects this activity, the loading view
                        // is hidden but no error is shown.
                        if (!ActivityUtils.isSupported(this@CommentDetailActivity)) {
                            return
                        }
                        ApiErrorHandler.handleException(this@CommentDetailActivity, e, "请求失败")
                    }

                    override fun onSuccess(list: List<Any>?) {
                        findViewById<UiKitLoadingView>(R.id.loadingView)?.hide()
                    }
                })

        page?.refresh()
        findViewById<UiKitRefreshLayout>(R.id.refreshView).setRefreshEnable(false)
    }

    private fun initCommentInputView() {
        // Missing ids fall back to "0"; the root id comes from the head's parent_id, not its own
        // id.
        val momentId = commentHead?.moment_id ?: "0"
        val mode = MomentCommentInputView.CommentMode.COMMENT_TO_SUBCOMMENT
        val rootCommentId = commentHead?.parent_id ?: "0"
        findViewById<MomentCommentInputView>(R.id.commentInputView).setView(this, momentId, mode, rootCommentId, "dt_comment_detail")
        findViewById<MomentCommentInputView>(R.id.commentInputView).setOnClickViewListener(object : MomentCommentInputView.CommentListener {

            override fun onCommentSuccess(comment: MomentComment, rootCommentId: String?) {
                // Row 0 is reset to the head and the new reply is inserted at position 1, so the
                // newest reply sits directly under the head.
                page?.adapter?.dataList?.set(0, commentHead!!)
                page?.insertDataItem(1, comment)
                page?.adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Returns one page of rows: on the first page (index 0) the head comment comes first, followed
     * by fetched replies.
     */
    override fun getDataObservable(context: Context, isRefresh: Boolean, index: Int, extra: Any?, callback: ((() -> Unit) -> Unit)?): Observable<out List<Any>> {
        var dataList = arrayListOf<Any>()
        val applicationContext = context.applicationContext
        val service = ApiClientManager.getService(MomentApi::class.java)
        if (index == 0) {
            dataList.add(commentHead!!)
        }
        var maxId = "0"
        val commentId = commentHead?.id
        val commentSubList = commentHead?.level_two
        // An empty or missing reply list keeps maxId at "0", so replies are fetched from the
        // start.
        if (commentId != null && (commentSubList == null || commentSubList.isEmpty())) {
            // 一级评论对象没有存储二级评论对象，并且发送拉取二级评论的操作，重新拉取一级评论
        } else {
            // Otherwise the cursor is the id of the last reply already held. If level_two ends
            // with a reply whose id is "57", maxId is "57"; if that id is null, maxId is "0" and
            // no request is made.
            maxId = commentSubList?.lastOrNull()?.id ?: "0"
            if (maxId == "0") {
                // 一级评论无二级评论
                ThreadUtils.renderOnMain { findViewById<UiKitRefreshLayout>(R.id.refreshView).stopLoadMore() }
                // No cursor means nothing more to load: load-more is stopped on the main thread
                // and only the rows built so far are emitted.
                return Observable.just(dataList)
            }
        }

        // Fetched replies go into this page's rows and are also appended to the head's level_two,
        // which sets the cursor for the next load.
        return service.getSubComments(commentHead!!.id, maxId, null).map { data ->
            if (data.isSuccessful) {
                val secondary = commentHead?.level_two
                data.body()?.let { list ->
                    dataList.addAll(list)
                    if (secondary == null) {
                        commentHead?.level_two = ArrayList()
                    }
                    commentHead?.level_two?.addAll(list)
                }
            } else {
                // map runs on whatever thread emits the response, so the error handling is posted
                // to the main thread.
                ThreadUtils.renderOnMain {
                    ApiErrorHandler.handleResponseError(applicationContext, data)
                }
            }
            dataList
        }
    }

    /**
     * Only MomentComment rows get a view type; anything else returns null.
     */
    override fun getItemType(context: Context, data: Any?, index: Int): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>? =
            if (data is MomentComment) {
                CommentItem(data, pageName = deleteCommentFromPage, sourcePage = pageStat, listener = this)
            } else {
                null
            }

    /**
     * A back press first only closes an open extension panel of the input box.
     */
    override fun onBackPressed() {
        if (findViewById<MomentCommentInputView>(R.id.commentInputView).isExtendLayoutVisible()) {
            findViewById<MomentCommentInputView>(R.id.commentInputView).hideExtendLayout(false)
            return
        }
        val commentHeadSubSize = commentHead?.level_two?.size ?: 0
        // Only the first three replies go back to the caller; with five loaded, indexes 0, 1 and 2
        // are kept.
        if (commentHeadSubSize > 3) {
            val list = arrayListOf<MomentComment>()
            for (i in 0..2) {
                list.add(commentHead!!.level_two!![i])
            }

            commentHead!!.level_two = list
        }
        val intent = Intent()
        intent.putExtra("deletedComment", deletedComment)
        intent.putExtra("backComment", commentHead)
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
        EventTracker.track(GoingBackEvent())
    }

    override fun onLoading(visibility: Int) {
        findViewById<UiKitLoadingView>(R.id.loadingView).visibility = visibility
    }

    override fun onCommentDetail(_comment: MomentComment, index: Int) {
    }

    override fun onCommentToSubComment(_comment: MomentComment, index: Int, diffAdapter: View?) {
        if (TextUtils.isEmpty(_comment.moment_id)) {
            ToastUtils.showToast("操作失败，未获取到评论的动态id")
            return
        }
        val hintText = "${this.getString(R.string.moment_comment_input_edit_text_hint)}"
        findViewById<MomentCommentInputView>(R.id.commentInputView)
                .commentToSubComment(this, _comment.moment_id!!, _comment.parent_id ?: "0", hintText)
    }

    /**
     * Deleting row 0 whose id matches the head closes the page through onBackPressed, so the
     * result carries deletedComment = true. Any other deletion removes just that row.
     */
    override fun onDelete(_comment: MomentComment, index: Int) {
        // 当删除head即一级评论时，关闭页面
        // 当删除其他二级评论时，刷新当前页面即可
        if (index == 0 && (_comment.id == commentHead?.id)) {
            deletedComment = true
            onBackPressed()
        } else {
            var commentNum = 1
            // Item 0 is only changed when it is a Moment.
            page?.getItem(0)?.let { if (it is Moment) { it.comment_count = -commentNum } }
            commentHead?.comment_count = -commentNum
            page?.removeItem(index)
            page?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Copies the like state from the callback's comment into the row at the same index, then
     * redraws the list.
     */
    override fun onLaudComment(_comment: MomentComment, index: Int) {
        (page?.getItem(index) as? MomentComment)?.let { comment ->
            comment.is_like = _comment.is_like
            comment.like_count = _comment.like_count
        }
        page?.adapter?.notifyDataSetChanged()
    }

    /**
     * Any touch the child views do not consume hides the keyboard before the default handling
     * runs.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        MomentViewUtils.hideKeyboardFromActivity(this, null)
        return super.onTouchEvent(event)
    }

    /**
     * A comment without a member cannot be replied to; a missing member id falls back to "".
     */
    override fun onReplyToComment(_comment: MomentComment, index: Int, diffAdapter: View?) {
        if (_comment.member == null) {
            ToastUtils.showToast("操作失败，未获取到回复人id")
            return
        }
        val hintText = "${this.getString(R.string.moment_input_reply_comment_hint, _comment.member!!.nickname)}"
        findViewById<MomentCommentInputView>(R.id.commentInputView)
                .replayToComment(this, _comment.moment_id!!, _comment.parent_id ?: "0", _comment.member!!.id
                        ?: "", hintText)
    }

    /**
     * Delivered on the main thread. The previously returned notification view is passed back to
     * the router, and its result replaces topNotificationQueueView; anything that is not a View is
     * stored as null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(baseNotificationEvent: BaseBridge?) {
        EventTracker.logger.i(TAG, "receiveAppBusMessage :: baseNotificationEvent = $baseNotificationEvent, " +
                "notificationView = $topNotificationQueueView, " +
                "baseLayout = ${findViewById<RelativeLayout>(R.id.baseLayout)}")
        if (findViewById<RelativeLayout>(R.id.baseLayout) != null && baseNotificationEvent != null) {
            if (ActivityUtils.isSupported(this)) {
                EventTracker.logger.d(TAG, "receiveAppBusMessage :: transfer event handle to Router")
                topNotificationQueueView = Router.build("/notification/handle")
                        .addParameterWithSerializer("event", baseNotificationEvent, ParameterType.SERIALIZABLE)
                        .addParameterWithSerializer("context", this, ParameterType.SERIALIZABLE)
                        .addParameterWithSerializer("notification_view", topNotificationQueueView, ParameterType.SERIALIZABLE)
                        .addParameterWithSerializer("view_group", findViewById<RelativeLayout>(R.id.baseLayout), ParameterType.SERIALIZABLE)
                        .execute() as? View
            } else {
                EventTracker.logger.e(TAG, "receiveAppBusMessage :: activity not exist, skipped handle")
            }
        } else {
            EventTracker.logger.e(TAG, "receiveAppBusMessage :: baseNotificationEvent or baseLayout is null")
        }
    }

    // 住点曝光、浏览追踪
    private val browseEvent = DurationEvent("screen_stay_duration", "duration")

    /**
     * The isRegistered check covers the early exit in onCreate, where the activity finishes
     * without ever registering.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

}
