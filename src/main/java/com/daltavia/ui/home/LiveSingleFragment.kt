/*
 * Shows single-room entries in a two-column grid, taken from the HomeApi recommend list one page
 * at a time: pull-to-refresh and a tap on the empty view reload page 1, and load-more asks for the
 * stored next page. Loading is lazy: lazyLoadDataAndView builds the views and then requests page
 * 1. apiGetRooms and refreshView share the requestEnd flag, so only one request runs at a time.
 * Each response arrives wrapped in ResponseBaseBean; rows are read from its data field, and its
 * error text is used when data is absent. Clicks open the room through LiveRoomLauncher and, like
 * visible rows, are reported through SensorsTracker.
 */
package com.daltavia.ui.home

import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.talnotro.LiveRoomLauncher
import app.source.SourceManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.home.adapter.LiveSingleAdapter
import com.daltavia.ui.live.pk_dalsano.bean.PKLaunchBean
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import api2.HomeApi
import me.daltavia.R
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveSingleFragment : BaseFragment() {
    private val TAG = LiveSingleFragment::class.java.simpleName
    private var liveListAdapter: LiveSingleAdapter? = null
    private val list: ArrayList<PKLaunchBean> = arrayListOf()
    /**
     * Next page to ask for; it advances only when a response adds at least one new entry.
     */
    private var page = 1
    private val tempList: ArrayList<PKLaunchBean> = arrayListOf()
    /**
     * True while no request is pending; it is cleared in apiGetRooms and set back only by
     * refreshView.
     */
    private var requestEnd = true
    private var manager: GridLayoutManager? = null
    private var initScrollState = false

    private fun apiGetRooms(pageNo: Int, showLoading: Boolean) {
        // A call made while a request is still in flight is dropped and leaves page as it is.
        if (!requestEnd) return
        page = pageNo
        requestEnd = false
        if (showLoading) {
            mView?.findViewById<Loading>(R.id.loading)?.show()
        }
        ApiClientManager.instance.getService(HomeApi::class.java).getPkLiveRecommendList(pageNo).enqueue(object : Callback<ResponseBaseBean<List<PKLaunchBean>>?> {
            override fun onFailure(call: Call<ResponseBaseBean<List<PKLaunchBean>>?>, t: Throwable) {
                // Resets requestEnd before the liveness check, so a failure after the screen
                // closes does not block later requests.
                refreshView()
                if (!ActivityUtils.isContextAlive(mContext)) return
                val errorMsg = ApiManager.buildErrorMessage(mContext, "请求失败", t)
                ToastUtil.showText(errorMsg)
                showEmptyDataView(list.isEmpty(), errorMsg)
            }

            override fun onResponse(call: Call<ResponseBaseBean<List<PKLaunchBean>>?>, response: Response<ResponseBaseBean<List<PKLaunchBean>>?>) {
                refreshView()
                if (!ActivityUtils.isContextAlive(mContext)) return
                // Starts as the failure text and becomes null only once data arrives, so an HTTP
                // error keeps this text for the empty view.
                var errorMsg: String? = "请求失败"
                if (response.isSuccessful) {
                    val datas = response.body()
                    // A successful HTTP response without data counts as a failure: the body's
                    // error is shown, falling back to the default text.
                    if (datas?.data != null) {
                        if (pageNo == 1) {
                            list.clear()
                        }
                        tempList.clear()
                        tempList.addAll(datas.data ?: arrayListOf<PKLaunchBean>())
                        if (tempList.size > 0) {
                            // Removes entries equal to ones already listed, so a page that
                            // overlaps the previous one appends only the new entries.
                            tempList.removeAll(list)
                        }
                        list.addAll(tempList)
                        liveListAdapter?.notifyDataSetChanged()
                        // A page with nothing new leaves page unchanged; for example, if page is 3
                        // and every returned entry is already listed, the next load-more asks for
                        // page 3 again.
                        if (tempList.isNotEmpty()) {
                            page++
                        }
                        errorMsg = null
                    } else {
                        ToastUtil.showText(response.body()?.error)
                        errorMsg = response.body()?.error ?: "请求失败"
                    }
                } else {
                    // An HTTP error is handed to handleResponseSimple, and list and page stay as
                    // they are.
                    ApiManager.handleResponseSimple(mContext, response)
                }

                showEmptyDataView(list.isEmpty(), errorMsg)
            }
        })
    }

    private fun initView() {
        addEmptyDataView(mView?.findViewById(R.id.baseLayout), 0)
        // requireContext throws if the fragment is not attached, both here and when a room is
        // clicked.
        liveListAdapter = LiveSingleAdapter(requireContext(), list).apply {
            setOnRoomClick {
                // Opens the room by its room_id and its mode turned into a string, with a
                // VideoRoomExt whose recom id is set to null.
                LiveRoomLauncher.enterRoom(
                    requireContext(),
                    roomId = it.room_id,
                    it.mode?.toString(),
                    ext = VideoRoomExt().setRecomId(null)
                )
                sensorsEventReport(it, "点击")
                SourceManager.source = SourceManager.SourceType.CUPID_TAB.label
            }
        }
        manager = GridLayoutManager(mContext, 2)
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.adapter = liveListAdapter
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.layoutManager = manager
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshData()
            }

            override fun onLoadMore() {
                // page was advanced only by responses that added entries, so a load-more after an
                // empty page asks for the same page again.
                apiGetRooms(page, false)
            }
        })
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.setOnPreLoadScrollListener(object : PreLoadRecyclerView.OnPreLoadScrollListener {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!initScrollState && list.isNotEmpty()) {
                    initScrollState = true
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Passes each scroll-state change to MainActivity when InviteDialogGuard finds
                // one; otherwise nothing happens.
                InviteDialogGuard.findActivity(MainActivity::class.java)?.showMiniEvvaNixMomentView(newState)
            }

        })
    }

    private fun refreshView() {
        requestEnd = true
        mView?.findViewById<Loading>(R.id.loading)?.hide()
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
    }

    override fun getDataWithRefresh() {
        refreshData()
    }

    override fun initDataAndView() {
        mIsOpenLazyLoad = true
    }

    override fun lazyLoadDataAndView() {
        initView()
        apiGetRooms(1, true)
    }

    fun refreshData() {
        apiGetRooms(1, false)
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.layout_common_refresh_list
    }

    /**
     * Turns adapter tracking on or off; when it is turned on, also sends one exposure event
     * through trackRoomClick for each row now visible.
     */
    fun setSensorsViewIds(setting: Boolean) {
        liveListAdapter?.setTracking(setting)
        if (!setting) return
        val startPosition = manager?.findFirstVisibleItemPosition() ?: -1
        val endPosition = manager?.findLastVisibleItemPosition() ?: -1
        // Positions are -1 when there is no layout manager or no visible row, and then nothing is
        // sent.
        if (startPosition < 0 || endPosition < 0 || startPosition > endPosition) {
            return
        }
        // report exposure for every item currently on screen
        for (i in startPosition..endPosition) {
            // Skips visible positions that lie past the end of the list.
            if (i < list.size) {
                liveListAdapter?.trackRoomClick(list[i], "曝光")
            }
        }
    }

    fun sensorsEventReport(room: PKLaunchBean?, event: String?) {
        // Sends a fixed page label, the member id and the in-room count; the last two arguments
        // are always empty strings.
        SensorsTracker.trackLiveRoomEvent(event, "视频PK单人直播间", room?.member?.id, room?.room_in_people_num
                , room?.room_id, "", "")
    }

    /**
     * Every time the empty view is shown, its baseLayout gets a click listener that reloads page
     * 1, replacing any earlier listener.
     */
    override fun showEmptyDataView(needShow: Boolean, message: String?) {
        super.showEmptyDataView(needShow, message)
        mEmptyDataView?.findViewById<RelativeLayout>(R.id.baseLayout)?.setOnClickListener {
            refreshData()
        }
    }


    companion object {
        const val SINGLE_ROOM = "single_room"
    }

}
