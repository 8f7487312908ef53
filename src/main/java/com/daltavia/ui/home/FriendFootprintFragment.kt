/*
 * Shows one category of friends' live statuses as a three-column grid that pages through results
 * from a view model, with analytics reporting on lifecycle changes. onCreateView inflates the
 * layout only once, registers the event bus, reads the category, attaches the observer, builds the
 * title bar and grid, and requests page 1. Each response goes through the observer. It replaces or
 * extends the shared list, chooses whether the empty view shows, and may insert one placeholder
 * before the first recommended video room. The page counter and the placeholder flags are shared
 * between the observer, the refresh listener and setRequestComplete. Pull-to-refresh resets all
 * three.
 */
package com.daltavia.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.home.adapter.FriendFootprintAdapter
import com.daltavia.ui.home.viewmodel.FriendFootprintViewModel
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.live.video.bean.LiveVideoRoom
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.view.common.RefreshLayout
import com.daltavia.view.common.TitleBar2
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R
import me.daltavia.databinding.FragmentFriendFootprintBinding
import app.analytics.Analytics
import app.analytics3.AnalyticsSdk
import app.analytics2.RoomTypeTracker
import app.analytics2.RoomTypeTracker.RoomType
import app.analytics2.SensorsTracker
import app.util5.logWarning
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.FriendFootprintDestroyEvent

class FriendFootprintFragment : Fragment() {

    /**
     * Log tag used by receiveAppBusMessage.
     */
    private val TAG = FriendFootprintFragment::class.java.simpleName
    /**
     * Three-column layout manager shared by the grid and sensorsFirstPageExpose, which reads
     * visible positions from it.
     */
    private var recommendManager = GridLayoutManager(context, 3)

    private var binding: FragmentFriendFootprintBinding? = null
    private var recyclerAdapter: FriendFootprintAdapter? = null
    /**
     * The adapter is given this same list, so changes made here appear after notifyDataSetChanged.
     */
    private var evvaNixMomentList = arrayListOf<LiveStatus>()
    private var mViewModel: FriendFootprintViewModel? = null
    /**
     * Position of the first item whose video room has is_recommend == 1; -1 means none found yet.
     */
    private var insertIndex = -1
    /**
     * Set once the placeholder is inserted; it blocks a second insertion and turns off load-more
     * until refresh.
     */
    private var hasInsertItem = false
    private var initScrollState = false
    /**
     * Next page to request; while it is 1, the next response replaces the list instead of
     * extending it.
     */
    private var currPage = 1
    private var category = ""
    private var topNotificationQueueView: TopNotificationQueueView? = null

    /**
     * True only between onResume and onPause; top notifications are shown only while it is set.
     */
    private var isResume = false

