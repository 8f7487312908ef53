/*
 * Loads paged lists of invite members from ApiManager for two source types and keeps a separate
 * member list, page counter and generation counter for each. Source 1 results go to the apply list
 * view and source 0 results to the online list view. A load reads the source's page and generation
 * before sending the request. resetPage sets the page back to 1 and bumps the generation, so a
 * response started before a reset is ignored. The owning InviteListView supplies the current
 * source type and receives the female and male counts.
 */
package com.daltavia.ui.live.video.invitelist

import android.content.Context

import androidx.databinding.ObservableArrayList

import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.WaitInviteList
import com.daltavia.ui.live.video.manager.BaseLifeCyclePresenter
import com.daltavia.ui.me.bean.V2Member

import com.daltavia.utils.LogUtils
import com.daltavia.ui.live.video.invitelist.InviteListView
import api.ApiManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * view is the container that shows the header counts, separate from the two per-list views below.
 */
class WaitInviteListPresenter(context: Context?, private val view: InviteListView?) :
    BaseLifeCyclePresenter() {

    /**
     * Receives empty-view and stop-refresh calls for source 1 once registered through
     * setApplyListView.
     */
    var applyListView: InviteListView? = null
        private set
    var onlineListView: InviteListView? = null
        private set
    private var videoRoom: VideoRoom? = null

    /**
     * Sent with every request for both sources until changeSex2 changes it.
     */
    private var sex: Int = 0
    /**
     * The next page to request for each source. It is set back to 1 by resetPage and incremented
     * after each accepted response.
     */
    private var sourceOnePage: Int = 1
    private var sourceZeroPage: Int = 1
    /**
     * These counters are bumped on each reset, so a callback can tell whether its request predates
     * the latest reset.
     */
    private var sourceOneGeneration: Int = 0
    private var sourceZeroGeneration: Int = 0

    /**
     * Falls back to "1" whenever the room or its live_id is null.
     */
    private var liveId: String = "1"
    /**
     * Each list is cleared when a page-1 response is accepted and then appended to. getMembers
     * returns these same instances, so observers see the changes in place.
     */
    private var sourceOneMembers: ObservableArrayList<V2Member> = ObservableArrayList()
    private var sourceZeroMembers: ObservableArrayList<V2Member> = ObservableArrayList()

    /**
     * This runs resetPage before loading, so the reload starts from page 1 and drops any pending
     * response for that source.
     */
    fun changeSex2(sex: Int, sourceType: Int) {
        LogUtils.d(
            "WaitInviteListPresenter",
            "changeSex(sex = $sex, sourceType= $sourceType)"
        )
        this.sex = sex
        resetPage(sourceType)
        loadInviteMembers(sourceType)
    }

    fun loadInviteMembers(sourceType: Int) {
        // 获取房间ID
        liveId = videoRoom?.live_id ?: "1"

        // sourceZero 和 sourceOne 各自维护分页信息
        var mPage = if(sourceType == 1) sourceOnePage else sourceZeroPage
        // Example: the source is on page 2 with generation 0 when a request is sent. A reset then
        // makes the page 1 and the generation 1. When the old response arrives, 0 does not equal
        // 1, so its page-2 items are not appended to the reset list.
        val requestGeneration = if(sourceType == 1) sourceOneGeneration else sourceZeroGeneration
        // The page is read when the request is sent. A reset made while the request is pending
        // makes this result be dropped when it arrives.
        LogUtils.d(
            "WaitInviteListPresenter",
            "apigetInviteMembers :: liveId = $liveId, sourceType = $sourceType, sex = ${sex}, mPage = $mPage"
        )

        ApiManager.getInstance().getInviteMembers(
            sourceType,
            sex,
            liveId,
            mPage)
            .enqueue(object :
                Callback<WaitInviteList> {
                // The failure path stops the list's refresh and leaves the page and member list
                // unchanged.
                override fun onFailure(call: Call<WaitInviteList>, t: Throwable) {
                    stopRefreshForSource(sourceType)
                }

                override fun onResponse(
                    call: Call<WaitInviteList>,
                    response: Response<WaitInviteList>
                ) {
                    // A stale response returns before stopRefreshForSource, so the newer pending
                    // request is the one that ends the refresh.
                    if(requestGeneration != (if(sourceType == 1) sourceOneGeneration else sourceZeroGeneration)) return
                    stopRefreshForSource(sourceType)
                    // 请求成功
                    if(response.isSuccessful) {
                        if(sourceType == 0) {
                            // 刷新数据
                            if(sourceZeroPage == 1) {
                                sourceZeroMembers.clear()
                            }
                            // Null entries are skipped. The page advances even when the response
                            // has no members.
                            response.body()?.members?.forEach { if (it != null) sourceZeroMembers.add(it) }
                            // 当前页+1
                            sourceZeroPage++
                            // 设置空页面显示
                            onlineListView?.showEmptyView(sourceZeroMembers.isEmpty())
                        } else {
                            // 刷新数据
                            if(sourceOnePage == 1) {
                                sourceOneMembers.clear()
                            }
                            response.body()?.members?.forEach { if (it != null) sourceOneMembers.add(it) }
                            // 当前页+1
                            sourceOnePage++
                            // 设置空页面显示
                            applyListView?.showEmptyView(sourceOneMembers.isEmpty())
                        }

                        // 刷新男女人数
                        if(view != null && view.currentSourceType == sourceType) {
                            // Missing counts are shown as 0.
                            view.setFemaleCount(response.body()?.female_count ?: 0)
                            view.setMaleCount(response.body()?.male_count ?: 0)
                        }
                    } else {
                        stopRefreshForSource(sourceType)
                    }
                }
            })
    }

    /**
     * 重置分页
     */
    fun resetPage (sourceType: Int) {
        // Any source type other than 1 resets the source-0 state.
        if(sourceType == 1) {
            sourceOnePage = 1
            sourceOneGeneration++
        } else {
            sourceZeroPage = 1
            sourceZeroGeneration++
        }
    }

    /**
     * Any source type other than 0 returns the source-1 list.
     */
    fun getMembers(sourceType: Int) : ObservableArrayList<V2Member> {
        return if(sourceType == 0) sourceZeroMembers else sourceOneMembers
    }

    fun setApplyListView(applyListView: InviteListView) {
        this.applyListView = applyListView
    }

    fun setOnlineListView(onlineListView: InviteListView) {
        this.onlineListView = onlineListView
    }

    fun setVideoRoom(videoRoom: VideoRoom?) {
        LogUtils.d(
            "WaitInviteListPresenter",
            "setVideoRoom :: videoRoom: ${videoRoom}"
        )
        this.videoRoom = videoRoom
    }

    /**
     * Uses the same mapping as the response handling: 0 goes to the online list and anything else
     * to the apply list.
     */
    private fun stopRefreshForSource(sourceType: Int) {
        if(sourceType == 0) {
            onlineListView?.stopRefresh()
        }else {
            applyListView?.stopRefresh()
        }
    }
}
