/*
 * Shows a two-column grid of live status entries that is fetched page by page, supports
 * pull-to-refresh and load-more, and toggles between the grid and an empty view. onCreate sets up
 * the views and then requests page 1. Each response is merged into evvaNixMomentList, and the
 * adapter holds that same list instance, so notifyDataSetChanged reflects the merged data. When
 * the first recommended entry appears, a placeholder item is inserted once before it, and after
 * that load-more stays off until a refresh resets the insertion flags. The activity also forwards
 * top notifications from the event bus and reports page, stay-time and exposure events on resume
 * and pause.
 */
package com.daltavia.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.home.adapter.EvvaNixMomentAdapter
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.live.video.bean.LiveVideoRoom
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.view.common.RefreshLayout
import app.source.SourceManager
import app.AppUtils
import app.analytics.Analytics
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.util5.PrefUtils
import app.logging.Logger
import api.ApiManager
import cn.iyidui.R
import kotlinx.android.synthetic.main.activity_bind_date_moment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvvaNixMomentActivity : AppCompatActivity() {

    /**
     * Stays null until onCreate assigns this. The response callbacks check it with isValidContext
     * before they touch any view.
     */
    private var context: Context? = null
    private val TAG = EvvaNixMomentActivity::class.java.simpleName
    private var initScrollState: Boolean = false
    private var recyclerAdapter: EvvaNixMomentAdapter? = null
    private var topNotificationQueueView: TopNotificationQueueView? = null
    /**
     * Holds the next page to request. getEvvaNixMoment sets it to the requested page and adds one
     * after a non-empty successful merge, so onLoadMore continues from there.
     */
    private var currPage: Int = 1
    /**
     * The shown code never reassigns this list, and the adapter is built on the same instance, so
     * every add or clear here is what the grid renders.
     */
    private var evvaNixMomentList = ArrayList<LiveStatus>()
    /**
     * Keeps only the batch from the previous response, so each new batch is compared against that
     * batch alone.
     */
    private var mTempNoRepetitionList = ArrayList<LiveStatus>()
    private var recommendManager = GridLayoutManager(this@EvvaNixMomentActivity, 2)
    private var isExperience = false

    /**
     * Index of the first entry whose video_room_info.is_recommend is 1, or -1 while none has been
     * found.
     */
    private var insertIndex = -1
    /**
     * Becomes true once the placeholder is inserted. It stops a second insertion and also keeps
     * load-more disabled through setRequestComplete.
     */
    private var hasInsertItem = false
    private val currentMember: CurrentMember? = ExtCurrentMember.mine(context)
    private var v3Configuration: V3Configuration? = PrefUtils.getV3Configuration(context)

    /**
     * 获取缘分直播列表 初始化传1
     */
    private fun getEvvaNixMoment(isLoading: Boolean, page: Int) {
        currPage = page
        if (isLoading) {
            loading.show()
        } else {
            loading.hide()
        }
        // The second argument is true only for a reload of page 1 without the spinner, which is
        // what onRefresh issues.
        ApiManager.getInstance().getLiveStatusList(page, !isLoading && page == 1, "").enqueue(object : Callback<List<LiveStatus>?> {
            override fun onFailure(call: Call<List<LiveStatus>?>, t: Throwable) {
                // Completion runs before the context check, so the spinner and the refresh state
                // are reset even if the method then returns early.
                setRequestComplete()
                if (!ActivityUtils.isValidContext(context)) return
                setEmptyView(evvaNixMomentList)
            }

            override fun onResponse(call: Call<List<LiveStatus>?>, response: Response<List<LiveStatus>?>) {
                if (!ActivityUtils.isValidContext(context)) return
                if (response.isSuccessful) {
                    // Page 1 starts from scratch, so both the list and the duplicate memory are
                    // cleared before the merge.
                    if (page == 1) {
                        evvaNixMomentList.clear()
                        mTempNoRepetitionList.clear()
                    }
                    // 过滤服务器返回的重复数据
                    var tempNoRepetitionList = ArrayList(response.body() ?: emptyList())
                    // removeAll uses LiveStatus equality. For example, if the previous batch was
                    // [A,B,C] and this one is [C,D], only [D] is kept and becomes the new memory.
                    if (!tempNoRepetitionList.isEmpty()) tempNoRepetitionList.removeAll(mTempNoRepetitionList)
                    mTempNoRepetitionList.clear()
                    mTempNoRepetitionList.addAll(tempNoRepetitionList)
                    evvaNixMomentList.addAll(tempNoRepetitionList)
                    if (!evvaNixMomentList.isEmpty()) {
                        if (evvaNixMomentList.size > 0) {
                            recyclerView.visibility = View.VISIBLE
                        }

                        // The empty view is hidden when any entry is a friend live or when the
                        // last entry has newhandler_status 2. Otherwise it stays visible under the
                        // grid.
                        var isFriendLiveIsSize = evvaNixMomentList.firstOrNull { it.isFriendLive } != null
                        if (isFriendLiveIsSize) {
                            emptyView.visibility = View.GONE
                        } else if (evvaNixMomentList[evvaNixMomentList.size - 1].newhandler_status == 2) {
                            emptyView.visibility = View.GONE
                        } else {
                            emptyView.visibility = View.VISIBLE
                        }


                        // The loop breaks at the first match. Because the placeholder has
                        // is_recommend -1, a rescan after insertion finds the real entry again and
                        // never the placeholder.
                        for (i in 0 until evvaNixMomentList.size) {
                            val curr = evvaNixMomentList[i]
                            val is_recommend = curr.video_room_info?.is_recommend
                            if (is_recommend == 1) {
                                insertIndex = i
                                break
                            }
                        }
                        // Inserting at insertIndex shifts the recommended entry one place down.
                        // For example, [A, B(recommend 1), C] becomes [A, placeholder, B, C].
                        if (insertIndex != -1 && !hasInsertItem) {
                            evvaNixMomentList.add(insertIndex, LiveStatus().apply {
                                video_room_info = LiveVideoRoom().apply {
                                    this.is_recommend = -1
                                }
                            })
                            hasInsertItem = true
                        }
                        recyclerAdapter?.notifyDataSetChanged()
                        currPage += 1
                    } else {
                        setEmptyView(evvaNixMomentList)
                    }
                } else {
                    setEmptyView(evvaNixMomentList)
                }
                setRequestComplete()
            }
        })
    }

    private fun initFootView() {
        // A missing configuration and an empty string both hide the footer.
        val live_moment_more = PrefUtils.getConfigurationModel(this.context)?.configurationAdded?.live_moment_more ?: ""
        if (live_moment_more == "") {
            tv_live_moment_more?.visibility = View.GONE
        } else {
            tv_live_moment_more?.visibility = View.VISIBLE
            context?.resources?.let {
                val color_blue = it.getColor(R.color.color_blue)
                tv_live_moment_more.setNormalStrokeColor(color_blue)
                tv_live_moment_more_text.setTextColor(color_blue)
            }
            iv_live_moment_more.setImageResource(R.drawable.daltavia_icon_evvanix_more)
            tv_live_moment_more_text?.text = live_moment_more
            // The click tags the navigation source and opens LiveLoveListActivity with the video
            // type and a title extra.
            tv_live_moment_more?.setOnClickListener {
                SensorsTracker.instance.trackViewWithTitle("好友脚印", "寻找更多连麦异性")
                SourceManager.source = SourceManager.SourceType.BLINDDTAE_FINDMORE.label
                val intent = Intent(context, LiveLoveListActivity::class.java)
                intent.putExtra("liveType", "video")
                intent.putExtra("title", "寻找更多")
                context?.startActivity(intent)
            }
        }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = recommendManager
        // Requires onCreate to have assigned context first, or this non-null assertion throws.
        val context: Context = context!!
        val evvaNixMomentList: ArrayList<LiveStatus> = evvaNixMomentList
        recyclerAdapter = EvvaNixMomentAdapter(context, evvaNixMomentList)
        val dp2px = DensityUtils.dp2px(4.0f)
        recyclerView.addItemDecoration(GridDividerItemDecoration(dp2px))
        recyclerView.adapter = recyclerAdapter
        refreshView.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                getEvvaNixMoment(false, currPage)
            }

            // Resetting the insertion flags lets the placeholder be inserted again into the fresh
            // page 1 and re-enables load-more once that request completes.
            override fun onRefresh() {
                hasInsertItem = false
                insertIndex = -1
                getEvvaNixMoment(false, 1)
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                super.onScrollStateChanged(recyclerView, state)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!initScrollState && !evvaNixMomentList.isEmpty()) {
                    initScrollState = true
                }
            }
        })
    }

    private fun initTitleBar() {
        // The left image finishes the activity and sends a default tracking event.
        titleBar.setLeftImg(0).setMiddleTitle("好友脚印").setBarBackgroundColor(R.color.transparent).setBottomDivideWithVisibility(View.GONE).view!!.findViewById<ImageView>(me.daltavia.R.id.leftImg).setOnClickListener {
            finish()
            SensorsTracker.instance.trackDefaultEvent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        Logger.d(TAG, "receiveAppBusMessage :: baseLayout = $baseLayout, eventAbPost = $eventAbPost")
        // Notifications are shown only while this activity is the top activity. The returned queue
        // view is kept and passed back with the next event.
        if (baseLayout != null && eventAbPost != null && AppUtils.getTopActivity(this) === this) {
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventAbPost, topNotificationQueueView, baseLayout)
        }
    }

    private fun sensorsFirstPageExpose() {
        val firstPos = recommendManager.findFirstVisibleItemPosition()
        val lastPos = recommendManager.findLastVisibleItemPosition()
        // The layout manager returns negative positions when nothing is laid out, and then nothing
        // is reported.
        if (firstPos < 0 || lastPos < 0) return
        if (firstPos > lastPos) return
        val posRange = firstPos..lastPos
        for (i in posRange) {
            // Visible positions can run past the data. For example, with positions 0..3 and two
            // loaded entries, only 0 and 1 are reported.
            if (i >= evvaNixMomentList.size) break
            // Entries without a member id, such as the inserted placeholder, are skipped.
            if (StringUtils.isEmptyString(evvaNixMomentList[i].member?.id)) continue
            EvvaNixMomentAdapter.trackClick(evvaNixMomentList[i], "曝光")
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        SensorsTracker.instance.trackDefaultEvent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.decorView?.apply {
            // Lets the content lay out behind the status bar while keeping insets stable.
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        setContentView(R.layout.activity_bind_date_moment)
        adjustNavigationBar()
        // Must come before initRecyclerView and initFootView, because both read context.
        context = this
        EventBusManager.register(this)
        initTitleBar()
        initRecyclerView()
        initFootView()
        // Only this first load shows the spinner. Refresh and load-more pass false.
        getEvvaNixMoment(true, 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this@EvvaNixMomentActivity)
        SensorsTracker.instance.apply {
            trackScreenStayDuration(getEventCount("好友脚印"))
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this@EvvaNixMomentActivity)
        // Set on every resume so that later room events are attributed to this screen.
        RoomTypeTracker.instance.roomType=RoomTypeTracker.RoomType.FRIEND_FOOTPRINTS
        // Reports only the entries already loaded and laid out when the activity resumes.
        sensorsFirstPageExpose()
        SensorsTracker.instance.apply {
            trackEvent("好友脚印")
            trackPage("好友脚印")
        }
    }

    private fun setEmptyView(page: List<LiveStatus>) {
        // Takes the whole merged list, not just the latest page, so an empty later page does not
        // hide entries that are already shown.
        if (page.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    private fun setRequestComplete() {
        loading.hide()
        refreshView.stopRefreshAndLoadMore()
        // Load-more stays disabled for as long as the placeholder is in the list.
        refreshView?.setLoadMoreEnable(!hasInsertItem)
    }

    private fun adjustNavigationBar() {
    }
}
