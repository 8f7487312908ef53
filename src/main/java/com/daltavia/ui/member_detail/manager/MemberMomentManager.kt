package com.daltavia.ui.member_detail.manager

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import api.ApiManager
import com.daltavia.ui.moment.bean.RecommendMoment
import com.daltavia.ui.member_detail.adapter.MemberMomentAdapter
import com.daltavia.ui.moment.bean.Moment
import app.common.core.utils.LoginChecker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The moments of a member's detail page, two columns under the profile; the next page loads once
 * the list is scrolled to its end.
 */
class MemberMomentManager(private val targetId: String?, layout: FrameLayout) {
    private val context = layout.context
    private val moments = ArrayList<Moment>()
    private val adapter = MemberMomentAdapter(context, moments)
    private val recyclerView = RecyclerView(context)
    private var loading = false
    private var hasMore = true

    init {
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMoments(false)
                }
            }
        })
        layout.addView(recyclerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        loadMoments(true)
    }

    fun refreshMoments() {
        loadMoments(true)
    }

    /**
     * Pages are keyed by the last loaded moment's id; "0" asks for the first page.
     */
    private fun loadMoments(refresh: Boolean) {
        if (loading || (!refresh && !hasMore)) return
        loading = true
        val momentId = if (refresh || moments.isEmpty()) "0" else moments.last().moment_id
        ApiManager.getInstance().getMemberMoments("self", targetId, momentId).enqueue(object : Callback<RecommendMoment> {
            override fun onFailure(call: Call<RecommendMoment>, t: Throwable) {
                loading = false
            }

            override fun onResponse(call: Call<RecommendMoment>, response: Response<RecommendMoment>) {
                loading = false
                if (!LoginChecker.isActivityValid(context) || !response.isSuccessful) return
                val list = response.body()?.moment_list ?: emptyList()
                if (refresh) moments.clear()
                moments.addAll(list)
                hasMore = list.isNotEmpty()
                adapter.setHasMore(hasMore)
                adapter.notifyDataSetChanged()
            }
        })
    }
}
