/*
 * A panel that shows the user's "boost" lottery history one page at a time from getLotteryHistory.
 * Results go into a list that the RecyclerView adapter shares by reference. setView must run
 * first: on the first call it creates the adapter and wires pull-to-refresh and load-more, and on
 * every call it reloads from page 1. Load-more raises page before the request, and a failed
 * request lowers it again. The back button passes LotteryBoard and the stored launch mode to the
 * visibility listener.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.live.video.adapter.BoostPrizeHistoryAdapter
import com.daltavia.ui.live.video.bean.LotteryHistory
import com.daltavia.ui.live.video.bean.LotteryHistoryList
import com.daltavia.view.common.CustomRecyclerView
import com.daltavia.view.common.RefreshLayout
import api.ApiManager
import me.daltavia.R.id as ViewId
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BoostPrizeHistoryView : LinearLayout {

    private var view: View? = null
    private var adapter: BoostPrizeHistoryAdapter? = null
    /**
     * The page is 1-based, and page 1 means the list is replaced rather than extended.
     */
    private var page = 1
    private var boostCupidDetailLaunchMode: BoostCupidDetailView.LaunchMode? = null
    /**
     * The adapter holds this same instance, so it is only changed in place and never reassigned.
     */
    private var list = ArrayList<LotteryHistory>()

    var onBoostCupidDetailVisibility: BoostCupidSubmitBoardView.VisibilityListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        view = View.inflate(context, R.layout.layout_prize_history, this)
        initListeners()
    }

    private fun getPrizeHistory() {
        ApiManager.getInstance().getLotteryHistory("boost", page).enqueue(object : Callback<LotteryHistoryList> {
            override fun onResponse(
                call: Call<LotteryHistoryList>,
                response: Response<LotteryHistoryList>?
            ) {
                // The refresh and load-more indicators stop before the activity check, so they
                // stop even when the rest of the response is ignored.
                view?.findViewById<RefreshLayout>(ViewId.xrefreshView)?.stopRefreshAndLoadMore()
                if (!ActivityUtils.isActivityValid(context)) return

                if (response != null && response.isSuccessful) {
                    // A null body returns early and leaves both the list and the empty-state view
                    // unchanged.
                    val list = response.body()?.lottery_history_list ?: return
                    if (page == 1) {
                        this@BoostPrizeHistoryView.list.clear()
                    }
                    if (list.isNotEmpty()) {
                        this@BoostPrizeHistoryView.list.addAll(list)
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    ApiManager.handleResponseSimple(context, response)
                    // Rolls the page back so the next load-more asks for the same page again; for
                    // example, a failed page 3 resets to 2, and load-more then requests 3.
                    if (page > 1) page--
                }
                // The local list is out of scope here, so this checks the field. The empty state
                // therefore reflects all loaded items, not just the last page.
                view?.findViewById<LinearLayout>(ViewId.llNoPrizeHistory)?.visibility =
                    if (list.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFailure(call: Call<LotteryHistoryList>, t: Throwable) {
                ApiManager.showNetworkError(context, "请求失败", t)
                // Applies the same page rollback as an unsuccessful response.
                if (page > 1) page--
                view?.findViewById<RefreshLayout>(ViewId.xrefreshView)?.stopRefreshAndLoadMore()
            }
        })
    }

    private fun initListeners() {
        view?.findViewById<FrameLayout>(ViewId.flPrizeHistoryBack)?.setOnClickListener {
            onBoostCupidDetailVisibility?.onStatusChanged(
                BoostCupidDetailView.ViewType.LotteryBoard,
                this@BoostPrizeHistoryView.boostCupidDetailLaunchMode
            )
        }

        // Consumes clicks so they do not reach the views underneath
        view?.findViewById<LinearLayout>(ViewId.llNoPrizeHistory)?.setOnClickListener {

        }
    }

    private fun refreshData() {
        // Starting again from page 1 makes the next response clear the accumulated list.
        page = 1
        getPrizeHistory()
    }

    fun setView(
        onBoostCupidDetailVisibility: BoostCupidSubmitBoardView.VisibilityListener?,
        boostCupidDetailLaunchMode: BoostCupidDetailView.LaunchMode? = null
    ) {
        this.onBoostCupidDetailVisibility = onBoostCupidDetailVisibility
        this.boostCupidDetailLaunchMode = boostCupidDetailLaunchMode
        // The adapter and refresh listeners are created only once; later calls just replace the
        // listener and launch mode and reload.
        adapter ?: run {
            val context = context
            adapter = BoostPrizeHistoryAdapter(context, this@BoostPrizeHistoryView.list)
            view?.findViewById<CustomRecyclerView>(ViewId.recyclerView)?.let { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.adapter = adapter
            }
            view?.findViewById<RefreshLayout>(ViewId.xrefreshView)
                ?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                    override fun onLoadMore() {
                        // The page is raised before the request, and getPrizeHistory lowers it
                        // again if the request fails.
                        page++
                        getPrizeHistory()
                    }

                    override fun onRefresh() {
                        refreshData()
                    }
                })
        }
        // Runs on every setView call, so showing the panel always fetches page 1 again.
        refreshData()
    }
}
