/*
 * Shows the comments of one moment passed in through the "moment" intent extra, lets the user
 * comment on the moment or reply to a comment, and hands the updated moment back to the caller on
 * exit. onCreate reads the moment and calls initView, which wires the title bar, the list adapter
 * with its click callbacks, and the input box, then loads the first page. getCommentList pages
 * through comments using the last loaded id as a cursor, with requestEnd blocking overlapping
 * requests. The adapter shares commentList, and every delete, reply or result from the sub-comment
 * screen edits that list and moment.comment_count in place before calling notifyDataSetChanged.
 */
package com.daltavia.ui.moment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.dot.model.DotModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.moment.adapter.CommentFirstAdapter
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.ui.moment.view.CommentInputView
import com.daltavia.ui.moment.view.CommentItemView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import com.daltavia.view.common.TitleBar2
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils as ActivityStackUtil
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import app.core.utils.activity.ActivityHelper
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import app.util.ToastUtils
import services.ServiceLocator
import services.page.lifecycle.PageLifecycleService
import com.daltavia.utils.LogUtils
import org.greenrobot.eventbus.Subscribe
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.ThreadMode

/**
 * 单个动态的评论详情页面
 */
class CommentFirstActivity : BaseActivity() {

    /**
     * Log tag used by the LogUtils.d calls below.
     */
    private val TAG: String = CommentFirstActivity::class.java.simpleName

    /**
     * Set once in onCreate. The lifecycle and tracking code uses moment!!, so it relies on
     * onCreate having returned normally. comment_count is changed in place and sent back as
     * "backMoment".
     */
    private var moment: Moment? = null  // 动态数据
    /**
     * Sent to the caller as the "deletedMoment" extra in onBackPressed.
     */
    private var deletedMoment = false  // 是否删除动态

    /**
     * The same list instance is passed to the adapter as dataList, so in-place edits followed by
     * notifyDataSetChanged are what the list shows. Its last element's id is the paging cursor.
     */
    private val commentList = arrayListOf<MomentComment>()
    private var momentAdapter: CommentFirstAdapter? = null

    /**
     * Reply target recorded in onCommentToSubComment. Positions can shift after deletes or
     * inserts, so it is only trusted after checkIsSameComment confirms the id at
     * commentSubCommentPosition.
     */
    private var commentSubComment: MomentComment? = null  // 对评论进行子评论
    private var commentSubCommentPosition = -1  // 对评论进行子评论的下标
    /**
     * Recorded by onCommentDetail, then read and reset to -1 in onActivityResult.
     */
    private var goCommentDetailPosition = -1  // 进入到二级评论的下标

    /**
     * Kept between events so receiveTopNotificationMessage gets back the queue view it returned
     * last time.
     */
    private var topNotificationQueueView: TopNotificationQueueView? = null
    /**
     * False while a page request is in flight; getCommentList ignores calls until onResponse or
     * onFailure sets it back to true.
     */
    private var requestEnd = true  // 是否请求结束

    override fun onCreate(savedInstanceState: Bundle?) {
        // Start time for the AsmFunctionHelper timing record, which is written on every exit path.
        val startTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_detail)

        EventBusManager.register(this)

        // The safe cast yields null both when the extra is missing and when it is not a Moment.
        moment = intent?.getSerializableExtra("moment") as? Moment

        // Returning early keeps initView, which depends on moment!!, from running. EventBus is
        // already registered at this point, and onDestroy unregisters it.
        if (moment == null) {
            finish()
            AsmFunctionHelper.recordFunctionData(this, "onCreate", startTime, SystemClock.elapsedRealtime())
            return
        }

