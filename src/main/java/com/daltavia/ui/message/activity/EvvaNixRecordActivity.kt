/*
 * Shows a paged list of records fetched with getVideoEvvaNixChats, with pull-to-refresh, load-more
 * and an empty-state view. onCreate registers for EventBus, builds the views, loads the first page
 * with a loading indicator and resets the unread count for the VIDEO_BLIND_DATE conversation type.
 * Every request uses a cursor: "0" for a fresh load, or the timestamp of the last loaded item for
 * load-more. Each response or failure stops the loading and refresh indicators and then toggles
 * between the list and the empty view. While registered, EventABPost events show a top
 * notification when this activity is the top activity.
 */
package com.daltavia.ui.message.activity

import app.analytics.Analytics
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.AppUtils
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.message.adapter.EvvaNixRecordAdapter
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.view.common.ConversationEmptyDataView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import com.daltavia.view.common.TitleBar2
import me.daltavia.R as DaltaviaR
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.analytics3.AnalyticsSdk
import app.analytics2.SensorsTracker
import app.util5.logWarning

/**
 * 相亲记录
 */
class EvvaNixRecordActivity : Activity() {
    /**
     * Tag used by the log call in receiveAppBusMessage.
     */
    private val TAG = EvvaNixRecordActivity::class.java.simpleName
    private var recyclerAdapter: EvvaNixRecordAdapter? = null
    /**
     * Kept between events so each call to receiveTopNotificationMessage gets the previous view
     * back, and its return value replaces it.
     */
    private var topNotificationQueueView: TopNotificationQueueView? = null // 顶部通知弹框
    /**
     * Passed to the adapter in initRecyclerView; it is changed only in onResponse, which calls
     * notifyDataSetChanged after each change.
     */
    private val evvaNixRecordList = arrayListOf<FennoRiaMember>()
    /**
     * Assigned in onCreate before initRecyclerView, which reads it with !!.
     */
    private var context: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_liked_people)
        context = this
        // Paired with unregister in onDestroy; receiveAppBusMessage gets events only in between.
        EventBusManager.register(this)
        initTitleBar()
        initRecyclerView()
        initEmptyDataView()
        getEvvaNixRecord(true, true)

        // 清除未读数
        MessageManager.resetUnreadCount(ConversationType.VIDEO_BLIND_DATE.value)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    private fun initTitleBar() {
        // Falls back to a default title when the intent has no usable conversation_title extra.
        var titleName = intent.getStringExtra("conversation_title")
        if (StringUtils.isEmptyString(titleName)) titleName = "相亲记录"
        val titleBar = findViewById<TitleBar2>(DaltaviaR.id.titleBar)
                .setLeftImg(0)
                .setMiddleTitle(titleName)
                .view!!
        // The back arrow goes through onBackPressed, so it is tracked the same way as the system
        // back key.
        titleBar.findViewById<ImageView>(DaltaviaR.id.leftImg).setOnClickListener {
            onBackPressed()
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(DaltaviaR.id.recyclerView).layoutManager = LinearLayoutManager(this)
        recyclerAdapter = EvvaNixRecordAdapter(context!!, evvaNixRecordList, "page_blind_date_record")
        findViewById<RecyclerView>(DaltaviaR.id.recyclerView).adapter = recyclerAdapter
        findViewById<RefreshLayout>(DaltaviaR.id.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh restarts from cursor "0" and replaces the list, without the loading
                // dialog.
                getEvvaNixRecord(false, true)
            }

            override fun onLoadMore() {
                // Load-more appends the page after the last item's timestamp.
                getEvvaNixRecord(false, false)
            }
        })
    }

    private fun initEmptyDataView() {
        findViewById<ConversationEmptyDataView>(DaltaviaR.id.emptyDataView).setDescText("暂无数据")
        findViewById<ConversationEmptyDataView>(DaltaviaR.id.emptyDataView).setOnClickRefreshListener(object : ConversationEmptyDataView.OnClickRefreshListener {
            override fun onClickRefresh() {
                // The empty view is hidden before the retry; setEmptyView shows it again if the
                // list is still empty.
                findViewById<ConversationEmptyDataView>(DaltaviaR.id.emptyDataView).visibility = View.GONE
                getEvvaNixRecord(true, true)
            }
        })
    }

    private fun getEvvaNixRecord(showDialog: Boolean, init: Boolean) {
        // When showDialog is false, this also hides any loading indicator still showing.
        if (showDialog) findViewById<Loading>(DaltaviaR.id.loading).show() else findViewById<Loading>(DaltaviaR.id.loading).hide()
        // Example: a fresh load or an empty list sends "0"; load-more after an item with timestamp
        // t sends t, and a null timestamp also sends "0".
        val last: String = when (init || evvaNixRecordList.isEmpty()) {
            true -> {
                "0"
            }
            else -> {
                evvaNixRecordList.last().timestamp ?: "0"
            }
        }
        ApiManager.getInstance().getVideoEvvaNixChats(last).enqueue(object : Callback<List<FennoRiaMember>> {
            override fun onFailure(call: Call<List<FennoRiaMember>>, t: Throwable) {
                setRequestComplete()
                if (!ActivityUtils.isActivityValid(context)) return
                // A failure keeps the current items; only list versus empty view is decided again.
                setEmptyView(evvaNixRecordList)
            }

            override fun onResponse(call: Call<List<FennoRiaMember>>, response: Response<List<FennoRiaMember>>) {
                setRequestComplete()
                if (!ActivityUtils.isActivityValid(context)) return
                if (response.isSuccessful) {
                    // Only a fresh load clears, so a refresh replaces the list and load-more
                    // appends to it.
                    if (init) {
                        evvaNixRecordList.clear()
                    }
                    evvaNixRecordList.addAll(response.body()!!)
                    recyclerAdapter!!.notifyDataSetChanged()
                }
                // Also runs for unsuccessful HTTP responses, so an error shows the empty view only
                // when nothing was loaded before.
                setEmptyView(evvaNixRecordList)
            }
        })
    }

    private fun setRequestComplete() {
        findViewById<Loading>(DaltaviaR.id.loading).hide()
        findViewById<RefreshLayout>(DaltaviaR.id.refreshView).stopRefreshAndLoadMore()
    }

    private fun setEmptyView(list: List<FennoRiaMember>) {
        if (list.isEmpty()) {
            findViewById<ConversationEmptyDataView>(DaltaviaR.id.emptyDataView).visibility = View.VISIBLE
            findViewById<RecyclerView>(DaltaviaR.id.recyclerView).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(DaltaviaR.id.recyclerView).visibility = View.VISIBLE
            findViewById<ConversationEmptyDataView>(DaltaviaR.id.emptyDataView).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The analytics service may be missing; in that case resume tracking is skipped.
        val analytics: Analytics? = AnalyticsSdk.getService(Analytics::class.java)
        if (analytics != null) {
            analytics.onResumeContext(this)
        }
        SensorsTracker.instance.trackPage("相亲记录")
    }

    override fun onPause() {
        super.onPause()
        val analytics = AnalyticsSdk.getService(Analytics::class.java)
        analytics?.onPause(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed finishes the activity by default; the event is tracked after that.
        SensorsTracker.instance.trackDefaultEvent()
    }

    /**
     * Delivered on the main thread, so the handler can read and change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventABPost: EventABPost?) {
        logWarning(TAG, "receiveAppBusMessage :: baseLayout = ${findViewById<RelativeLayout>(DaltaviaR.id.baseLayout)}, eventAbPost = $eventABPost")
        // Events are ignored if they are null or the layout has no baseLayout to host the
        // notification.
        if (findViewById<RelativeLayout>(DaltaviaR.id.baseLayout) == null || eventABPost == null) return
        val activity = AppUtils.getTopActivity(this@EvvaNixRecordActivity)
        // A notification is shown only while this activity is the top activity; otherwise the
        // event is dropped here.
        if (activity !is EvvaNixRecordActivity) {
            return
        }
        topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventABPost, topNotificationQueueView, findViewById<RelativeLayout>(DaltaviaR.id.baseLayout))
    }
}
