/*
 * Shows the members returned by the quick-invite request for the current PK live room, with an
 * empty-state layout when none come back. Once the view exists, onViewCreated builds the adapter
 * over the fragment's list, turns off both refresh gestures and requests the members once. The
 * request callbacks change that same list in place and then notify the adapter. The fragment and
 * the adapter therefore share one list instance.
 */
package com.daltavia.ui.live.pk_dalsano

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.callback.enqueueWithBaseResponse
import app.live.gift.LiveRoomHelper
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.live.pk_dalsano.adapter.InviteMeAdapter
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R
import network.ApiClientManager
import pk.dalsano.api.PkLiveService

class InviteMeFragment : BaseFragment() {

    private var mAdapter: InviteMeAdapter? = null
    /**
     * Handed to the adapter's constructor; getData changes it in place and then calls
     * notifyDataSetChanged.
     */
    private val list: ArrayList<V2Member> = arrayListOf()

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_invite_me
    }

    override fun initDataAndView() {
    }

    private fun initView() {
        // The third argument is false when arguments are absent or have no showInviteBtn entry.
        mAdapter = InviteMeAdapter(
            context,
            list,
            arguments?.getBoolean("showInviteBtn") ?: false
        )
        // With both gestures off, the list changes only when getData is called.
        view!!.findViewById<RefreshLayout>(R.id.xrefreshView)?.setRefreshEnable(false)
        view!!.findViewById<RefreshLayout>(R.id.xrefreshView)?.setLoadMoreEnable(false)
        view!!.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager =
                LinearLayoutManager(mContext)
    }

    private fun initData() {

    }

    fun getData() {
        val room = LiveRoomHelper.getPkLiveRoom()
        val service = ApiClientManager.getService(PkLiveService::class.java)
        // If no PK room is set, room_id and live_id are both sent as null.
        service.getQuickInviteMembers(room?.room_id, room?.live_id)?.enqueueWithBaseResponse(true) {
            // The list is cleared first, so each response replaces it. A null model or a null
            // invite_members leaves it empty.
            onResponse { _, model ->
                list.clear()
                model?.invite_members?.let {
                    list.addAll(it)
                }
                // The empty-state layout is visible exactly when the list has no entries, e.g.
                // GONE for three members and VISIBLE for zero.
                view?.findViewById<ConstraintLayout>(R.id.layout_no_data)?.visibility =
                    if (list.isNotEmpty()) View.GONE else View.VISIBLE
                mAdapter?.notifyDataSetChanged()
            }
            // On error or failure the list is left unchanged, so the empty state reflects the last
            // successful response.
            onError { _, _ ->
                view?.findViewById<ConstraintLayout>(R.id.layout_no_data)?.visibility =
                    if (list.isNotEmpty()) View.GONE else View.VISIBLE
            }
            onFailure { _, _ ->
                view?.findViewById<ConstraintLayout>(R.id.layout_no_data)?.visibility =
                    if (list.isNotEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * The view must exist before getData, or the callbacks have no view to update.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        getData()
    }

    /**
     * Needs the fragment's view to exist when called.
     */
    fun showLoading(isShow: Boolean) {
        if (isShow) {
            view!!.findViewById<Loading>(R.id.loading)?.show()
        } else {
            view!!.findViewById<Loading>(R.id.loading)?.hide()
        }
    }
}
