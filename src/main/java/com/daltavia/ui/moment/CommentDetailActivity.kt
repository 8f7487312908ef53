/*
 * Shows one moment comment with its sub comments in a paged list, lets the user reply, like and
 * delete, and returns the edited comment to the caller. onCreate reads the serialized comment from
 * the intent, drops any sub comments it carried and builds the views. After that,
 * getSubCommentList fetches pages of level_two, using the id of the last fetched sub comment as
 * the cursor. The comment object is the shared state: the adapter callbacks, the input view
 * callback and the paging callback all change its level_two list and counters. postedSubComments
 * marks replies added on this page, so paging never uses them as a cursor and never adds them
 * twice. onBackPressed trims the list and sets the result before the activity finishes.
 */
package com.daltavia.ui.moment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.moment.adapter.CommentDetailAdapter
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.ui.moment.view.CommentInputView
import com.daltavia.ui.moment.view.CommentItemView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import com.daltavia.view.common.TitleBar2
import com.daltavia.common.utils.ActivityUtils as ActivityStackUtil
import app.analytics2.SensorsTracker
import app.util.ToastUtils
import com.daltavia.utils.LogUtils
import services.ServiceLocator
import services.page.lifecycle.PageLifecycleService
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import app.core.utils.activity.ActivityHelper
import api.ApiManager
import me.daltavia.R.id
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommentDetailActivity : Activity() {
    private val TAG: String = CommentDetailActivity::class.java.simpleName
    /**
     * Set in onCreate; later methods dereference it with !!, so they rely on onCreate having
     * finished early when the extra is missing.
     */
    private var comment: MomentComment? = null
    private var commentAdapter: CommentDetailAdapter? = null
    /**
     * Becomes true only when the parent comment itself is deleted, and is sent back as the
     * "deletedComment" extra.
     */
    private var deletedComment = false
    private var isSelfMoment = false
    /**
     * Returned by EventBusManager.receiveTopNotificationMessage and passed back in on the next
     * message, so later notifications reuse the same queue view.
     */
    private var topNotificationQueueView: TopNotificationQueueView? = null
    /**
     * Compared by reference when choosing the paging cursor and by id when filtering fetched
     * pages.
     */
    private val postedSubComments = ArrayList<MomentComment>()
    /**
     * The position is an index into level_two, not into the adapter. The result is true only when
     * the index is in range and the entry there has the same id. Example: with two sub comments,
     * position 2 gives false.
     */
    private fun checkIsSameComment(comment: MomentComment, position: Int): Boolean {
        return position >= 0 && position < (this.comment!!.level_two?.size
                ?: 0) && this.comment!!.level_two!![position].id == comment.id
    }

    private fun getSubCommentList() {
        // "0" asks the server for the first page.
        var commentId = "0"
        // The cursor comes only from fetched sub comments; if level_two is null or holds only
        // replies posted here, the request starts from "0".
        if (comment!!.level_two != null && comment!!.level_two!!.any { c -> postedSubComments.none { it === c } }) {
            // Continue paging after the last sub comment already loaded
            val subComment = comment?.level_two?.lastOrNull { c -> postedSubComments.none { it === c } }
            commentId = subComment?.id ?: "0"
            // Reached when the last fetched entry has no id or an id of "0". Paging then ends
            // without a request, since "0" would ask for the first page again.
            if (commentId == "0") {
                findViewById<Loading>(id.loading).hide()
                findViewById<RefreshLayout>(id.refreshView).stopLoadMore()
                return
            }
        }
        // Example: level_two = [A id "11", B id "12", P posted here] gives the cursor "12", and P
        // is ignored.
        ApiManager.getInstance().getSubComments(comment!!.id, commentId).enqueue(object :
            Callback<List<MomentComment>> {
            // The loading view is hidden first; if LoginChecker.check returns false, the callback
            // stops there.
            override fun onFailure(call: Call<List<MomentComment>>?, e: Throwable?) {
                findViewById<Loading>(id.loading).hide()
                if (!LoginChecker.check(this@CommentDetailActivity)) {
                    return
                }
                LogUtils.d(
                    TAG,
                    "getSubCommentList :: onFailure :: message = " + e?.message
                )
                findViewById<RefreshLayout>(id.refreshView).stopLoadMore()
            }

            override fun onResponse(
                call: Call<List<MomentComment>>?,
                response: Response<List<MomentComment>>?
            ) {
                findViewById<Loading>(id.loading).hide()
                if (!LoginChecker.check(this@CommentDetailActivity)) {
                    return
                }
                // A response that is not successful only logs the error message, and the list
                // stays as it was.
                if (response!!.isSuccessful) {
                    // Null on the first page, because onCreate clears level_two.
                    if (comment!!.level_two == null) {
                        comment!!.level_two = ArrayList()
                    }
                    // Replies posted on this page are already in the list, so a page that
                    // reaches them does not add them twice.
                    comment!!.level_two!!.addAll(response.body()!!.filter { c -> postedSubComments.none { it.id == c.id } })
                    commentAdapter?.notifyDataSetChanged()
                } else {
                    LogUtils.d(
                        TAG,
                        "getSubCommentList :: onResponse :: error = " + ApiManager.getErrorMessage(this@CommentDetailActivity, response)
                    )
                }
                // Runs for both successful and failed HTTP responses, so the load-more state
                // always ends here.
                findViewById<RefreshLayout>(id.refreshView).stopLoadMore()
            }
        })
    }

    private fun initCommentInputView() {
        // Uses COMMENT_TO_SUBCOMMENT mode with the moment id and parent id of the shown comment,
        // or "0" when either is missing.
        findViewById<CommentInputView>(id.commentInputView).setView(
            this,
            comment?.moment_id ?: "0",
            comment?.parent_id ?: "0",
            CommentInputView.Model.COMMENT_TO_SUBCOMMENT,
            object : CommentInputView.OnClickViewListener {
                // A new reply is appended at the end, and a later load-more pages on from the last loaded one.
                override fun onCommentSuccess(comment: MomentComment, firstMomentCommentText: String?) {
                    if (this@CommentDetailActivity.comment!!.level_two == null) {
                        this@CommentDetailActivity.comment!!.level_two = ArrayList()
                    }
                    this@CommentDetailActivity.comment!!.level_two!!.add(comment)
                    // The reference is kept so getSubCommentList can skip this reply as a cursor
                    // and drop its fetched copy by id.
                    postedSubComments.add(comment)
                    // comment_count tracks sub comments; onDelete lowers it again.
                    this@CommentDetailActivity.comment!!.comment_count += 1
                    commentAdapter?.notifyDataSetChanged()
                }

                override fun onSendComment(content: String, commentId: String) {
                    super.onSendComment(content, commentId)
                }
            }, "dt_comment_detail"
        )
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(id.recyclerView).layoutManager = layoutManager
        // Passed to the adapter unchanged and may be null.
        val deleteCommentFromPage = intent?.getStringExtra("delete_comment_from_page")
        // Built only after onCreate has set comment, because comment!! would throw otherwise.
        commentAdapter = CommentDetailAdapter(
            this,
            comment!!,
            isSelfMoment,
            deleteCommentFromPage,
            object : CommentItemView.OnClickViewListener {
                override fun onCommentToSubComment(comment: MomentComment, position: Int) {
                    // This check guards the moment_id!! below.
                    if (StringUtils.isEmpty(comment.moment_id)) {
                        ToastUtils.showToast("操作失败，未获取到评论的动态id")
                        return
                    }
                    findViewById<CommentInputView>(id.commentInputView).commentToSubComment(
                        this@CommentDetailActivity, comment.moment_id!!,
                        comment.parent_id ?: "0", getString(R.string.comment_input_edit_text_hint)
                    )
                }

                override fun onDelete(comment: MomentComment, position: Int) {
                    // Deleting the parent closes the page, and onBackPressed carries
                    // deletedComment back to the caller.
                    if (position == 0 &&
                        comment.id == this@CommentDetailActivity.comment!!.id
                    ) {
                        deletedComment = true
                        onBackPressed()
                        return
                    }
                    // Position 0 is the parent comment, sub comments start at 1
                    if (checkIsSameComment(comment, position - 1)) {
                        // Example: position 3 removes level_two[2] and lowers comment_count by
                        // one; nothing changes if the ids differ.
                        this@CommentDetailActivity.comment?.comment_count =
                            this@CommentDetailActivity.comment!!.comment_count - 1
                        this@CommentDetailActivity.comment?.level_two?.removeAt(position - 1)
                        commentAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onLaudComment(comment: MomentComment, position: Int) {
                    var likedComment: MomentComment? = null
                    // Position 0 with the parent's id targets the parent; other positions map to
                    // level_two[position - 1].
                    if (position == 0 &&
                        comment.id == this@CommentDetailActivity.comment!!.id
                    ) {
                        likedComment = this@CommentDetailActivity.comment!!
                    } else if (checkIsSameComment(comment, position - 1)) {
                        likedComment = this@CommentDetailActivity.comment!!.level_two!![position - 1]
                    }
                    // Copies the like state reported by the item view onto the stored comment; if
                    // neither check matched, only the redraw happens.
                    likedComment?.is_like = comment.is_like
                    likedComment?.like_count = comment.like_count
                    commentAdapter?.notifyDataSetChanged()
                }

                override fun onCommentDetail(comment: MomentComment, position: Int) {}
                override fun onReplyToComment(comment: MomentComment, position: Int) {
                    // This check guards the member!! below.
                    if (comment.member == null) {
                        ToastUtils.showToast("操作失败，未获取到回复人id")
                        return
                    }
                    val hint = getString(
                        R.string.comment_input_reply_comment_hint,
                        comment.member!!.nickname
                    )
                    // A missing moment id is reported the same way as in onCommentToSubComment.
                    if (StringUtils.isEmpty(comment.moment_id)) {
                        ToastUtils.showToast("操作失败，未获取到评论的动态id")
                        return
                    }
                    findViewById<CommentInputView>(id.commentInputView).replayToComment(
                        this@CommentDetailActivity, comment.moment_id!!,
                        comment.parent_id
                            ?: "0", comment.member!!.id ?: "", hint
                    )
                }

                // Lets the adapter show or hide the page's loading view.
                override fun onLoading(visibility: Int) {
                    findViewById<Loading>(id.loading).visibility = visibility
                }
            }
        )
        findViewById<RecyclerView>(id.recyclerView).adapter = commentAdapter
        // Pull to refresh is off; the layout is used only for load-more.
        findViewById<RefreshLayout>(id.refreshView).setRefreshEnable(false)
        findViewById<RefreshLayout>(id.refreshView).setOnRefreshListener(object :
            RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                getSubCommentList()
            }

            override fun onRefresh() {}
        })
        // Returning false leaves the touch to the list, so scrolling still works after the
        // keyboard is hidden.
        findViewById<RecyclerView>(id.recyclerView).setOnTouchListener { _, _ ->
            ActivityHelper.hideSoftInput(this@CommentDetailActivity, null)
            findViewById<CommentInputView>(id.commentInputView).hideExtendLayout(false)
            false
        }
    }

    private fun initTitleBar() {
        findViewById<TitleBar2>(id.titleBar).setLeftImg(0).setMiddleTitle("评论")
        findViewById<TitleBar2>(id.titleBar).view!!.findViewById<ImageView>(id.leftImg)
            .setOnClickListener { onBackPressed() }
    }

    private fun initView() {
        initTitleBar()
        initRecyclerView()
        initCommentInputView()
        // Shown before the first request; the early return in getSubCommentList and both callbacks
        // hide it.
        findViewById<Loading>(id.loading).show()
        getSubCommentList()
    }

    override fun onBackPressed() {
        // When the input's extended layout is open, a back press only closes it.
        val extendLayoutExtend = findViewById<CommentInputView>(id.commentInputView).isExtendLayoutVisible()

        if (extendLayoutExtend) {
            findViewById<CommentInputView>(id.commentInputView).hideExtendLayout(false)
            return
        }
        // Only the first three sub comments are handed back to the caller
        if ((comment?.level_two?.size ?: 0) > 3) {
            val lists: ArrayList<MomentComment> = ArrayList()
            for (i in 0..2) {
                lists.add(comment!!.level_two!![i])
            }
            comment!!.level_two = lists
        }
        val intent = Intent()
        intent.putExtra("deletedComment", deletedComment)
        // The comment is sent even when deletedComment is true.
        intent.putExtra("backComment", comment)
        // Set before super.onBackPressed, so the caller receives it when the activity finishes.
        setResult(RESULT_OK, intent)
        super.onBackPressed()
        SensorsTracker.instance.trackPageExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_detail)
        // Registered before the null check; when finish() is called below, onDestroy still runs
        // and unregisters.
        EventBusManager.register(this)
        comment = intent.getSerializableExtra("comment") as? MomentComment
        if (comment == null) {
            finish()
            return
        }
        // Sub comments carried in the intent are dropped, so the list is built only from server
        // pages starting at "0".
        comment?.level_two = null
        // Passed to the adapter in initRecyclerView; defaults to false when the extra is absent.
        isSelfMoment = intent.getBooleanExtra("isSelfMoment", false)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        val pageService = ServiceLocator.getService(
            PageLifecycleService::class.java
        )
        // getService may return null, and the call is skipped then.
        pageService?.onPagePause(this)
    }

    override fun onResume() {
        super.onResume()
        val pageService = ServiceLocator.getService(
            PageLifecycleService::class.java
        )
        pageService?.onPageResume(this)
        val sensors = SensorsTracker.instance
        // referPage is cleared before trackPageEnter, so this entry is recorded without a
        // referring page.
        sensors.referPage = ""
        sensors.trackPageEnter("二级评论页")
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Touches that no child view consumes close the soft keyboard.
        ActivityHelper.hideSoftInput(this, null)
        return super.onTouchEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        LogUtils.d(
            TAG,
            "receiveAppBusMessage :: baseLayout = " + findViewById<RelativeLayout>(
                id.baseLayout
            ) + ", eventAbPost = " + eventAbPost
        )
        // A notification is shown only while the base layout exists, the event is non-null and
        // this activity is on top of the stack.
        if (findViewById<RelativeLayout>(id.baseLayout) != null && eventAbPost != null &&
            ActivityStackUtil.getTopActivity(this) === this
        ) {
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(
                this,
                eventAbPost,
                topNotificationQueueView, findViewById(id.baseLayout)
            )
        }
    }
}
