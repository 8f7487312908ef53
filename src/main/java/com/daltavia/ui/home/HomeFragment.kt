/*
 * Shows one pageable list of members. initDataAndView builds the adapter over the members list,
 * wires pull-to-refresh to page 1 and load-more to page + 1, and starts the first load. Each load
 * queries the server with the viewer's relationship proposal. Its callback replaces the list on
 * page 1 or appends otherwise, records the page, redraws and reports the new count. Taps on a row,
 * its Hi view or its VIP info all open the detail screen, tagged with the list they came from.
 */
package com.daltavia.ui.home

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.common3.MatchMode
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.home.adapter.HomePageListAdapter
import com.daltavia.ui.home.adapter.HomePageListAdapterNew
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.MemberNewDetailActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One member list of the home tab: the recommended members, or those of the viewer's city.
 */
class HomeFragment : BaseFragment() {

    interface HomeFragmentListener {
        /**
         * Called after each successful load with the size of the whole list, not of the page just
         * added.
         */
        fun onMembersLoaded(isSameCity: Boolean, count: Int)
    }

    /**
     * Handed to the adapter when it is built, and the load callback changes this list in place
     * rather than replacing it.
     */
    private val members = ArrayList<V2Member>()
    private var adapter: HomePageListAdapterNew? = null
    private var listener: HomeFragmentListener? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * The last page that loaded successfully. For example, after page 3 has loaded, load-more asks
     * for 4. If 4 fails, page stays 3, so the next load-more asks for 4 again.
     */
    private var page = 1
    /**
     * Kept so that a value set before initDataAndView still reaches the adapter when the adapter
     * is created.
     */
    private var sensorsViewIds = false

    /**
     * Read from the arguments on each use. Missing arguments or a missing key mean the recommend
     * list.
     */
    private val isSameCity: Boolean
        get() = arguments?.getBoolean(MatchMode.SAME_CITY_NAME) == true

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initDataAndView() {
        val context = requireContext()
        adapter = HomePageListAdapterNew(context, members).apply {
            sameCity = isSameCity
            comeFrom = HomeFragment::class.java.simpleName
            setTrackEnabled(sensorsViewIds)
            setItemClickListener(MemberClickListener())
        }
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        refreshLayout = mView?.findViewById(R.id.refreshLayout)
        refreshLayout?.setOnRefreshListener { refreshData() }
        refreshLayout?.setOnLoadMoreListener { loadMembers(page + 1) }
        loadMembers(1)
    }

    fun refreshData() {
        loadMembers(1)
    }

    fun setHomeFragmentListener(listener: HomeFragmentListener) {
        this.listener = listener
    }

    fun setSensorsViewIds(isSelect: Boolean) {
        sensorsViewIds = isSelect
        adapter?.setTrackEnabled(isSelect)
    }

    /**
     * Pages through the members that match the viewer's wish: the age range always, the place only
     * on the same-city list.
     */
    private fun loadMembers(requestPage: Int) {
        // Without a context no request is sent, and the refresh spinners are not finished here.
        val context = mContext ?: return
        val proposal = ExtCurrentMember.mine(context).relationshipProposal
        // On the recommend list, locationId and city go out as null, so only the ages filter. A
        // missing proposal sends both ages as 0.
        val locationId = if (isSameCity) proposal?.location_id?.toString() else null
        val city = if (isSameCity) proposal?.city else null
        ApiManager.getInstance().getMembersByLocation(
            requestPage, CATEGORY, locationId, city, proposal?.start_age ?: 0, proposal?.end_age ?: 0, false
        ).enqueue(object : Callback<List<V2Member>> {
            override fun onResponse(call: Call<List<V2Member>>, response: Response<List<V2Member>>) {
                // Replies that arrive after the activity is gone are dropped before any view is
                // touched.
                if (!ActivityUtils.isActivityAlive(mContext)) return
                // Both finish calls run whichever gesture started the request, because one layout
                // drives both refresh and load-more.
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                val body = response.body()
                // An error code or an empty body keeps the current list and page, with the
                // spinners already stopped.
                if (!response.isSuccessful || body == null) return
                // Clearing only after success keeps the old rows visible while a refresh is in
                // flight.
                if (requestPage == 1) members.clear()
                members.addAll(body)
                page = requestPage
                adapter?.notifyDataSetChanged()
                // The empty view follows the whole list, so an empty later page does not bring it
                // up.
                showEmptyDataView(members.isEmpty(), "")
                listener?.onMembersLoaded(isSameCity, members.size)
            }

            override fun onFailure(call: Call<List<V2Member>>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(mContext)) return
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                ApiManager.showNetworkError(mContext, "请求失败", t)
            }
        })
    }

    private inner class MemberClickListener : HomePageListAdapter.ItemClickListener {
        override fun onClickHi(view: View, member: V2Member?, position: Int) {
            view.isClickable = true
            openDetail(member)
        }

        override fun onItemClick(member: V2Member?, position: Int) {
            openDetail(member)
        }

        override fun onInfoVipClick(member: V2Member?, position: Int) {
            openDetail(member)
        }

        private fun openDetail(member: V2Member?) {
            val context = mContext ?: return
            val intent = Intent(context, MemberNewDetailActivity::class.java)
            // A null member sends a null target_id.
            intent.putExtra("target_id", member?.id)
            intent.putExtra("detail_from", if (isSameCity) "page_home_same_city" else "page_home")
            startActivity(intent)
        }
    }

    companion object {
        private const val CATEGORY = "home"
    }
}
