/*
 * Shows rooms in a two-column grid, loaded one page at a time: pull-to-refresh reloads page 1 and
 * load-more asks for the next page. Loading is lazy: initDataAndView only sets the lazy-load flag,
 * and lazyLoadDataAndView builds the views before the first request, so the adapter exists by the
 * time a response arrives. apiGetRooms and refreshView share the requestEnd flag, which allows
 * only one request at a time. Results are merged in place into the list given to the adapter, then
 * notifyDataSetChanged is called. Clicks and on-screen items are reported through SensorsTracker.
 */
package com.daltavia.ui.home

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.source.SourceManager
import app.util5.LiveRoomHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.getdotPage
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.home.adapter.LiveLoveAdapter
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveLoveFragment : BaseFragment() {
    private val TAG = LiveLoveFragment::class.java.simpleName
    private var liveListAdapter: LiveLoveAdapter? = null
    private val list: ArrayList<Room> = arrayListOf()
    /**
     * Next page to ask for: apiGetRooms sets it to the page being fetched, and each successful
     * response adds one.
     */
    private var page = 1
    /**
     * Scratch list, reused for each response to remove rooms that are already shown before they
     * are appended.
     */
    private val tempList: ArrayList<Room> = arrayListOf()
    /**
     * True while no request is pending; apiGetRooms clears it and only refreshView sets it back.
     */
    private var requestEnd = true
    private var manager: GridLayoutManager? = null
    private var initScrollState = false

    private fun apiGetRooms(pageNo: Int, showLoading: Boolean) {
        // page is set after the in-flight check, so a call dropped while a request is pending
        // leaves page as it is.
        if (!requestEnd) return
        page = pageNo
        requestEnd = false
        if (showLoading) {
            mView?.findViewById<Loading>(R.id.loading)?.show()
        }
        ApiManager.getInstance().getLiveLoveRooms(pageNo).enqueue(object : Callback<List<Room>> {
            override fun onFailure(call: Call<List<Room>>, t: Throwable) {
                // Runs before the liveness check so that requestEnd and the spinners are reset
                // even when the screen is gone; otherwise every later apiGetRooms call would
                // return early.
                refreshView()
                if (!ActivityUtils.isContextAlive(mContext)) return
                val errorMsg = ApiManager.buildErrorMessage(mContext, "请求失败", t)
                ToastUtil.showText(errorMsg)
                // The list keeps what it already held, so the empty view appears only if nothing
                // was loaded before.
                showEmptyDataView(list.isEmpty(), errorMsg)
            }

            override fun onResponse(
                call: Call<List<Room>>,
                response: Response<List<Room>>
            ) {
                refreshView()
                if (!ActivityUtils.isContextAlive(mContext)) return
                var errorMsg: String? = null
                if (response.isSuccessful) {
                    val datas = response.body()
                    // Page 1 replaces the list rather than extending it.
                    if (pageNo == 1) {
                        list.clear()
                    }
                    tempList.clear()
                    tempList.addAll(datas!!)
                    if (tempList.size > 0) {
                        // Drops rooms equal to ones already listed; for example, if the list holds
                        // A and B and this page returns B and C, only C is appended.
                        tempList.removeAll(list)
                    }
                    list.addAll(tempList)
                    liveListAdapter!!.notifyDataSetChanged()
                    // Increments even when the page added nothing, so after a refresh of page 1
                    // the next load-more asks for page 2.
                    page++
                } else {
                    ApiManager.handleResponseSimple(mContext, response)
                    errorMsg = "请求失败"
                }

                // errorMsg is still null after a success, so an empty result passes no failure
                // text.
                showEmptyDataView(list.isEmpty(), errorMsg)
            }
        })
    }

    private fun initView() {
        addEmptyDataView(mView?.findViewById(R.id.baseLayout), 0)
        liveListAdapter = LiveLoveAdapter(mContext!!, list).apply {
            setOnItemClickListener {
                LiveRoomHelper.enterAudioRoom(mContext, it, null)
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
                // page already holds the next page number, because each success incremented it.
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
                // Forwards every scroll-state change to MainActivity when InviteDialogGuard finds
                // one; if none is found, nothing happens.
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
     * Turns adapter tracking on or off; when it is turned on, also reports exposure once for the
     * rows now visible.
     */
    fun setSensorsViewIds(setting: Boolean) {
        liveListAdapter?.setTrackEnabled(setting)
        if (!setting) return
        val startPosition = manager?.findFirstVisibleItemPosition() ?: -1
        val endPosition = manager?.findLastVisibleItemPosition() ?: -1
        // Both positions are -1 when there is no layout manager or no visible item, so nothing is
        // reported.
        if (startPosition < 0 || endPosition < 0 || startPosition > endPosition) {
            return
        }
        // report exposure for every item currently on screen
        for (i in startPosition..endPosition) {
            // Visible positions can run past the list while it is being replaced, so indexes
            // beyond its end are skipped.
            if (i < list.size) {
                liveListAdapter?.trackExposure(list[i], "曝光")
            }
        }
    }

    fun sensorsEventReport(room: Room?, event: String?) {
        // A null room sends null for every room field; the sixth argument is always an empty
        // string.
        SensorsTracker.trackLiveRoomEvent(event, room?.getdotPage(), room?.presenter?.id, room?.online_num
                , room?.room_id, "", room?.recom_id)
    }


    companion object {
        const val SINGLE_ROOM = "single_room"
    }

}
