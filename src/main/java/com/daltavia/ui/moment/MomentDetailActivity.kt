/*
 * Shows one moment and its paged comment list. It loads the moment detail and the first comment
 * page in parallel, then redraws once both requests report back through EnqueueControlUtils. The
 * moment from the intent is shown at once and is later replaced by the server copy. commentList is
 * handed to the adapter and edited in place, followed by notifyDataSetChanged. Adapter and comment
 * input callbacks feed likes, deletions, new comments and replies back into moment and
 * commentList, checking list positions against comment ids first. Results from the comment detail
 * and full-screen video pages are merged in onActivityResult, and onBackPressed returns the
 * possibly edited moment to the caller.
 */
package com.daltavia.ui.moment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.dot.model.DotModel
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.SampleCoverVideo
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.moment.adapter.MomentDetailAdapter
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.business.moment.bean.VideoInfo
import com.daltavia.business.moment.ui.activity.VideoFullScreenActivity
import com.daltavia.ui.moment.view.CommentInputView
import com.daltavia.ui.moment.view.CommentItemView
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import com.daltavia.view.common.TitleBar2
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils as ActivityStackUtil
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import shared.app.base.request.EnqueueControlUtils
import app.core.utils.activity.ActivityHelper
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import app.util.ToastUtils
import services.ServiceLocator
import services.page.lifecycle.PageLifecycleService
import app.message.VideoPlayerManager
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils
import java.math.BigDecimal
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Expects a serializable Moment under the "moment" extra; without it onCreate finishes at once,
 * and most other methods dereference moment with !!, so they rely on that early exit.
 */
class MomentDetailActivity : AppCompatActivity() {

    private val TAG = MomentDetailActivity::class.java.simpleName
    /**
     * Request keys for mEnqueueControlUtils; each is added once in getData and finished by the
     * matching response callback.
     */
    private val REQUEST_MOMENT = "moment"
    private val REQUEST_COMMENT = "comment"

    private var context: Context? = null
    private var dotPage: String? = null

    private var recomId: String? = null
    private var moment: Moment? = null
    private var momentAdapter: MomentDetailAdapter? = null
    /**
     * Passed to MomentDetailAdapter at construction; the activity edits it in place and then calls
     * notifyDataSetChanged rather than handing over a new list.
     */
    private val commentList = ArrayList<MomentComment>()
    private var topNotificationQueueView: TopNotificationQueueView? = null
    /**
     * Set by onDeleteMoment and sent back to the caller as the "deletedMoment" result extra.
     */
    private var deletedMoment = false
    /**
     * Reply target and its list index, set in onCommentToSubComment and cleared after a successful
     * send; both must still match through checkIsSameComment, or the next comment is treated as a
     * top-level one.
     */
    private var commentSubComment: MomentComment? = null
    private var commentSubCommentPosition = -1
    /**
     * Index of the comment opened in the detail page, read back for request code 210 and reset to
     * -1 afterwards.
     */
    private var goCommentDetailPosition = -1
    /**
     * List type the moment was opened from; it sets the adapter mode and the analytics page chosen
     * in getMomentDetail.
     */
    private var model = MomentItemView.Model.RECOMMEND_MOMENT
    private val handler = Handler()
    /**
     * Fallback retention delay in seconds, used when the moment config has no retention_time.
     */
    private val COUNTDOWNTIME = 3L
    /**
     * Replaced in onCreate with TAG plus the adapter's class name before any player lookup in
     * onActivityResult.
     */
    private var videoManagerKey = TAG
    private var mLayoutManager: LinearLayoutManager? = null
    private var deleteCommentFromPage = "好友动态页"
    /**
     * True until the first comment page arrives; that first response skips its own notify because
     * the all-finished listener from getData redraws instead.
     */
    private var mIsFirstCome = true
    /**
     * From the is_scroll_to_target_position extra; read once both first requests have finished.
     */
    private var mIsScrollToCommentTitlePosition = false
    private val mEnqueueControlUtils = EnqueueControlUtils()
    /**
     * False while a comment page request is in flight, so repeated load-more triggers do not
     * enqueue a second request.
     */
    private var requestEnd = true

