/*
 * Shows a list of editable user-info entries in a recycler view and forwards item clicks to a
 * listener the host sets. The inflated view is cached in mView and reused on later onCreateView
 * calls, but the adapter is rebuilt each time, using whatever list mLists holds then. Data can
 * arrive through setData before or after the view exists. notifyList refreshes the rows after the
 * host changes the same list in place. The lifecycle overrides report to the tracking helper, and
 * onResume also asks the adapter to retry its pending location.
 */
package com.daltavia.ui.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.ui.me.adapter.EditInfoAdapter
import com.daltavia.ui.me.bean.UserInfoItemEntity
import java.util.ArrayList
import app.util5.logWarning

class EditInfoFragment : Fragment() {

    private val TAG = EditInfoFragment::class.java.simpleName

    /**
     * Cached so that a later onCreateView returns the same view instead of inflating a new one.
     */
    private var mView: View? = null
    /**
     * Shared by reference with the adapter; null until setData is called.
     */
    private var mLists: ArrayList<UserInfoItemEntity>? = null
    private var mAdapter: EditInfoAdapter? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_edit_info, container, false)
        }
        // This runs on every onCreateView, so a new adapter is made even when the cached view is
        // reused.
        initView()
        return mView
    }

    private fun initView() {
        initRecyclerView()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    private fun initRecyclerView() {
        // context!! throws if called while detached; this runs from onCreateView or setData, when a
        // context is attached. The adapter receives mLists as it is now, possibly null.
        mAdapter = EditInfoAdapter(context!!, mLists)
        mAdapter?.setOnItemClickListener(object : EditInfoAdapter.EditItemClickListener {
            override fun onItemClick(entity: UserInfoItemEntity?, position: Int) {
                // Only the entity is passed on and the position is dropped; with no listener set,
                // a click does nothing.
                mOnItemClickListener?.itemClick(entity)
            }
        })
        mView?.findViewById<com.daltavia.ui.base.view.ScrollViewWithRecycleView>(me.daltavia.R.id.rv_edit_info)?.setAdapter(mAdapter)
        mView?.findViewById<com.daltavia.ui.base.view.ScrollViewWithRecycleView>(me.daltavia.R.id.rv_edit_info)?.setLayoutManager(LinearLayoutManager(context))
    }

    /**
     * The adapter got the list reference at creation, so once the view exists a different list
     * rebuilds the adapter; the same list only notifies it.
     */
    fun setData(listData: ArrayList<UserInfoItemEntity>) {
        val isNewList = listData !== mLists
        mLists = listData
        // Example: setData before the view exists only stores the list, mAdapter is still null so
        // the notify is a no-op, and onCreateView later builds the adapter with that list.
        if (isNewList && mView != null && context != null) {
            initRecyclerView()
        } else {
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * For changes made inside the list already passed to setData; a different list needs setData
     * instead.
     */
    fun notifyList() {
        mAdapter?.notifyDataSetChanged()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        logWarning(TAG, "onResume ::")
        // Runs on each resume; nothing happens before the adapter exists.
        mAdapter?.retryPendingLocation()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * The host's callback receives the clicked entity, which may be null.
     */
    interface OnItemClickListener {
        fun itemClick(entity: UserInfoItemEntity?)
    }
}
