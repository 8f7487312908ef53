/*
 * Shows a paged list of reply notifications and lets the user open the moment input page to reply
 * to one of them. Paging is keyed by the id of the last loaded item, and a refresh starts again
 * from "0". The list lives in one ArrayList that the adapter shares, so each response changes that
 * list in place and then notifies the adapter. When a reply is opened, the tapped row view is kept
 * so a scroll offset can be worked out from its screen position, and onResume scrolls back by that
 * offset. The activity registers with the event bus in onCreate and unregisters in onDestroy.
 */
package com.daltavia.ui.home

import app.analytics.Analytics
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.AppUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.business.moment.view.input.MomentInputTextView
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.home.adapter.ReplyNotificationListAdapter
import com.daltavia.ui.moment.bean.ReplyNotification
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.view.ReplyInputView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import com.daltavia.view.common.TitleBar2
import app.util3.MomentViewUtils
import app.moment.event.EventMarker
import keyboard.Unregisterable
import com.daltavia.common.utils.ActivityUtils as ActivityStateUtils
import app.util5.logWarning
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.analytics2.SensorsTracker

class CommentReplyActivity : Activity() {
    private val TAG = CommentReplyActivity::class.java.simpleName
    /**
     * Set in onCreate before initView runs; initRecyclerView passes it to the adapter with !!, so
     * that order must hold.
     */
    private var context: Context? = null
    private var recyclerAdapter: ReplyNotificationListAdapter? = null
    /**
     * The adapter receives this same instance, so paging changes it in place and never replaces
     * it.
     */
    private val replyNotificationList = ArrayList<ReplyNotification>() // 展示的列表
    private var mKeyboardEvent: Unregisterable? = null
    /**
     * Set only when the reply page is opened for a row, and cleared in onResume once a scroll has
     * been undone; getScrollOffsetY measures this view.
     */
    private var mClickedView: View? = null
    /**
     * A positive value scrolls the content up, and onResume scrolls by its negative to restore the
     * position.
     */
    private var mScrollOffsetY = 0 // 需要滑动的距离
    private var topNotificationQueueView: TopNotificationQueueView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.activity_comment_reply)
        context = this
        EventBusManager.register(this)
        initView()
        // Clears the notification conversation's unread count every time this screen is created.
        MessageManager.resetUnreadCount(
            ConversationType.NOTIFICATION.value
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
        mKeyboardEvent?.unregister()
    }

    override fun onPause() {
        super.onPause()
        val analytics = AnalyticsSdk.getService(Analytics::class.java)
        analytics?.onPause(this)
        // Uses the same page label that onResume passes to trackPageStart, so start and end events
        // pair up.
        SensorsTracker.instance.trackPageEnd(SensorsTracker.instance.getPageName("互动通知"))
    }

    override fun onResume() {
        super.onResume()
        val analytics = AnalyticsSdk.getService(Analytics::class.java)
        analytics?.onResumeContext(this)

        SensorsTracker.instance.currentPage = "互动通知"
        SensorsTracker.instance.trackPageStart("互动通知")

        // 重置滑动位置
        if (mScrollOffsetY != 0) {
            // Undoes an earlier scroll: an offset of 300 becomes smoothScrollBy(0, -300). The
            // offset is reset below, so a second resume does not scroll again.
            findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollBy(0, -mScrollOffsetY)
            mClickedView = null
        }
        mScrollOffsetY = 0
    }

    override fun onBackPressed() {
        // Back first collapses the reply input's extended layout while the input is visible, and
        // only otherwise leaves the screen.
        if (findViewById<ReplyInputView>(R.id.commentInputView).visibility == View.VISIBLE) {
            findViewById<ReplyInputView>(R.id.commentInputView).hideExtendLayout(true)
        } else {
            super.onBackPressed()
            SensorsTracker.instance.trackDefaultEvent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventABPost: EventABPost?) {
        logWarning(TAG, "receiveAppBusMessage :: baseLayout = ${findViewById<RelativeLayout>(R.id.baseLayout)}, eventAbPost = $eventABPost")
        if (findViewById<RelativeLayout>(R.id.baseLayout) != null && eventABPost != null) {
            // Only the topmost activity shows the banner. The returned queue view is stored so
            // later messages reuse it instead of creating a new one.
            if (AppUtils.getTopActivity(this) === this)
                topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventABPost, topNotificationQueueView, findViewById(R.id.baseLayout))
        }
    }

    // 输入框显示时，需要上滑一定高度，避免看不到关键信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveInputViewVisibleEvent(eventMarker: EventMarker?) {
        val fromPage: String? = null
        val showHeight: Int? = null
        logWarning(TAG, "receiveInputViewVisibleEvent :: fromPage = $fromPage, showHeight = $showHeight")
        if (ActivityStateUtils.isAlive(this)) {
            if (fromPage == TAG) {
                // 计算需要滑动的距离
                mScrollOffsetY = getScrollOffsetY(showHeight ?: 0)
                if (mScrollOffsetY < 0) {
                    // 上滑，判断是否可以滑动
                    if (findViewById<RecyclerView?>(R.id.recyclerView)?.canScrollVertically(-1) != true) mScrollOffsetY = 0
                } else if (mScrollOffsetY > 0) {
                    // 下滑，判断是否可以滑动
                    if (findViewById<RecyclerView?>(R.id.recyclerView)?.canScrollVertically(1) != true) mScrollOffsetY = 0
                }

                // 执行滑动
                if (mScrollOffsetY != 0) {
                    findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollBy(0, mScrollOffsetY)
                }
            }
        }
    }

    /**
     * Returns the clicked view's top edge in screen coordinates, or 0 when no view is stored,
     * because the array starts zeroed.
     */
    private fun getClickedItemY(): Int {
        val location = IntArray(2)
        mClickedView?.getLocationOnScreen(location)
        return location[1]
    }

    // 初始化显示布局
    private fun initView() {
        initTitleBar()
        initRecyclerView()
        // The first load is a refresh that also shows the full-screen loading view.
        getReplyNotificationList(true, true)
    }

    private fun initTitleBar() {
        val conversationTitle = intent.getStringExtra("conversation_title")
        // Falls back to the default title when the intent extra is missing or empty.
        val newTitle = if (StringUtils.isEmptyString(conversationTitle)) "互动通知" else conversationTitle
        findViewById<TitleBar2>(R.id.titleBar).apply {
            setLeftImg(0)
            setMiddleTitle(newTitle)
            view!!.findViewById<ImageView>(R.id.leftImg).setOnClickListener {
                onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@CommentReplyActivity)
            recyclerAdapter = ReplyNotificationListAdapter(this@CommentReplyActivity.context!!, replyNotificationList, object : ReplyNotificationListAdapter.ActionListener {
                override fun onItemClick(notification: ReplyNotification, position: Int, view: View?) {
                    // 回复
                    val momentComment = notification.moment_comment
                    // A reply cannot be addressed without the moment id, so only a toast is shown;
                    // the click is still tracked below.
                    if (StringUtils.isEmptyString(momentComment?.moment_id)) {
                        ToastUtil.showResId(cn.iyidui.R.string.moment_toast_reply_comment_fail)
                    } else {
                        // A reply needs the commenter's id, and the input hint is built from the
                        // commenter's nickname.
                        if (!StringUtils.isEmptyString(notification.member?.id)) {
                            val hintMessage = getString(cn.iyidui.R.string.comment_input_reply_comment_hint, notification.member!!.nickname)
                            // Only the moment id is filled in; the comment to reply to is passed
                            // separately as "comment".
                            val moment = Moment().apply { moment_id = momentComment?.moment_id }
                            Router.build("/moment/input")
                                    .addParameter("from_page", TAG)
                                    .addParameter("moment", moment)
                                    .addParameter("moment_position", -1)
                                    .addParameter("comment", notification.moment_comment)
                                    .addParameter("comment_model", MomentInputTextView.CommentTarget.REPLY_TO_COMMENT)
                                    .addParameter("edit_hint_text", hintMessage)
                                    .addParameter("is_emoji_status", false)
                                    .addParameter("recom_stat_page", "interactive_notification")
                                    .addParameter("recom_stat_id", null)
                                    .addParameter("rid", moment.member?.id)
                                    .addParameter("exp_id", moment.exptRecomId)
                                    .execute()

                            // Kept for getScrollOffsetY, which measures where this row sits on
                            // screen.
                            mClickedView = view
                        }
                    }

                    // Tracked on every item click, whether or not the reply page was opened.
                    SensorsTracker.instance.apply {
                        trackEvent(
                            "mutual_click_template",
                            SensorsModel.build().mutual_object_ID(notification.moment_comment?.member?.id).mutual_object_status(notification.moment_comment?.member?.onlineState)
                                    .mutual_click_type("评论").mutual_object_type("moment").mutual_click_refer_page(getReferPage()).element_content("回复")
                        )
                    }
                }

                override fun onLoading(status: Int) {
                    // The status is applied directly as the visibility, so the adapter must pass
                    // View visibility constants.
                    this@CommentReplyActivity.findViewById<Loading>(R.id.loading).visibility = status
                }
            })
            adapter = recyclerAdapter
        }
        findViewById<RefreshLayout>(R.id.refreshView).apply {
            setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // A pull-to-refresh reloads from the first page and skips the full-screen
                    // loading view.
                    getReplyNotificationList(true, false)
                }

                override fun onLoadMore() {
                    // Load-more continues from the last loaded id.
                    getReplyNotificationList(false, false)
                }
            })
        }
    }

    /**
     * Requests one page and either replaces or extends the list. lastId is "0" on a refresh or
     * when the list is empty, and otherwise the last item's id: with 20 items whose last id is
     * "981", the next request sends "981". A "0" response clears the list first, so a refresh
     * replaces it and load-more appends. On failure the list is left as it is. Both callbacks stop
     * every spinner before checking whether the activity is alive.
     */
    private fun getReplyNotificationList(isRefresh: Boolean, showLoading: Boolean) {
        if (showLoading) findViewById<Loading>(R.id.loading).show() else findViewById<Loading>(R.id.loading).hide()
        val lastId = if (isRefresh || replyNotificationList.isEmpty()) "0" else replyNotificationList.last().id
        logWarning(TAG, "getReplyNotificationList :: lastId = $lastId")
        ApiManager.getInstance().getChatNotifications(lastId).enqueue(object : Callback<List<ReplyNotification>> {
            override fun onResponse(call: Call<List<ReplyNotification>>, response: Response<List<ReplyNotification>>) {
                setRequestComplete()
                // The callback can arrive after the activity has finished, so the list and views
                // are only touched while it is alive.
                if (ActivityUtils.isActivityAlive(context)) {
                    if (response.isSuccessful) {
                        if (lastId == "0") replyNotificationList.clear()
                        replyNotificationList.addAll(response.body()!!)
                        recyclerAdapter!!.notifyDataSetChanged()
                    }
                    // Runs even for an unsuccessful response, so the empty state matches whatever
                    // the list holds.
                    setEmptyView(replyNotificationList)
                }
            }

            override fun onFailure(call: Call<List<ReplyNotification>>, t: Throwable) {
                setRequestComplete()
                if (ActivityUtils.isActivityAlive(context)) {
                    setEmptyView(replyNotificationList)
                }
            }
        })
    }

    /**
     * Stops both the full-screen loading view and the refresh and load-more indicators, whatever
     * the result.
     */
    private fun setRequestComplete() {
        findViewById<Loading>(R.id.loading).hide()
        findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()
    }

    // 展示无数据提示
    private fun setEmptyView(list: List<ReplyNotification?>) {
        // Exactly one of the empty layout and the list is visible at a time.
        if (list.isEmpty()) {
            findViewById<LinearLayoutCompat>(R.id.emptyDataLayout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            findViewById<LinearLayoutCompat>(R.id.emptyDataLayout).visibility = View.GONE
        }
    }

    // 计算滑动距离
    private fun getScrollOffsetY(inputShowHeight: Int): Int {
        // 点击的评论 相对于整个屏幕的位置
        var offsetY = 0
        // Returns 0 unless a row was clicked and the input height is positive. bottomHeight is the
        // space below the clicked row: screen height minus the navigation bar, the row's height
        // and the row's top Y.
        if (mClickedView != null && inputShowHeight > 0) {
            // 输入框容器顶部，相对于底部的Y
            val bottomHeight = MomentViewUtils.getScreenHeight(this) - DisplayUtils.getNavigationBarHeight(this) - (mClickedView?.height ?: 0) - getClickedItemY()
            logWarning(TAG, "getScrollOffsetY :: screenHeight = ${MomentViewUtils.getScreenHeight(this) - DisplayUtils.getNavigationBarHeight(this)}, clickedViewHeight = ${mClickedView?.height}, clickedItemY = ${getClickedItemY()}," +
                    " bottomHeight = $bottomHeight")
            // Example: screen 2000, navigation bar 100, row height 200 and row top at 1200 give
            // bottomHeight 500. An input 800 high then gives 300, which scrolls the content up by
            // 300. A negative result means the row is already clear of the input.
            offsetY = inputShowHeight - bottomHeight
            logWarning(TAG, "getScrollOffsetY :: inputShowHeight = $inputShowHeight, bottomHeight = $bottomHeight, scrollOffsetY = $offsetY")
        }
        return offsetY
    }
}