    /**
     * Ignores results that are not RESULT_OK or carry no data; request codes other than 210 and
     * 216 fall through the when untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(TAG, "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data")

        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        when (requestCode) {
            210 -> {
                // 跳转评论详情页
                val deletedComment = data.getBooleanExtra("deletedComment", false)
                val backComment = data.getSerializableExtra("backComment") as? MomentComment
                // The index is bounds-checked and the ids must match, since the list may have
                // changed while the detail page was open.
                if (goCommentDetailPosition >= 0 && goCommentDetailPosition < commentList.size) {
                    val comment = commentList[goCommentDetailPosition]
                    if (backComment != null && backComment.id == comment.id) {
                        commentList.removeAt(goCommentDetailPosition)
                        if (deletedComment) {
                            // Example: the moment has 20 comments and the opened comment had 4
                            // replies; deleting it removes the comment plus its replies, 20 - (4 +
                            // 1) = 15.
                            moment!!.comment_count = moment!!.comment_count - (comment.comment_count + 1)
                        } else {
                            // Otherwise the old reply count is swapped for the returned one, e.g.
                            // 20 - 4 + 6 = 22, and the returned comment takes the old slot.
                            moment!!.comment_count = moment!!.comment_count - comment.comment_count + backComment.comment_count
                            commentList.add(goCommentDetailPosition, backComment)
                        }
                        momentAdapter?.notifyDataSetChanged()
                    }
                }
                // Reset even when nothing matched, so a later result cannot reuse a stale index.
                goCommentDetailPosition = -1
            }
            216 -> {
                // 跳转视频页
                val videoInfo = data.getSerializableExtra("video_info") as? VideoInfo
                // Seeks the inline player to the progress reported by the full-screen page, when
                // present, and resumes it either way.
                val videoPlayer = VideoPlayerManager.getVideoPlayer(videoManagerKey)
                LogUtils.d(TAG, "onActivityResult :: progress = ${videoInfo?.videoProgress}, video state = " + videoPlayer.lastState)
                videoInfo?.videoProgress?.toLong()?.let { videoPlayer.seekTo(it) }
                videoPlayer.onVideoResume(true)
            }
        }
    }

    override fun onBackPressed() {
        // Back is consumed first by leaving full-screen video, then by closing the input's
        // extended layout; the page finishes only when neither applies.
        if (VideoPlayerManager.backFromFullscreenInContext(this)) {
            return
        } else if (findViewById<CommentInputView>(id.commentInputView).isExtendLayoutVisible()) {
            findViewById<CommentInputView>(id.commentInputView).hideExtendLayout(false)
            return
        }
        // Returns the deletion flag and the current moment, which may hold updated counts or the
        // server copy, so the caller can refresh its own entry.
        val intent = Intent()
        intent.putExtra("deletedMoment", deletedMoment)
        intent.putExtra("backMoment", moment)
        setResult(Activity.RESULT_OK, intent)
        ActivityHelper.hideSoftInput(this@MomentDetailActivity, null)
        super.onBackPressed()
        SensorsTracker.trackBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Start time for the AsmFunctionHelper record taken at each exit of onCreate.
        val timeStart = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_detail)
        context = this
        EventBusManager.register(this)
        // Set before any video lookup; onActivityResult finds the player with this key.
        videoManagerKey = TAG + MomentDetailAdapter::class.java.simpleName

        model = intent?.getSerializableExtra("model") as? MomentItemView.Model
                ?: MomentItemView.Model.RECOMMEND_MOMENT
        moment = intent?.getSerializableExtra("moment") as? Moment
        dotPage = intent?.getStringExtra("dot_page")
        // Without a moment nothing can be shown; the timing is still recorded before the early
        // return.
        if (moment == null) {
            finish()
            val timeEnd = SystemClock.elapsedRealtime()
            AsmFunctionHelper.recordFunctionData(this, "onCreate", timeStart, timeEnd)
            return
        }
        recomId = moment?.recomId

        deleteCommentFromPage = intent?.getStringExtra("delete_comment_from_page") ?: "好友动态页"
        mIsScrollToCommentTitlePosition = intent?.getBooleanExtra("is_scroll_to_target_position", false)
                ?: false
        initView()

        // Fires the adapter's retention callback once after the configured delay in seconds, e.g.
        // retention_time 5 gives 5000 ms; onDestroy removes it if the page closes first.
        handler.postDelayed({
            momentAdapter?.onRetentionTimeReached()
        }, (SpUtils.getMomentConfig(this@MomentDetailActivity)?.retention_time ?: COUNTDOWNTIME) * 1000)
        val timeEnd = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", timeStart, timeEnd)
    }

    override fun onDestroy() {
        val timeStart = SystemClock.elapsedRealtime()
        super.onDestroy()
        // Drops the pending retention callback so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        VideoPlayerManager.releaseAllVideosInContext(this, true)
        EventBusManager.unregister(this)
        val timeEnd = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", timeStart, timeEnd)
    }

    override fun onPause() {
        val timeStart = SystemClock.elapsedRealtime()
        super.onPause()
        ServiceLocator.getService(PageLifecycleService::class.java)?.onPagePause(this)
        VideoPlayerManager.onVideoPause(this)

        // endBrowse pairs with the startBrowse in onResume, which uses the same dot fields; the
        // returned duration is treated as milliseconds below.
        val duration = AnalyticsManager.getInstance()
                .endBrowse(DotModel.create().action("browse").rtype("moment")
                        .page("dt_blog").blogUid(moment!!.member?.id).recomId(moment!!.recomId)
                        .rid(moment!!.moment_id))
        SensorsTracker.recordBrowseDuration(duration)
        // Converts to seconds truncated to two decimals, e.g. 12345 becomes 12.34.
        SensorsTracker.trackMomentBrowse(BigDecimal(duration.toDouble() / 1000).setScale(2,
                BigDecimal.ROUND_DOWN).toDouble(), "旧动态详情", "moment",
                moment?.member?.id, moment?.moment_id, moment?.recomId)
        val timeEnd = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onPause", timeStart, timeEnd)
    }

    override fun onResume() {
        val timeStart = SystemClock.elapsedRealtime()
        super.onResume()
        ServiceLocator.getService(PageLifecycleService::class.java)?.onPageResume(this)
        VideoPlayerManager.onVideoResume(this, true)
        // Starts the browse timer that onPause ends, so each resume and pause pair yields one
        // browse duration.
        AnalyticsManager.getInstance().startBrowse(DotModel.create().action("browse")
                .rtype("moment").page("dt_blog").blogUid(moment!!.member?.id).recomId(moment!!.recomId).rid(moment!!.moment_id))
        SensorsTracker.trackPageView("旧动态详情")
        val timeEnd = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", timeStart, timeEnd)
    }

    /**
     * Touches that reach the activity itself close the keyboard before normal handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        ActivityHelper.hideSoftInput(this@MomentDetailActivity, null)
        return super.onTouchEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        LogUtils.d(TAG, "receiveAppBusMessage :: baseLayout = ${findViewById<RelativeLayout?>(id.baseLayout)}, eventAbPost = $eventAbPost")
        // Shows the top notification only while this page is the top activity and has its base
        // layout; the returned queue view is kept and passed back in, so later messages reuse it.
        if (findViewById<RelativeLayout?>(id.baseLayout) != null && eventAbPost != null && ActivityStackUtil.getTopActivity(this) === this) {
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this@MomentDetailActivity, eventAbPost, topNotificationQueueView, findViewById(id.baseLayout))
        }
    }

    /**
     * Confirms that a comment captured together with a position is still at that index, guarding
     * against list changes between click and callback; out-of-range positions, including -1,
     * return false.
     */
    private fun checkIsSameComment(comment: MomentComment, position: Int) : Boolean {
        if (position >= 0 && position < commentList.size) {
            if (commentList[position].id == comment.id) {
                return true
            }
        }
        return false
    }

