/*
 * Shows the quick-invite members of the current PK live room as a two-column grid. Once the view
 * exists, onViewCreated turns off pull-to-refresh and load-more, builds the adapter over the
 * fragment's list, and then requests members with the room and live ids from LiveRoomHelper. The
 * response callbacks refill that same list in place, notify the adapter and show or hide the
 * no-data layout, so the setup steps must run before getData.
 */
package com.daltavia.ui.live.pk_dalsano

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.callback.enqueueWithBaseResponse
import app.live.gift.LiveRoomHelper
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.live.pk_dalsano.adapter.EchocardiographyRecordAdapter
import com.daltavia.ui.live.pk_dalsano.bean.StrictHeartRecord
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R
import network.ApiClientManager
import pk.dalsano.api.PkLiveService

class FlashChatFragment : BaseFragment() {

    /**
     * Changed in place and never reassigned here, so the instance given to the adapter in initData
     * is the one the callbacks refill.
     */
    var list = ArrayList<StrictHeartRecord>()
    var mAdapter: EchocardiographyRecordAdapter? = null

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_flash_chat
    }

    override fun initDataAndView() {
    }

    private fun initData() {
        mAdapter = EchocardiographyRecordAdapter(
            requireContext(),
            list,
            EchocardiographyRecordAdapter.getTypeFirst()
        )
        // Two columns, so five members are laid out in rows of 2, 2 and 1.
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager =
            GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.adapter = mAdapter
    }

    private fun initView() {
        requireView().findViewById<RefreshLayout>(R.id.xrefreshView)?.setLoadMoreEnable(false)
        requireView().findViewById<RefreshLayout>(R.id.xrefreshView)?.setRefreshEnable(false)
    }

    /**
     * Only the three callbacks update the view. Each looks up views through the current view, so a
     * response that arrives after the view is gone leaves the layout untouched.
     */
    fun getData() {
        val pkLiveRoom = LiveRoomHelper.getPkLiveRoom()
        ApiClientManager.instance.getService(PkLiveService::class.java)
            .getQuickInviteMembers(pkLiveRoom?.room_id, pkLiveRoom?.live_id)?.enqueueWithBaseResponse(
                true
            ) {
                // The list is cleared before adding, so each successful response replaces the
                // rows. A null member list leaves the list empty and shows the no-data layout.
                onResponse { call, response ->
                    list.clear()
                    response?.quick_room_members?.let { list.addAll(it) }
                    this@FlashChatFragment.view?.findViewById<ConstraintLayout>(R.id.layout_no_data)?.visibility =
                        if (list.isEmpty()) View.VISIBLE else View.GONE
                    mAdapter?.notifyDataSetChanged()
                }
                // On error or failure the list is not touched, so earlier rows stay and the
                // placeholder appears only if nothing was loaded before.
                onError { call, response ->
                    this@FlashChatFragment.view?.findViewById<ConstraintLayout>(R.id.layout_no_data)?.visibility =
                        if (list.isEmpty()) View.VISIBLE else View.GONE
                }
                onFailure { call, t ->
                    this@FlashChatFragment.view?.findViewById<ConstraintLayout>(R.id.layout_no_data)?.visibility =
                        if (list.isEmpty()) View.VISIBLE else View.GONE
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        iniListener()
        getData()
    }

    private fun iniListener() {

    }

    /**
     * Uses requireView, which throws once the view is destroyed, so call it only while the view
     * exists.
     */
    fun showLoading(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<Loading>(R.id.loading)?.show()
        } else {
            requireView().findViewById<Loading>(R.id.loading)?.hide()

        }
    }

}
