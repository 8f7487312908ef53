/*
 * Lists either the guest members or the visitor members of the current PK live room, chosen by a
 * fragment argument, and leaves out the presenter. onViewCreated first reads the arguments into
 * isGuest, presenterId and isMePresenter. initData then builds the adapter from those values and
 * starts the fetch, so this order must hold. Both fetch callbacks return early when the view is
 * gone. Otherwise they stop the refresh layout, hide the loading view, rebuild the shared list and
 * show or hide the empty view. Row taps pass the member id on to onClickItem.
 */
package com.daltavia.ui.live.pk_dalsano

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.live.gift.LiveRoomHelper
import app.pklive.repository.PkVisitorApi
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.live.pk_dalsano.adapter.GuestAndTouristsAdapter
import com.daltavia.ui.live.pk_dalsano.dialog.GuestsAndTouristsDialog
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R

class GuestAndTouristsFragment : BaseFragment() {

    private var isGuest = false
    private var isMePresenter = false
    private val list = ArrayList<V2Member>()
    private var mAdapter: GuestAndTouristsAdapter? = null
    /**
     * Set by the host and receives the id of a tapped member. While it is null, taps have no
     * effect.
     */
    var onClickItem: ((String) -> Unit)? = null
    private var presenterId: String? = null


    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_guest_and_tourists
    }

    override fun initDataAndView() {
    }

    private fun initData() {
        addEmptyDataView(requireView().findViewById<ConstraintLayout>(R.id.baseLayout), 0)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager =
            LinearLayoutManager(mContext)
        mAdapter = GuestAndTouristsAdapter(
            requireContext(),
            list,
            (isMePresenter && isGuest)
        ) { memberId ->
            onClickItem?.invoke(memberId)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.adapter = mAdapter

        showLoading(true)
        // With no PK room, the request is sent with an empty room id.
        PkVisitorApi().fetchVisitorMembers(LiveRoomHelper.getPkLiveRoom()?.room_id ?: "", { data ->
            if (view == null) return@fetchVisitorMembers
            requireView().findViewById<RefreshLayout>(R.id.xrefreshView)?.stopRefreshAndLoadMore()
            showLoading(false)
            list.clear()
            if (isGuest) {
                // Drops the presenter from the rows. With presenterId 42 and guest ids 42, 7 and
                // 9, only 7 and 9 remain.
                data?.guest_members?.filter { it.id != presenterId }?.let {
                    list.addAll(it)
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                data?.visitor_members?.filter { it.id != presenterId }?.let {
                    list.addAll(it)
                    mAdapter?.notifyDataSetChanged()
                }
            }
            showEmptyDataView(list.isEmpty(), "暂无数据")
        }, {
            if (view == null) return@fetchVisitorMembers
            requireView().findViewById<RefreshLayout>(R.id.xrefreshView)?.stopRefreshAndLoadMore()
            showLoading(false)
            // On failure any earlier rows are cleared, so the empty view is always shown.
            list.clear()
            mAdapter?.notifyDataSetChanged()
            showEmptyDataView(list.isEmpty(), "暂无数据")
        })

    }


    private fun initView() {

    }


    override fun showEmptyDataView(isShowEmpty: Boolean, text: String?) {
        super.showEmptyDataView(isShowEmpty, text)
        // These calls come after super, so the placeholder's main text is this fixed string
        // whatever text is passed in. There is also no sub text and no button.
        mEmptyDataView?.setViewMainText("暂无数据")
        mEmptyDataView?.setViewSubText("")
        mEmptyDataView?.setViewIcon(cn.iyidui.R.drawable.ic_friend_no_data)
        mEmptyDataView?.setButtonVisibility(View.INVISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Comparing with true turns missing arguments into false.
        isGuest = arguments?.getBoolean(GuestsAndTouristsDialog.getPkLiveGuest(), false) == true
        // This is null when there are no arguments and empty when the key is absent.
        presenterId = arguments?.getString(GuestsAndTouristsDialog.getPkLiveMatchmaker(), "")
        isMePresenter = presenterId == ExtCurrentMember.mine(context).id
        initView()
        initData()
        iniListener()
        requireView().findViewById<RefreshLayout>(R.id.xrefreshView).setLoadMoreEnable(false)
        requireView().findViewById<RefreshLayout>(R.id.xrefreshView).setRefreshEnable(false)
        requireView().findViewById<RefreshLayout>(R.id.xrefreshView)
            ?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onLoadMore() {
                }

                override fun onRefresh() {
                }
            })
    }

    private fun iniListener() {

    }

    fun showLoading(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<Loading>(R.id.loading)?.show()
        } else {
            requireView().findViewById<Loading>(R.id.loading)?.hide()

        }
    }

}