        initView()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", startTime, SystemClock.elapsedRealtime())
    }

    /**
     * Base-class refresh hook; it fetches the next page after the last loaded id and appends it,
     * without clearing the list.
     */
    override fun getDataWithRefresh() {
        getCommentList()
    }

    /**
     * The lint check is silenced because super.onActivityResult is not called.
     */
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d(TAG, "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data")

        if (requestCode == REQUEST_CODE_COMMENT_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            val deletedComment = data.getBooleanExtra("deletedComment", false)
            val backComment = data.getSerializableExtra("backComment") as? MomentComment

            // The range check rejects the unset value -1 and any position past the end of a list
            // that has shrunk.
            if (goCommentDetailPosition in 0 until commentList.size) {
                val momentComment = commentList[goCommentDetailPosition]

                // The id must match so that the result is applied only to the comment still at
                // that position.
                if (backComment != null && backComment.id == momentComment.id) {
                    commentList.removeAt(goCommentDetailPosition)
                    if (deletedComment) {
                        // A deleted comment removes itself plus its replies, e.g. a total of 10
                        // with a comment holding 4 replies becomes 10 - (4 + 1) = 5.
                        moment!!.let { it.comment_count -= momentComment.comment_count + 1 }
                    } else {
                        // The old reply count is replaced by the returned one, e.g. total 10, old
                        // 4, returned 6 gives 12. The returned comment is then put back at the
                        // same position.
                        moment!!.let { it.comment_count = it.comment_count - momentComment.comment_count + backComment.comment_count }
                        commentList.add(goCommentDetailPosition, backComment)
                    }
                    momentAdapter?.notifyDataSetChanged()
                }
            }

            // Reset even when nothing matched, so a stale position is never reused by a later
            // result.
            goCommentDetailPosition = -1
        }
    }

    override fun onPause() {
        val startTime = SystemClock.elapsedRealtime()
        super.onPause()

        ServiceLocator.getService(PageLifecycleService::class.java)?.onPagePause(this@CommentFirstActivity)
        // Closes the browse session opened in onResume with the same DotModel fields; the duration
        // it returns goes to SensorsTracker.
        val duration = AnalyticsManager.Companion.getInstance().endBrowse(DotModel.build()
                .action("browse")
                .rtype("moment")
                .page("recent_comments")
                .blogUid(moment!!.member?.id)
                .recomId(moment!!.recomId)
                .rid(moment!!.moment_id))
        SensorsTracker.instance.reportPageDuration(duration)
        AsmFunctionHelper.recordFunctionData(this, "onPause", startTime, SystemClock.elapsedRealtime())
    }

    override fun onResume() {
        val startTime = SystemClock.elapsedRealtime()
        super.onResume()

        ServiceLocator.getService(PageLifecycleService::class.java)?.onPageResume(this@CommentFirstActivity)
        // Opens the browse session that onPause closes.
        AnalyticsManager.Companion.getInstance().startBrowse(DotModel.build()
                .action("browse")
                .rtype("moment")
                .page("recent_comments")
                .blogUid(moment!!.member?.id)
                .recomId(moment!!.recomId)
                .rid(moment!!.moment_id))
        // Sets the Sensors page name; MOMENT_PAGE_COMMENT holds "评论".
        SensorsTracker.instance.currentPage = MOMENT_PAGE_COMMENT

        AsmFunctionHelper.recordFunctionData(this, "onResume", startTime, SystemClock.elapsedRealtime())
    }

    override fun onDestroy() {
        val startTime = SystemClock.elapsedRealtime()
        super.onDestroy()

        // Pairs with the register call in onCreate, which also ran when onCreate finished early.
        EventBusManager.unregister(this@CommentFirstActivity)

        AsmFunctionHelper.recordFunctionData(this, "onDestroy", startTime, SystemClock.elapsedRealtime())
    }

    override fun onBackPressed() {
        // When the input's extended layout is open, back only collapses it and stays on the page.
        if (findViewById<CommentInputView>(id.commentInputView).isExtendLayoutVisible()) {
            findViewById<CommentInputView>(id.commentInputView).hideExtendLayout(false)
            return
        }

        // The result must be set before super.onBackPressed finishes the activity; the caller
        // receives the moment with its updated comment_count.
        val intent = Intent()
        intent.putExtra("deletedMoment", deletedMoment)
        intent.putExtra("backMoment", moment)
        setResult(Activity.RESULT_OK, intent)

        // Hides the soft keyboard before the activity is closed.
        ActivityHelper.hideSoftInput(this@CommentFirstActivity, null)
        super.onBackPressed()

        // Reports the page exit after the activity has started finishing.
        SensorsTracker.instance.onPageExit()
    }

    /**
     * 触摸事件
     * @param event 触摸事件
     * @return Boolean 是否成功触发
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A touch not consumed by a child view hides the keyboard; the return value is whatever
        // the superclass returns.
        ActivityHelper.hideSoftInput(this@CommentFirstActivity, null)
        return super.onTouchEvent(event)
    }

    /**
     * EventBus 透明消息
     * @param eventABPost 透明消息的 model
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventABPost: EventABPost?) {
        // Delivered on the main thread (ThreadMode.MAIN), so views can be touched directly.
        LogUtils.d(TAG, "receiveAppBusMessage :: baseLayout = ${findViewById<RelativeLayout>(id.baseLayout)}, eventAbPost = $eventABPost")

        if (findViewById<RelativeLayout>(id.baseLayout) != null && eventABPost != null) {
            val activity = ActivityStackUtil.getTopActivity(this@CommentFirstActivity)

            // Only the topmost activity shows the banner, so stacked pages do not each show it.
            if (activity === this@CommentFirstActivity) {
                topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this@CommentFirstActivity, eventABPost, topNotificationQueueView, findViewById(id.baseLayout))
            }
        }
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        // The adapter is set in initRecyclerView before getCommentList can call
        // notifyDataSetChanged on it.
        initTitleBar()
        initRecyclerView()
        initCommentInputView()
        getCommentList()
    }

    /**
     * 上导航栏
     */
    private fun initTitleBar() {
        findViewById<TitleBar2>(id.titleBar).setLeftImg(0).setMiddleTitle("评论")
        // The back arrow goes through onBackPressed, so the result extras are set the same way as
        // for the system back key.
        findViewById<TitleBar2>(id.titleBar).view!!.findViewById<ImageView>(id.leftImg).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                onBackPressed()
                // Reports the click to Sensors auto tracking after the back handling.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    /**
     * 展示列表
     */
    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this@CommentFirstActivity)
        findViewById<RecyclerView>(id.recyclerView).layoutManager = linearLayoutManager
        // Passed unchanged to the adapter as deleteUserId.
        val deletedCommentFromPage = intent?.getStringExtra("delete_comment_from_page")
        momentAdapter = CommentFirstAdapter(
                context = this@CommentFirstActivity,
                moment = moment!!,
                dataList = commentList,
                deleteUserId = deletedCommentFromPage,
                viewListener = object : CommentItemView.OnClickViewListener {
                    override fun onLoading(visibility: Int) {
                        // The adapter drives the shared loading overlay with a View visibility
                        // constant.
                        findViewById<Loading>(id.loading).visibility = visibility
                    }

                    override fun onDelete(momentComment: MomentComment, position: Int) {
                        // The id check at that position guards against a stale position after the
                        // list has changed.
                        if (checkIsSameComment(momentComment, position)) {
                            // Same rule as in onActivityResult: the total drops by the comment
                            // itself plus its replies.
                            moment!!.let { it.comment_count -= (momentComment.comment_count + 1) }
                            commentList.removeAt(position)
                            momentAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onReplyToComment(momentComment: MomentComment, position: Int) {

                    }

                    override fun onLaudComment(momentComment: MomentComment, position: Int) {
                        if (checkIsSameComment(momentComment, position)) {
                            // Copies the like state onto the list entry, since the callback's
                            // object may be a different instance.
                            commentList[position].let {
                                it.is_like = momentComment.is_like
                                it.like_count = momentComment.like_count
                            }
                            momentAdapter?.notifyDataSetChanged()
                            // Tracked only for likes, not unlikes, and only when the moment has a
                            // recomId.
                            if (momentComment.is_like && moment?.recomId != null) {
                                AnalyticsManager.Companion.getInstance().trackEvent(DotModel.build()
                                        .action("like")
                                        .rtype("comment")
                                        .page("recent_comments")
                                        .blogId(moment?.moment_id)
                                        .recomId(moment?.recomId)
                                        .rid(momentComment.id))
                            }
                        }
                    }

                    override fun onCommentToSubComment(momentComment: MomentComment, position: Int) {
                        // A reply needs the comment's moment id. Without it a toast is shown and
                        // the reply state is left as it was.
                        if (StringUtils.isEmpty(momentComment.moment_id)) {
                            ToastUtils.showToast("操作失败，未获取到评论的动态id")
                            return
                        }
                        // Remembered so that onCommentSuccess can find the parent comment in the
                        // list.
                        commentSubComment = momentComment
                        commentSubCommentPosition = position
                        // parent_id falls back to "0" when null; the hint shows the nickname of
                        // the comment's author.
                        findViewById<CommentInputView>(id.commentInputView).commentToSubComment(this@CommentFirstActivity, momentComment.moment_id!!, momentComment.parent_id
                                ?: "0",
                                getString(R.string.comment_input_reply_comment_hint, momentComment.member?.nickname))
                        SensorsTracker.instance.trackEvent("mutual_click_template", SensorsModel.build()
                                .mutual_object_ID(momentComment.member?.id)
                                .mutual_object_status(momentComment.member?.onlineState)
                                .mutual_click_type("评论")
                                .mutual_object_type("moment")
                                .mutual_click_refer_page(SensorsTracker.instance.getReferPage())
                                .element_content("评论卡片"))
                    }

                    override fun onCommentDetail(momentComment: MomentComment, position: Int) {
                        // Only the position is recorded here; the result from the detail screen is
                        // applied in onActivityResult.
                        goCommentDetailPosition = position
                    }
                })
        findViewById<RecyclerView>(id.recyclerView).adapter = momentAdapter
        // Pull-to-refresh is off, so only load-more triggers getCommentList, which fetches the
        // next page.
        findViewById<RefreshLayout>(id.refreshView).setRefreshEnable(false)
        findViewById<RefreshLayout>(id.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                getCommentList()
            }

            override fun onRefresh() {

            }
        })
        // 隐藏软键盘及评论输入框的扩展布局
        findViewById<RecyclerView>(id.recyclerView).setOnTouchListener { _, _ ->
            ActivityHelper.hideSoftInput(this@CommentFirstActivity, null)
            // Returning false leaves the touch to the RecyclerView, so scrolling still works.
            findViewById<CommentInputView>(id.commentInputView)?.hideExtendLayout(false)
            false
        }
    }

    /**
     * 初始化评论框
     */
    private fun initCommentInputView() {
        findViewById<CommentInputView>(id.commentInputView).setEditTextHint("主动评论，才能相识")
        // Starts in COMMENT_TO_MOMENT mode with the moment id, or "0" when there is none. A reply
        // switches the target through commentToSubComment.
        findViewById<CommentInputView>(id.commentInputView).setView(this@CommentFirstActivity, moment?.moment_id ?: "0", CommentInputView.Model.COMMENT_TO_MOMENT, object : CommentInputView.OnClickViewListener {
            override fun onSendComment(commentContent: String, commentId: String) {
                // Tracking only. The event is filed as a reply when the pending reply target still
                // matches its position, and as a moment comment otherwise.
                if (commentSubComment != null && checkIsSameComment(commentSubComment!!, commentSubCommentPosition)) {
                    AnalyticsManager.Companion.getInstance().trackEvent(DotModel.build()
                            .action("comment")
                            .rtype("comment")
                            .page("recent_comments")
                            .blogUid(moment?.member?.id)
                            .blogId(moment?.moment_id)
                            .rid(commentId)
                            .msg(commentContent)
                    )
                } else {
                    AnalyticsManager.Companion.getInstance().trackEvent(DotModel.build()
                            .action("comment")
                            .rtype("moment")
                            .page("recent_comments")
                            .blogUid(moment?.member?.id)
                            .rid(moment?.moment_id)
                            .msg(commentContent)
                    )
                }
            }

            override fun onCommentSuccess(momentComment: MomentComment, commentContent: String?) {
                // Same check as onSendComment, so the branch chosen here matches the event tracked
                // there.
                if (commentSubComment != null && checkIsSameComment(commentSubComment!!, commentSubCommentPosition)) {
                    moment!!.comment_count++
                    commentList[commentSubCommentPosition].let {
                        it.comment_count = it.comment_count + 1
                        // Only up to three level-two previews are kept inline, e.g. a parent with
                        // 3 previews and count 7 goes to count 8 with the list still at 3.
                        if (it.level_two != null && it.level_two!!.size >= 3) {
                            // 二级评论已有三条时不再追加

                        } else {
                            // 追加到二级评论
                            if (it.level_two == null) {
                                it.level_two = arrayListOf()
                            }
                            it.level_two!!.add(momentComment)
                        }
                    }
                    momentAdapter?.notifyDataSetChanged()
                    SensorsTracker.instance.trackComment(
                            "回复",
                            "评论",
                            moment?.moment_id,
                            moment?.getMomentType(),
                            isSuccess = true)
                    // Clearing the target sends the next comment to the moment unless another
                    // reply is started.
                    commentSubComment = null
                    commentSubCommentPosition = -1
                } else {
                    moment!!.comment_count++
                    if (!findViewById<RecyclerView>(id.recyclerView).isComputingLayout) {
                        this@CommentFirstActivity.momentAdapter?.updateMoment(moment!!)
                    }
                    // 增加新评论
                    notifyCommentListSetCreate(momentComment)
                    SensorsTracker.instance.trackComment(
                            "评论",
                            "评论",
                            moment?.moment_id,
                            moment?.getMomentType(),
                            isSuccess = true)
                    commentSubComment = null
                    commentSubCommentPosition = -1
                }
            }
        }, "dt_blog")
    }

    /**
     * 评论列表新增评论
     */
    private fun notifyCommentListSetCreate(momentComment: MomentComment) {
        // With an empty list there is no hot/non-hot boundary, so the comment is simply added.
        if (commentList.isEmpty()) {
            commentList.add(momentComment)
            momentAdapter?.notifyDataSetChanged()
        } else {
            // A new comment goes in front of the first non-hot comment, so hot comments stay on
            // top. If every comment is hot, the new comment is appended after the last one.
            for ((index, comment) in commentList.withIndex()) {
                // Each add is followed by break, so the loop stops right after the list changes.
                // For example, [hot, hot, normal] inserts at index 2, and [hot, hot] appends at
                // the end.
                if (!comment.hot) {
                    commentList.add(index, momentComment)
                    break
                }
                if (index == commentList.size - 1) {
                    commentList.add(momentComment)
                    break
                }
            }
            momentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 匹配当前评论
     */
    private fun checkIsSameComment(momentComment: MomentComment, listPosition: Int): Boolean {
        // Returns false for -1 or an out-of-range position, and otherwise compares ids only.
        if (listPosition in 0 until commentList.size) {
            val momentCommentTemp = commentList[listPosition]
            return momentCommentTemp.id == momentComment.id
        }
        return false
    }

    /**
     * 获取当前评论列表
     */
    private fun getCommentList() {
        // The cursor is "0" for the first page and the id of the last loaded comment after that.
        var lastCommentId = "0"
        if (commentList.isNotEmpty()) {
            lastCommentId = commentList.last().id ?: "0"
            // A last comment with no id, or with id "0", counts as the end of the list: loading is
            // hidden and load-more stops without a request.
            if (lastCommentId == "0") {
                findViewById<Loading>(id.loading).hide()
                findViewById<RefreshLayout>(id.refreshView).stopLoadMore()
                return
            }
        }

        // Drops the call while a request is in flight, so load-more and the refresh hook cannot
        // fetch the same page twice.
        if (!requestEnd) {
            return
        }
        this.requestEnd = false

        ApiManager.getInstance().getMomentComments(moment!!.moment_id, lastCommentId).enqueue(object : Callback<List<MomentComment>> {
            override fun onResponse(call: Call<List<MomentComment>>?, response: Response<List<MomentComment>>?) {
                findViewById<Loading>(id.loading).hide()
                // Cleared before the login check, so later calls can request again even when this
                // response is ignored.
                requestEnd = true

                // Returns without touching the list when LoginChecker.check fails; stopLoadMore is
                // not called on this path.
                if (!LoginChecker.check(this@CommentFirstActivity)) return

                if (response != null && response.isSuccessful()) {
                    // Appends the page after the comments already loaded; the body is taken with
                    // !!.
                    commentList.addAll(response.body()!!)
                    momentAdapter?.notifyDataSetChanged()
                } else if (response != null) {
                    ApiManager.showResponseResult(this@CommentFirstActivity, response)
                    // The empty view is only requested when nothing has been loaded yet.
                    showEmptyDataView(commentList.isEmpty(), "请求失败")
                }

                findViewById<RefreshLayout>(id.refreshView).stopLoadMore()
            }

            // Failure only logs and stops load-more; commentList stays as it was, so the same
            // cursor is used on retry.
            override fun onFailure(call: Call<List<MomentComment>>?, throwable: Throwable?) {
                findViewById<Loading>(id.loading).hide()
                requestEnd = true

                if (!LoginChecker.check(this@CommentFirstActivity)) return

                LogUtils.d(TAG, "getCommentList :: onFailure :: message = ${throwable?.message}")
                findViewById<RefreshLayout>(id.refreshView).stopLoadMore()
            }
        })
    }

    companion object {
        /**
         * The only request code handled in onActivityResult.
         */
        private const val REQUEST_CODE_COMMENT_DETAIL = 210
        /**
         * Page name given to SensorsTracker in onResume.
         */
        private const val MOMENT_PAGE_COMMENT = "评论"
    }
}