    private fun initArgument() {
        // A missing argument gives an empty category, which takes the default title and default
        // page tracking.
        category = arguments?.getString("category") ?: ""
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun initViewModel() {
        // View model scoped to this fragment instance.
        mViewModel = ViewModelProvider(this)[FriendFootprintViewModel::class.java]
        // Bound to the fragment's own lifecycle; the single-inflation guard in onCreateView means
        // it is registered once per instance.
        mViewModel?.liveStatuses?.observe(this) {
            // Page 1 replaces the list and later pages append; a null response adds nothing.
            if (currPage == 1) evvaNixMomentList.clear()
            evvaNixMomentList.addAll(it ?: listOf())
            if (evvaNixMomentList.isNotEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                //需求 只能看到一个好友的脚印就把emptyView给gone掉
                if (evvaNixMomentList.find { it.isFriendLive || it.isTopSyriVel() } != null) {
                    // Any item that is a friend live or passes isTopSyriVel hides the empty view
                    // while the grid stays visible.
                    requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
                } else {
                    //当前所有数据都为非相亲或小队
                    val newhandlerStatus = evvaNixMomentList[evvaNixMomentList.size - 1].newhandler_status

                    // With no such item, only the last item's newhandler_status decides: value 2
                    // hides the empty view, and any other value or null shows it above the grid.
                    newhandlerStatus?.let {
                        if (newhandlerStatus.toInt() == 2) {
                            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
                        }
                    } ?: run {
                        requireView().findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE
                    }
                }

                // 计算出推荐视频房间插入的位置 第一个推荐视频房卡片位置
                for (i in evvaNixMomentList.indices) {
                    // Scans from index 0 on every response. Example: items 0 to 2 not recommended
                    // and item 3 recommended gives insertIndex 3.
                    if (evvaNixMomentList[i].video_room_info?.is_recommend == 1) {
                        insertIndex = i
                        break
                    }
                }

                // 在第一个推荐房间前插入占位 item
                if (insertIndex != -1 && !hasInsertItem) {
                    // The placeholder has is_recommend -1, so the scan above never selects it. In
                    // the example it goes to index 3 and the recommended room moves to 4.
                    val liveStatus = LiveStatus()
                    val videoRoom = LiveVideoRoom().apply {
                        is_recommend = -1
                    }
                    liveStatus.video_room_info = videoRoom
                    evvaNixMomentList.add(insertIndex, liveStatus)
                    // After this point, setRequestComplete disables load-more, so paging stops at
                    // the recommendations until a refresh.
                    hasInsertItem = true
                }
                recyclerAdapter?.notifyDataSetChanged()
                // Advances only when the accumulated list is non-empty, so an empty result keeps
                // retrying the same page.
                currPage++
            } else {
                // Reached only when nothing has accumulated at all.
                setEmptyView(evvaNixMomentList)
            }
            // Runs for every response so the loading indicator and refresh state always finish.
            setRequestComplete()
        }
    }

    private fun initTitleBar() {
        binding?.titleBar?.apply {
            // Only the first two categories get their own title; every other value uses the
            // default.
            val midText = if (category == FRIEND_FOOTPRINT_CATEGORY_1) {
                "找对象好友"
            } else if (category == FRIEND_FOOTPRINT_CATEGORY_2) {
                "欢乐颂好友"
            } else {
                "好友脚印"
            }
            // The chain uses safe calls, so a missing bar part skips the rest. Tapping the left
            // image acts like system back.
            setLeftImg(0)?.setMiddleTitle(midText)
                ?.setBarBackgroundColor(cn.iyidui.R.color.transparent)?.setBottomDivideWithVisibility(View.GONE)?.leftImg
                ?.setOnClickListener { view ->
                    onBackPressed()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
        }
    }

    private fun initRecyclerView() {
        // Skips setup when the fragment is not attached or has no binding.
        val context = context ?: return
        val dataBinding = binding ?: return

        dataBinding.recyclerView.apply {
            layoutManager = recommendManager

            recyclerAdapter = FriendFootprintAdapter(context, evvaNixMomentList, category)
            // 4 dp converted to pixels for the grid spacing.
            val headerDivider = DensityUtils.dp2px(4)
            addItemDecoration(GridDividerItemDecoration(headerDivider))

            adapter = recyclerAdapter
        }

        dataBinding.refreshView.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            // currPage has already been advanced by the observer, so this requests the page after
            // the last one received.
            override fun onLoadMore() {
                mViewModel?.loadFootprints(
                    currPage, false, category
                )
            }

            override fun onRefresh() {
                // Clearing both values lets the next page-1 response place the placeholder again.
                hasInsertItem = false
                insertIndex = -1
                currPage = 1
                mViewModel?.loadFootprints(page = 1, isRefresh = true, category = category)
            }
        })

        dataBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (!initScrollState && evvaNixMomentList.isNotEmpty()) {
                    initScrollState = true
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }
        })
    }

    private fun initView() {
        initTitleBar()
        initRecyclerView()

        // Runs after the adapter exists so the first response has a grid to update.
        mViewModel?.loadFootprints(page = 1, isRefresh = true, category = category)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Tied to this fragment's lifecycle and enabled from the start, so system back always goes
        // to onBackPressed while the fragment is attached.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }

        })
    }

    fun onBackPressed() {
        // Finishes the whole host activity instead of popping the fragment, then records a
        // tracking event.
        activity?.finish()
        SensorsTracker.instance.trackDefaultEvent()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflation and setup happen once per instance; later calls return the same root view. The
        // event bus registration here is matched by unregister in onDestroy.
        if (binding == null) {
            binding =
                DataBindingUtil.inflate(inflater, cn.iyidui.R.layout.fragment_friend_footprint, container, false)

            EventBusManager.register(this)

            initArgument()
            initViewModel()
            initView()
        }
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Posted before unregistering so other subscribers learn this screen is gone.
        EventBusManager.post(FriendFootprintDestroyEvent())
        EventBusManager.unregister(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        // Stops receiveAppBusMessage from showing notifications while the fragment is paused.
        isResume = false

        AnalyticsSdk.getService(Analytics::class.java)?.onPause(context)
        // Reports stay duration using the event count kept under the same key that onResume
        // tracks.
        SensorsTracker.instance.trackScreenStayDuration(
            SensorsTracker.instance.getEventCount("好友脚印")
        )
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        isResume = true

        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(context)
        // Marks this screen as the current room type for the room tracker.
        RoomTypeTracker.instance.roomType = RoomType.FRIEND_FOOTPRINTS

        // Reports exposure for the rows visible on each resume.
        sensorsFirstPageExpose()

        SensorsTracker.instance.trackEvent("好友脚印")
        SensorsTracker.instance.trackPage(
            when (category) {
                FRIEND_FOOTPRINT_CATEGORY_1 -> {
                    "找对象好友"
                }

                FRIEND_FOOTPRINT_CATEGORY_2 -> {
                    "欢乐颂好友"
                }

                FRIEND_FOOTPRINT_CATEGORY_3 -> {
                    "小队好友"
                }

                else -> {
                    "好友脚印"
                }
            }
        )
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        logWarning(
            TAG,
            "receiveAppBusMessage :: baseLayout = ${view?.findViewById<RelativeLayout>(R.id.baseLayout)}, eventAbPost = $eventAbPost"
        )
        // Shows a notification only when the base layout exists, the event is non-null and the
        // fragment is resumed. The returned view is kept and passed back on the next event.
        if (view?.findViewById<RelativeLayout>(R.id.baseLayout) != null && eventAbPost != null && isResume) {
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(
                context, eventAbPost, topNotificationQueueView, requireView().findViewById(R.id.baseLayout)
            )
        }
    }

    private fun setRequestComplete() {
        binding?.let { binding ->
            binding.loading.hide()
            binding.refreshView.stopRefreshAndLoadMore()
            // Load-more stays off once the placeholder has been inserted.
            binding.refreshView.setLoadMoreEnable(!hasInsertItem)
        }
    }

    /**
     * 首页曝光board
     */
    private fun sensorsFirstPageExpose() {
        // Both positions are -1 when nothing is laid out, which the range check below filters out.
        val firstVisibleItem = recommendManager.findFirstVisibleItemPosition()
        val lastVisibleItem = recommendManager.findLastVisibleItemPosition()

        if (firstVisibleItem >= 0 && lastVisibleItem >= 0 && firstVisibleItem <= lastVisibleItem) {
            for (index in firstVisibleItem..lastVisibleItem) {
                // Guards against positions beyond the current list size.
                if (index < evvaNixMomentList.size) {
                    val member = evvaNixMomentList[index].member
                    // Rows whose member id is empty are not reported.
                    if (!StringUtils.isEmptyString(member?.id)) {
                        FriendFootprintAdapter.trackEvent(evvaNixMomentList[index], "曝光")
                    }
                }
            }
        }
    }

    private fun setEmptyView(list: List<LiveStatus>) {
        binding?.let { binding ->
            if (list.isEmpty()) {
                // An empty list shows only the empty view; otherwise only the grid is visible.
                binding.emptyView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            }
        }
    }

    companion object {

        /**
         * Category values compared with the "category" argument to pick the title and tracked page
         * name.
         */
        const val FRIEND_FOOTPRINT_CATEGORY_1 = "blind_date"

        const val FRIEND_FOOTPRINT_CATEGORY_2 = "makefriend"

        const val FRIEND_FOOTPRINT_CATEGORY_3 = "small_team"

        const val FRIEND_FOOTPRINT_CATEGORY_4 = "msg"
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes visibility changes to the fragment tracking helper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the created view with the tracking helper.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Passes the visibility hint to the tracking helper.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
