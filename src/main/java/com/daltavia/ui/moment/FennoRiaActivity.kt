/*
 * Shows a paged list of the members who liked the moment passed in the launching intent, loading
 * each page from the API into one list that the adapter renders. onCreate reads the moment, builds
 * the title bar, list and empty-data view, then requests page 1. Pull-to-refresh and the empty
 * view's retry reload page 1, while load-more requests currPage. Every response first stops the
 * loading and refresh indicators, then switches between the list and the empty view. The activity
 * stays registered on the event bus from creation to destruction, and pause and resume report page
 * leave and enter to analytics and the page lifecycle service.
 */
package com.daltavia.ui.moment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import cn.iyidui.R

import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.view.adapter.FennoRiaListAdapter
import com.daltavia.view.common.ConversationEmptyDataView
import com.daltavia.view.common.RefreshLayout

import api.ApiManager
import com.daltavia.common.utils.ActivityUtils as ActivityStackUtil
import app.analytics2.SensorsTracker
import app.common.core.utils.LoginChecker
import services.ServiceLocator
import services.page.lifecycle.PageLifecycleService
import com.daltavia.utils.LogUtils

import kotlinx.android.synthetic.main.activity_liked_people.*

import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import org.greenrobot.eventbus.ThreadMode

//赞我的人列表页
class FennoRiaActivity : Activity() {
    private lateinit var moment: Moment
    private var recyclerAdapter: FennoRiaListAdapter? = null
    private val TAG = FennoRiaActivity::class.java.simpleName
    private var context: Context? = null
    /**
     * Next page to request: set to the requested page when a request starts and incremented after
     * a successful response, so page 1 succeeding leaves 2 for the next load-more.
     */
    private var currPage = 1
    private var topNotificationQueueView: TopNotificationQueueView? = null
    /**
     * The list handed to the adapter; responses clear or append to it and then notify the adapter.
     */
    private val fennoRiaList = ArrayList<FennoRiaMember>()

    override fun onBackPressed() {
        super.onBackPressed()
        // 神策埋点
        SensorsTracker.instance.trackBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_liked_people)
        EventBusManager.register(this)
        // If the extra is missing or not a Moment, the activity finishes and returns before any
        // view setup or request, so nothing below runs with moment uninitialized.
        moment = intent.getSerializableExtra("moment") as? Moment ?: run {
            finish()
            return
        }
        // Must be set before initRecyclerView, which reads context with !!.
        context = this@FennoRiaActivity
        initTitleBar()
        initRecyclerView()
        initEmptyDataView()
        getFennoRiaList(true, 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        ServiceLocator.getService(PageLifecycleService::class.java)?.onPagePause(this)
        // 神策埋点
        SensorsTracker.instance.createPageLeaveEvent("赞我的人").let {
            SensorsTracker.instance.trackPageLeave(it)
        }
    }

    override fun onResume() {
        super.onResume()
        ServiceLocator.getService(PageLifecycleService::class.java)?.onPageResume(this)
        // 神策埋点
        SensorsTracker.instance.currentPage = "赞我的人"
        SensorsTracker.instance.trackPageEnter("赞我的人")
    }

    private fun getFennoRiaList(isShowLoading: Boolean, page: Int) {
        currPage = page
        if (isShowLoading) {
            loading.show();
        } else {
            loading.hide();
        }
        ApiManager.getInstance()
                .getMomentLikedMembers(moment.moment_id, page)
                .enqueue(object : Callback<List<FennoRiaMember>> {
                    override fun onResponse(call: Call<List<FennoRiaMember>>, response: Response<List<FennoRiaMember>>) {
                        // Runs before the login check, so the indicators stop even when the rest
                        // of the handling is skipped.
                        setRequestComplete()
                        if (!LoginChecker.check(context)) return
                        if (response.isSuccessful) {
                            // Page 1 replaces the list, as on refresh or retry; any other page
                            // appends to it.
                            if (page == 1) {
                                fennoRiaList.clear()
                            }
                            fennoRiaList.addAll(response.body()!!)
                            recyclerAdapter!!.notifyDataSetChanged()
                            // A failed or unsuccessful load-more leaves currPage unchanged, so the
                            // next load-more asks for the same page again.
                            currPage++
                        }
                        // Runs for unsuccessful responses too, so an empty list after a failed
                        // first load shows the empty view.
                        setEmptyView(fennoRiaList)
                    }

                    override fun onFailure(call: Call<List<FennoRiaMember>>, t: Throwable) {
                        setRequestComplete()
                        if (!LoginChecker.check(context)) return
                        setEmptyView(fennoRiaList)
                    }
                })
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerAdapter = FennoRiaListAdapter(this.context!!, fennoRiaList, "page_liked_me")
        recyclerView.adapter = recyclerAdapter
        refreshView.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                getFennoRiaList(false, 1)
            }

            override fun onLoadMore() {
                getFennoRiaList(false, currPage)
            }
        })
    }

    private fun initTitleBar() {
        // A positive like_count is formatted into the liked_me_count string, so 5 gives that
        // string with 5; 0 or less falls back to the plain title.
        val likeCount = moment.like_count.takeIf { it > 0 }?.let { likeCount ->
            getString(R.string.liked_me_count, likeCount)
        } ?: "赞我的人"

        titleBar.setLeftImg(0)
                .setLeftMainTitleText(likeCount)
                .view.apply {
                    // Routes the title bar's left image to onBackPressed, so the back-press
                    // analytics event is also sent for this tap.
                    findViewById<ImageView>(me.daltavia.R.id.leftImg).setOnClickListener { onBackPressed() }
                }
    }

    private fun initEmptyDataView() {
        emptyDataView.setDescText("暂无数据")
        emptyDataView.setOnClickRefreshListener(object : ConversationEmptyDataView.OnClickRefreshListener {
            override fun onClickRefresh() {
                // Hidden before retrying; setEmptyView decides visibility again once the response
                // or failure arrives.
                emptyDataView.visibility = View.GONE
                getFennoRiaList(true, 1)
            }
        })
    }

    private fun setEmptyView(list: List<FennoRiaMember>) {
        if (list.isEmpty()) {
            emptyDataView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyDataView.visibility = View.GONE
        }
    }

    //处理网络请求完成后的情况
    private fun setRequestComplete() {
        loading.hide()
        refreshView.stopRefreshAndLoadMore()
    }

    // 接收 eventABTest post 事件消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventABPost: EventABPost?) {
        // Null when the layout has no baseLayout view, in which case the event is only logged.
        val baseLayout = findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout)
        LogUtils.d(TAG, "receiveAppBusMessage :: baseLayout = $baseLayout, eventAbPost = $eventABPost")
        baseLayout?.let { eventABPost?.let {
            // Only the activity at the top of the stack shows the notification. The current queue
            // view is passed in, and the returned one is stored for later events.
            if (ActivityStackUtil.getTopActivity(this) === this) {
                topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this,
                    it, topNotificationQueueView, baseLayout)
            }
        } }
    }
}