    /**
     * Loads one page of comments after the last loaded one, using the last comment's id as the
     * cursor; the first page sends "0".
     */
    private fun getCommentList() {
        var minCommentId = "0"
        if (commentList.isNotEmpty()) {
            // A missing id counts as "0", which here means paging has ended, so no request is sent
            // and the loading indicators stop.
            minCommentId = commentList.last().id ?: "0"
            if (minCommentId == "0") {
                // 已加载完所有评论
                findViewById<Loading>(id.loading).hide()
                findViewById<RefreshLayout>(id.refreshView).stopLoadMore()
                return
            }
        }
        // Only one page request runs at a time; both callbacks restore requestEnd.
        if (!requestEnd) {
            return
        } else {
            requestEnd = false
        }


        val momentId = moment!!.moment_id
        val apiService = ApiManager.getInstance()
        apiService.getMomentComments(momentId, minCommentId).enqueue(object : Callback<List<MomentComment>> {
            override fun onResponse(call: Call<List<MomentComment>>, response: Response<List<MomentComment>>) {
                findViewById<Loading>(id.loading).hide()
                requestEnd = true
                // Once requestEnd is reset, a failed login check returns here, leaving the list
                // and the request tracker as they were.
                if (!LoginChecker.isValid(this@MomentDetailActivity)) {
                    return
                }
                findViewById<RefreshLayout>(id.refreshView).stopLoadMore()
                if (response.isSuccessful) {
                    // Appends in server order, so the last entry stays the cursor for the next
                    // page.
                    commentList.addAll(response.body()!!)
                    if (!mIsFirstCome) {
                        momentAdapter?.notifyDataSetChanged()
                    }
                    mIsFirstCome = false
                } else {
                    LogUtils.d(TAG, "getCommentList :: onResponse :: error = " + ApiManager.getErrorMessage(this@MomentDetailActivity, response))
                }
                // Reports the comment request as done to the tracker set up in getData.
                mEnqueueControlUtils.finishRequest(REQUEST_COMMENT)
            }

            override fun onFailure(call: Call<List<MomentComment>>?, throwable: Throwable?) {
                findViewById<Loading>(id.loading).hide()
                requestEnd = true
                if (!LoginChecker.isValid(this@MomentDetailActivity)) {
                    return
                }
                LogUtils.d(TAG, "getCommentList :: onFailure :: message = ${throwable?.message}")
                findViewById<RefreshLayout>(id.refreshView).stopLoadMore()
                mEnqueueControlUtils.finishRequest(REQUEST_COMMENT)
            }
        })
    }

