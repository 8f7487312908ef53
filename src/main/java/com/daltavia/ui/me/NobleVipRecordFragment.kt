/*
 * Shows one tab's paged list of noble VIP usage records inside a bottom dialog, fetching ten
 * records per request. onCreateView inflates the view once, initView wires the list, empty view
 * and refresh layout, and then page 1 is loaded. Pull-to-refresh resets page to 1 and load-more
 * advances it, and both go through getRecordList. Its callback clears the shared mList on page 1,
 * appends the returned records, and switches between the list and the empty view. setTabPage must
 * run before onCreateView for the adapter to get the chosen value, because initView hands tabPage
 * to the adapter.
 */
package com.daltavia.ui.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import cn.iyidui.R
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import com.daltavia.ui.me.adapter.NobleVipUseRecordAdapter
import com.daltavia.ui.me.bean.NobleRecordBeans
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

class NobleVipRecordFragment : BaseBottomDialogFragment() {

    companion object {
        const val TAG = "SingleTeamMemberListDialog"
    }

    /**
     * Record category sent as the first request argument and given to the adapter when it is
     * built; defaults to "0".
     */
    private var tabPage = "0"
    /**
     * Page number starting at 1; a response for page 1 replaces mList instead of appending to it.
     */
    private var page = 1
    private var adapter: NobleVipUseRecordAdapter? = null
    /**
     * This same list object is handed to the adapter in initView; responses clear it and add to it
     * in place, then call notifyDataSetChanged.
     */
    private var mList: ArrayList<NobleRecordBeans.NobleRecordBean>? = null

    private var mView: View? = null
    /**
     * Runs only from onCreateView, after mView is inflated; if context is null, adapter stays null
     * and the RecyclerView gets no adapter.
     */
    private fun initView() {
        mView?.findViewById<RecyclerView>(R.id.rv_list)
            ?.layoutManager = LinearLayoutManager(context)
        mView?.findViewById<View>(R.id.layout_empty)
            ?.findViewById<TextView>(R.id.textView)?.text = "暂无使用记录"
        mList = arrayListOf<NobleRecordBeans.NobleRecordBean>()
        adapter = context?.let {
            // The cast only narrows the nullable declared type; mList was assigned a non-null list
            // on the line above.
            NobleVipUseRecordAdapter(it, mList as ArrayList<NobleRecordBeans.NobleRecordBean>, tabPage)
        }
        mView?.findViewById<RecyclerView>(R.id.rv_list)?.adapter = adapter
        mView?.findViewById<RefreshLayout>(R.id.rl_refresh)
            ?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Restarting at page 1 makes the response clear mList before adding records.
                    page = 1
                    getRecordList()
                }

                override fun onLoadMore() {
                    // The page advances before the request and is rolled back if that request
                    // fails.
                    page++
                    getRecordList()
                }
            })
    }

    /**
     * Requests page `page` of the tabPage category with a page size of 10; public so the hosting
     * activity can reload when a tab is selected.
     */
    fun getRecordList() {
        ApiManager.getInstance().getNobleOperationRecords(tabPage, page, 10)
            .enqueue(object : Callback<NobleRecordBeans> {
                override fun onResponse(
                    call: Call<NobleRecordBeans>,
                    response: Response<NobleRecordBeans>
                ) {
                    // Both spinners stop before the success check, so an unsuccessful HTTP status
                    // also ends the animation.
                    mView?.findViewById<RefreshLayout>(R.id.rl_refresh)?.stopRefreshAndLoadMore()
                    if (response.isSuccessful) {
                        // A successful response with no body leaves the list and both views as
                        // they were.
                        val nobleRecordBeans = response.body() ?: return
                        // Example: after a refresh, page is 1 and old records are dropped; a
                        // load-more to page 3 keeps the records from pages 1 and 2 and appends
                        // page 3.
                        if (page == 1) {
                            mList?.clear()
                        }
                        nobleRecordBeans.list?.let {
                            if (!it.isNullOrEmpty()) {
                                mList?.addAll(it)
                            }
                        }
                        // The empty view depends on the total collected size, not on this page: an
                        // empty page 3 after 20 records still shows the list.
                        if ((mList?.size ?: 0) > 0) {
                            adapter?.notifyDataSetChanged()
                            mView?.findViewById<ViewGroup>(R.id.rv_list)
                                ?.visibility = View.VISIBLE
                            mView?.findViewById<View>(R.id.layout_empty)
                                ?.visibility = View.GONE
                        } else {
                            mView?.findViewById<ViewGroup>(R.id.rv_list)
                                ?.visibility = View.GONE
                            mView?.findViewById<View>(R.id.layout_empty)
                                ?.visibility = View.VISIBLE
                        }
                    } else {
                        // Undoes the load-more increment; page never drops below 1.
                        if (page > 1) page--
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

                override fun onFailure(call: Call<NobleRecordBeans>, t: Throwable) {
                    if (page > 1) page--
                    ApiManager.showNetworkError(context, "请求失败", t)
                    // On network failure the spinners are stopped only after the error is shown.
                    mView?.findViewById<RefreshLayout>(R.id.rl_refresh)?.stopRefreshAndLoadMore()
                }

            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A view kept from an earlier call is returned as is, so initView and the first load run
        // once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_noble_vip_record_list, null)
            // The tag is the fragment_type argument, or null when there are no arguments.
            mView?.tag = arguments?.getInt("fragment_type")
            initView()
            getRecordList()
        }
        return mView
    }

    /**
     * Affects later requests only; the adapter received tabPage when initView ran, so a later
     * change does not reach it through this field.
     */
    fun setTabPage(type: String) {
        tabPage = type
    }
}
