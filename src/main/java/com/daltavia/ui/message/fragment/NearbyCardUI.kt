/*
 * Shows a three-column grid of nearby people with a "change batch" button. onCreate gets a
 * NearbyCardViewModel from this fragment's store and gives the same instance to
 * NearbyCardPresenter. The view is inflated only once and cached in mBinding, so initView's setup
 * runs once per fragment instance. initView registers the item strategies, observes nearbyLive to
 * rebuild the adapter's list and asks the presenter to load. Each tap on the batch button reloads,
 * and onStart reports a page view.
 */
package com.daltavia.ui.message.fragment

import app.analytics2.SensorsTracker
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.daltavia.core.uikit.containers.BaseFragment
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitBaseStrategyAdapter
import com.daltavia.ui.message.adapter.EmptyItem
import com.daltavia.ui.message.adapter.NearbyCardItem
import com.daltavia.ui.message.adapter.NearbyLiveStatusItem
import com.daltavia.ui.message.adapter.NearbyOnlineItem
import com.daltavia.ui.message.adapter.nearby.EmptyItemBean
import com.daltavia.ui.message.viewmodel.NearbyCardViewModel
import app.event2.PageViewEvent
import me.daltavia.databinding.UiNearbyCardBinding
import app.conversation.NearbyCardPresenter
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService

class NearbyCardUI : BaseFragment(true) {
    var mBinding: UiNearbyCardBinding? = null
    var mPresenter: NearbyCardPresenter? = null
    var mViewModel: NearbyCardViewModel? = null
    var mAdapter = UiKitBaseStrategyAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cached binding is returned on later onCreateView calls, so listeners and the
        // observer are never registered twice.
        if (mBinding == null) {
            mBinding = UiNearbyCardBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = ViewModelProvider.NewInstanceFactory()
        // The ViewModel is scoped to this fragment's viewModelStore, so it outlives configuration
        // changes for as long as the fragment is retained.
        val viewModel = ViewModelProvider(viewModelStore, factory).get(NearbyCardViewModel::class.java)
        mPresenter = NearbyCardPresenter(viewModel)
        mViewModel = viewModel
    }

    override fun onStart() {
        super.onStart()
        // 埋点
        val event = PageViewEvent("附近的人")
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(event)
    }

    @SuppressLint("FragmentLiveDataObserve", "NotifyDataSetChanged")
    private fun initView() {
        mBinding?.ivBack?.setOnClickListener {
            activity?.finish()
        }

        val gridLayoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // An EmptyItemBean placeholder spans all 3 columns, and every other item takes 1. For
            // example, 7 items give rows of 3, 3 and 1, and an empty result gives a single
            // full-width row.
            override fun getSpanSize(position: Int): Int =
                    if (mAdapter.dataList[position] is EmptyItemBean) 3 else 1
        })
        mBinding?.recyclerView?.layoutManager = gridLayoutManager

        mAdapter.addItemStrategy(NearbyCardItem())
        mAdapter.addItemStrategy(NearbyOnlineItem())
        mAdapter.addItemStrategy(NearbyLiveStatusItem())
        mAdapter.addItemStrategy(EmptyItem())
        mBinding?.recyclerView?.adapter = mAdapter
        // The observer is tied to the fragment's own lifecycle rather than the view's, which is
        // why the lint check is suppressed.
        mViewModel?.nearbyLive?.observe(this) {
            mAdapter.dataList.clear()
            // An empty result becomes a single EmptyItemBean, so the grid shows the placeholder
            // instead of nothing.
            if (it.size > 0) {
                mAdapter.dataList.addAll(it)
            } else {
                mAdapter.dataList.add(EmptyItemBean())
            }
            mAdapter.notifyDataSetChanged()
        }
        // The first load is requested only after the observer is in place.
        mPresenter?.loadNearbyCards()

        mBinding?.tvChangeBatch?.setOnClickListener {
            // The click is tracked before the reload. The new batch comes through the same
            // observer and replaces the whole list.
            SensorsTracker.instance.trackViewWithTitle("附近的人", "换一批")
            mPresenter?.loadNearbyCards()
        }
    }
}