    /**
     * Registers both requests before starting either, so onAllFinished fires only after the moment
     * and the first comment page have both reported back; it then redraws and optionally scrolls.
     */
    private fun getData() {
        mEnqueueControlUtils.addRequest(REQUEST_MOMENT)
        mEnqueueControlUtils.addRequest(REQUEST_COMMENT)
        mEnqueueControlUtils.setOnAllFinishedListener(object : EnqueueControlUtils.Callback {
            override fun onAllFinished() {
                momentAdapter?.notifyDataSetChanged()
                listScrollToCommentTitlePosition()
            }
        })
        getMomentDetail()
        getCommentList()
    }

    private fun getMomentDetail() {
        findViewById<Loading>(id.loading).show()
        val blackLists = "dt_user"
        // Picks the analytics page from the list type the moment was opened from, and a non-empty
        // dot_page extra overrides it; e.g. LIKED_MOMENT without dot_page records "blog_friend".
        // The when reads the field model, and the local model declared next shadows it only from
        // there on.
        val recomDot = when (model) {
            MomentItemView.Model.RECOMMEND_MOMENT -> "blog_recom"
            MomentItemView.Model.LIKED_MOMENT -> "blog_friend"
            MomentItemView.Model.MEMBER_MOMENT, MomentItemView.Model.MEMBER_DETAIL_MOMENT -> blackLists
            else -> "hot_topic"
        }
        val model = BriroViaModel().page(if (!StringUtils.isEmpty(dotPage)) dotPage!! else recomDot).recom_id(moment?.recomId)
        AnalyticsManager.getInstance().recordApi("/moment/", model)

        val apiService = ApiManager.getInstance()
        apiService.getMomentDetail(moment!!.moment_id).enqueue(object : Callback<Moment> {
            override fun onResponse(call: Call<Moment>, response: Response<Moment>) {
                if (!LoginChecker.isValid(this@MomentDetailActivity)) {
                    return
                }
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        // The server copy replaces the intent's moment, but recomId is restored
                        // from the value saved in onCreate, so analytics keep the recommendation
                        // id.
                        moment = response.body()
                        moment?.recomId = recomId
                        LogUtils.d(TAG, "getMomentDetail :: onResponse ::" +
                                "\nbody = $moment")
                        // The adapter update is skipped while the RecyclerView is computing a
                        // layout, so nothing changes the list mid-layout.
                        if (!findViewById<RecyclerView>(id.recyclerView).isComputingLayout) {
                            momentAdapter?.updateMoment(moment!!)
                        }
                        // Run again so the title shows the nickname from the server copy.
                        initTitleBar()
                    }
                } else {
                    LogUtils.d(TAG, "getMomentDetail :: onResponse :: error = " + ApiManager.getErrorMessage(this@MomentDetailActivity, response))
                }
                mEnqueueControlUtils.finishRequest(REQUEST_MOMENT)
            }

            override fun onFailure(call: Call<Moment>?, throwable: Throwable?) {
                if (!LoginChecker.isValid(this@MomentDetailActivity)) {
                    return
                }
                mEnqueueControlUtils.finishRequest(REQUEST_MOMENT)
                LogUtils.d(TAG, "getMomentDetail :: onFailure :: message = ${throwable?.message}")
            }
        })
    }

    /**
     * Sets the input up for commenting on the moment; onCommentToSubComment later switches it to
     * reply mode, and onCommentSuccess tells the two apart.
     */
    private fun initCommentInputView() {
        findViewById<CommentInputView>(id.commentInputView).setEditTextHint("主动评论，才能相识")
        findViewById<CommentInputView>(id.commentInputView).setView(this@MomentDetailActivity,
                moment?.moment_id ?: "0", CommentInputView.Model.COMMENT_TO_MOMENT,
                object : CommentInputView.OnClickViewListener {
                    override fun onCommentSuccess(comment: MomentComment, pageItemId: String?) {
                        // A reply counts only when the stored target still sits at its stored
                        // index; otherwise the new comment goes down the top-level branch.
                        if (commentSubComment != null && checkIsSameComment(commentSubComment!!, commentSubCommentPosition)) {
                            // A reply raises both the moment's total and the parent's reply count
                            // by one.
                            moment!!.comment_count += 1
                            val commentForSubmit = commentList[commentSubCommentPosition]
                            commentForSubmit.comment_count += 1
                            // level_two is created on the first reply, and the inline preview
                            // keeps at most three replies; a parent already showing 3 is counted
                            // up but gets no new entry.
                            val innerList = if (commentForSubmit.level_two == null) ArrayList<MomentComment>()
                                    .also {
                                        commentForSubmit.level_two = it
                                    } else commentForSubmit.level_two!!
                            if (innerList.size < 3) {
                                innerList.add(comment)
                            }
                            momentAdapter?.notifyDataSetChanged()

                            SensorsTracker.trackMomentComment("回复", "旧动态详情", moment?.moment_id, moment?.momentType, true)

                            commentSubComment = null
                            commentSubCommentPosition = -1
                        } else {
                            // A top-level comment bumps the moment's count, refreshes the moment
                            // header and is placed by notifyCommentListSetCreate.
                            moment!!.comment_count += 1
                            if (!findViewById<RecyclerView>(id.recyclerView).isComputingLayout) {
                                momentAdapter?.updateMoment(moment!!)
                            }
                            notifyCommentListSetCreate(comment)

                            SensorsTracker.trackMomentComment("评论", "旧动态详情", moment?.moment_id, moment?.momentType, true)

                            commentSubComment = null
                            commentSubCommentPosition = -1
                        }
                    }

                    // Logs the send before the server result, using the same target check as
                    // onCommentSuccess; replies log rtype "comment" with commentId as rid, and
                    // other comments log the moment.
                    override fun onSendComment(content: String, commentId: String) {
                        val model = BriroViaModel().page("dt_blog").recom_id(moment?.recomId)
                        AnalyticsManager.getInstance().recordApi("/moment/", model)
                        if (commentSubComment != null && checkIsSameComment(commentSubComment!!, commentSubCommentPosition)) {
                            AnalyticsManager.getInstance().track(DotModel.create()
                                    .action("comment")
                                    .rtype("comment")
                                    .page("dt_blog")
                                    .blogUid(moment!!.member?.id)
                                    .rid(commentId)
                                    .blogId(moment!!.moment_id)
                                    .recomId(moment!!.recomId)
                                    .msg(content))
                        } else {
                            AnalyticsManager.getInstance().track(DotModel.create()
                                    .action("comment")
                                    .rtype("moment")
                                    .blogId(moment!!.moment_id)
                                    .page("dt_blog")
                                    .blogUid(moment!!.member?.id)
                                    .rid(moment!!.moment_id)
                                    .recomId(moment!!.recomId)
                                    .msg(content))
                        }
                    }
                },
                "dt_blog")
    }

    private fun initRecyclerView() {
        mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(id.recyclerView).layoutManager = mLayoutManager
        // The adapter receives the comment list and three listeners; the moment listener keeps
        // this.moment in step with the header item, and the comment listener edits commentList by
        // position.
        momentAdapter = MomentDetailAdapter(this, model, moment!!, commentList, deleteCommentFromPage,
                object : MomentItemView.OnClickViewListener {
                    override fun onClickLike(moment: Moment, position: Int) {
                        // Applied only when the callback's moment has the same id as the one
                        // shown.
                        if (this@MomentDetailActivity.moment != null && this@MomentDetailActivity.moment!!.moment_id == moment.moment_id) {
                            this@MomentDetailActivity.moment = moment
                            if (!findViewById<RecyclerView>(id.recyclerView).isComputingLayout) {
                                momentAdapter?.updateMoment(moment)
                            }
                        }
                    }

                    override fun onClickVideo(videoView: SampleCoverVideo, videoInfo: VideoInfo) {
                        val intent = Intent(context, VideoFullScreenActivity::class.java)
                        intent.putExtra("video_info", videoInfo)
                        // Request code 216 brings the playback progress back through
                        // onActivityResult.
                        startActivityForResult(intent, 216)
                    }

                    override fun onCommentMoment(moment: Moment, position: Int) {
                        findViewById<CommentInputView>(id.commentInputView)
                                .commentToMoment(this@MomentDetailActivity, moment.moment_id)
                    }

                    override fun onDeleteMoment(moment: Moment, position: Int) {
                        if (this@MomentDetailActivity.moment != null && this@MomentDetailActivity.moment!!.moment_id == moment.moment_id) {
                            this@MomentDetailActivity.moment = moment
                            // Sets the deletion flag and leaves through onBackPressed, so the flag
                            // reaches the caller's result.
                            deletedMoment = true
                            onBackPressed()
                        }
                    }

                    override fun onLaudMoment(moment: Moment, position: Int) {
                        if (this@MomentDetailActivity.moment != null && this@MomentDetailActivity.moment!!.moment_id == moment.moment_id) {
                            this@MomentDetailActivity.moment = moment
                            if (!findViewById<RecyclerView>(id.recyclerView).isComputingLayout) {
                                momentAdapter?.updateMoment(moment)
                            }
                        }
                    }

                    override fun onLoading(position: Int) {
                        findViewById<Loading>(id.loading).visibility = position
                    }

                    override fun onMomentDetail(moment: Moment, position: Int) {
                    }

                    override fun onSelectMoment(moment: Moment, position: Int) {
                    }
                },
                object : CommentItemView.OnClickViewListener {
                    override fun onCommentDetail(comment: MomentComment, position: Int) {
                        // Remembered for the 210 result; the detail page itself is not started
                        // here.
                        goCommentDetailPosition = position
                    }

                    override fun onCommentToSubComment(comment: MomentComment, position: Int) {
                        // A reply needs the comment's moment id; without one the user sees a toast
                        // and no reply target is stored.
                        if (StringUtils.isEmpty(comment.moment_id)) {
                            ToastUtils.showToast("操作失败，未获取到评论的动态id")
                            return
                        }
                        commentSubComment = comment
                        commentSubCommentPosition = position
                        // Stores the reply target for onCommentSuccess, then opens the input in
                        // reply mode with parent_id, or "0" when it is absent.
                        val replyHint = getString(R.string.comment_input_reply_comment_hint, comment.member?.nickname)
                        findViewById<CommentInputView>(id.commentInputView)
                                .commentToSubComment(this@MomentDetailActivity, comment.moment_id!!,
                                        comment.parent_id ?: "0", replyHint)
                    }

                    override fun onDelete(comment: MomentComment, position: Int) {
                        if (checkIsSameComment(comment, position)) {
                            // Deleting a comment removes it and its replies from the total, e.g.
                            // 10 - (2 + 1) = 7.
                            moment!!.comment_count -= (comment.comment_count + 1)
                            commentList.removeAt(position)
                            momentAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onLaudComment(comment: MomentComment, position: Int) {
                        if (checkIsSameComment(comment, position)) {
                            val commentForSubmit = commentList[position]
                            // Only the like state and the like count are copied onto the list's
                            // own entry.
                            commentForSubmit.is_like = comment.is_like
                            commentForSubmit.like_count = comment.like_count
                            momentAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onLoading(position: Int) {
                        findViewById<Loading>(id.loading).visibility = position
                    }

                    override fun onReplyToComment(comment: MomentComment, position: Int) {
                    }
                },
                object : MomentItemView.OnBlankListener {
                    override fun onMomentDetail(moment: Moment, position: Int) {
                    }
                })
        findViewById<RecyclerView>(id.recyclerView).adapter = momentAdapter

        // Pull-to-refresh is off; load-more is the only trigger, and it fetches the next comment
        // page.
        findViewById<RefreshLayout>(id.refreshView).setRefreshEnable(false)
        findViewById<RefreshLayout>(id.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                getCommentList()
            }
        })
        // Touching the list hides the keyboard and the input's extended layout; returning false
        // lets the list still handle the touch and scroll.
        findViewById<RecyclerView>(id.recyclerView).setOnTouchListener { _, _ ->
            ActivityHelper.hideSoftInput(this@MomentDetailActivity, null)
            findViewById<CommentInputView>(id.commentInputView).hideExtendLayout(false)
            false
        }
    }

    /**
     * Called from initView and again after the detail loads; the nickname comes from whichever
     * moment is current, and the left image leaves through onBackPressed with its usual checks.
     */
    private fun initTitleBar() {
        findViewById<TitleBar2>(id.titleBar)
                .setLeftImg(0)
                .setMiddleTitle(moment!!.member?.nickname)
        findViewById<TitleBar2>(id.titleBar)
                .view!!
                .findViewById<ImageView>(id.leftImg)
                .setOnClickListener {
                    onBackPressed()
                }
    }

    /**
     * Order matters: the adapter must exist before getData, since request callbacks reach it
     * through momentAdapter and would otherwise skip their updates.
     */
    private fun initView() {
        initTitleBar()
        initRecyclerView()
        initCommentInputView()
        getData()
    }

    /**
     * Runs after both first requests finish, and only when the intent asked for it; puts adapter
     * position 1 at the top with no offset.
     */
    private fun listScrollToCommentTitlePosition() {
        if (mIsScrollToCommentTitlePosition) {
            mLayoutManager?.scrollToPositionWithOffset(1, 0)
        }
    }

    /**
     * Example: with hot flags [true, true, false] the new comment lands at index 2 and pushes the
     * first normal comment to 3; an empty list simply receives it.
     */
    private fun notifyCommentListSetCreate(comment: MomentComment) {
        if (commentList.isEmpty()) {
            commentList.add(comment)
            momentAdapter?.notifyDataSetChanged()
        } else {
            // 新评论插在第一条非热门评论之前，全部为热门时追加到末尾
            var isAdded = false
            for (i in 0 .. commentList.size - 1) {
                if (!commentList[i].hot) {
                    commentList.add(i, comment)
                    isAdded = true
                    break
                }
            }
            if (!isAdded) {
                commentList.add(comment)
            }
            momentAdapter?.notifyDataSetChanged()
        }
    }
}
