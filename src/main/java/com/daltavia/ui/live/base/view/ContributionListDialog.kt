/*
 * Shows a paged contribution ranking for one target member in one room. showContributionList
 * resets state and stores roomId, targetId and type; getContributionList then picks an endpoint by
 * type and enqueues the shared ContributionCallback, which appends rows, advances page and
 * refreshes the adapter. currentCall links the two so that only the latest request may update the
 * dialog. Views are found with findViewById, so the dialog must be shown, which runs onCreate,
 * before showContributionList or setAllRoseCounts is called.
 */
package com.daltavia.ui.live.base.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppUtils
import api.ApiManager
import app.analytics2.SensorsTracker
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.live.audio.seven.bean.RoomContribution
import com.daltavia.ui.live.base.view.adapter.LiveContributionAdapter
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R.id as ViewIds
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContributionListDialog(context : Context) : AlertDialog(context) {

    /**
     * The adapter holds this same instance, so the callback clears and fills it in place.
     */
    var list = arrayListOf<RoomContribution>()
    var adapter = LiveContributionAdapter(context, list)
    /**
     * Next page to request, starting at 1; after page 1 loads the callback makes it 2, so
     * load-more asks for page 2.
     */
    var page = 1
    private var roomId: String? = null
    private var targetId: String? = null
    private var type: RoomType? = null
    private val callBack = ContributionCallback(context, this)
    /**
     * The callback compares against this by identity and drops replies from any other call.
     */
    private var currentCall: Call<*>? = null

    private fun getContributionList() {
        // Cleared first so that, when the ids below are missing, a reply to an earlier request no
        // longer matches and is ignored.
        currentCall = null
        if (roomId.isNullOrEmpty() || targetId.isNullOrEmpty()) {
            return
        }
        findViewById<Loading>(ViewIds.loading).show()
        when (type) {
            // The call is stored before enqueue so that its reply can pass the identity check.
            RoomType.VIDEO, RoomType.PRIVATE_VIDEO -> ApiManager.getInstance().getVideoRoomMicList(roomId, targetId, page).also { currentCall = it }.enqueue(callBack)
            RoomType.LIVE, RoomType.SEVEN_BLIND_DATE -> ApiManager.getInstance().getRoomMicList(roomId, targetId, page).also { currentCall = it }.enqueue(callBack)
            else -> {}
        }

    }

    /**
     * VIDEO and a null type both fall through to the last branch.
     */
    private fun getRoomType(): String = when (type) {
        RoomType.LIVE -> {
            "room_7jy"
        }
        RoomType.SEVEN_BLIND_DATE -> {
            "room_7xq"
        }
        RoomType.PRIVATE_VIDEO -> {
            "room_3zs"
        }
        else -> {
            "room_3xq"
        }
    }

    private fun init() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.recycleChildrenOnDetach = true
        findViewById<RecyclerView>(ViewIds.recyclerView).setLayoutManager(layoutManager)
        // Refresh restarts at page 1, where the callback also clears the old rows; load-more
        // requests page as the callback left it.
        findViewById<RefreshLayout>(ViewIds.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                getContributionList()
            }

            override fun onRefresh() {
                page = 1
                getContributionList()
            }
        })
        findViewById<RecyclerView>(ViewIds.recyclerView).setAdapter(adapter)
    }

    internal fun refreshComplete() {
        findViewById<Loading>(ViewIds.loading).hide()
        findViewById<RefreshLayout>(ViewIds.refreshView).stopRefreshAndLoadMore()
    }

    /** 爱慕声玫瑰排行榜的 Dialog */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daltavia_view_live_contribution)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        AppUtils.setVideoInviteDialogSize(this, 0.8, 0.6)
        init()
    }

    fun setAllRoseCounts(roseCounts: Int) {
        val view = findViewById<View>(ViewIds.roseCounts)
        (view as TextView).text = roseCounts.toString()
    }

    /**
     * Resets for a new target: rows are cleared, page goes back to 1, pull states end, the header
     * is filled, and the ids and type are stored and passed to the adapter; then page 1 is
     * requested and an exposure event is sent.
     */
    fun showContributionList(roomId: String?, targetId: String?, nickname: String?, count: String?, type: RoomType) {
        if (list != null) {
            list.clear()
        }
        adapter?.notifyDataSetChanged()
        page = 1
        refreshComplete()
        val name = findViewById<View>(ViewIds.nickname) as TextView
        name.setText(nickname ?: "")
        val view = findViewById<View>(ViewIds.roseCounts)
        (view as TextView).text = count.toString()
        this.roomId = roomId
        this.targetId = targetId
        this.type = type
        adapter?.setTypeAndPage(type, roomId, SensorsTracker.instance.getCurrentPageName())
        getContributionList()
        SensorsTracker.instance.trackLiveSpecificElementExpose("爱慕榜", null, roomId, getRoomType())
    }

    /** 分页加载爱慕榜，第一页时先清空已有数据 */
    class ContributionCallback(private val context: Context?, private val dialog: ContributionListDialog) : Callback<List<RoomContribution>?> {

        override fun onFailure(call: Call<List<RoomContribution>?>, t: Throwable) {
            // Each reply is dropped if the activity is no longer valid or if a newer request has
            // replaced this call.
            if (!ActivityUtils.isActivityValid(context)) {
                return
            }
            if (call !== dialog.currentCall) {
                return
            }
            dialog.refreshComplete()
            ApiManager.showNetworkError(context, "请求失败", t)
        }

        override fun onResponse(call: Call<List<RoomContribution>?>, response: Response<List<RoomContribution>?>) {
            if (!ActivityUtils.isActivityValid(context)) {
                return
            }
            if (call !== dialog.currentCall) {
                return
            }
            dialog.refreshComplete()
            if (response.isSuccessful) {
                val inMembers = response.body()
                if (inMembers != null) {
                    // Clearing here on page 1 lets pull-to-refresh replace rows that are already
                    // shown.
                    if (dialog.page == 1) {
                        dialog.list.clear()
                    }
                    dialog.list.addAll(inMembers)
                    dialog.adapter.notifyDataSetChanged()
                    // Advances only on a non-null body, so after an error the next load-more
                    // retries the same page.
                    dialog.page++
                    if (!inMembers.isNullOrEmpty() && inMembers[0] != null) {
                        // The first entry's total_count overwrites the header count on each page
                        // that has rows.
                        val roseCounts = dialog.findViewById<View>(ViewIds.roseCounts) as TextView?
                        roseCounts?.text = inMembers[0].total_count.toString()
                    }
                }
            } else {
                ApiManager.handleResponseSimple(context, response)
            }
        }
    }

    enum class RoomType {
        LIVE, VIDEO, PRIVATE_VIDEO, SEVEN_BLIND_DATE
    }
}
