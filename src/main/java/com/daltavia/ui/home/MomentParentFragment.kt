/*
 * Switches between two moment feeds, a recommended feed and a liked-moments feed, through a
 * horizontal two-tab strip and a child fragment container. initDataAndView builds the tabs and,
 * unless the arguments say otherwise, shows the first feed without updating the page title. Tab
 * taps go through TabSelectListener, which highlights the tab and calls showFragment.
 * mSelectedFragment records the feed on screen and drives getCurrentSensorTitle and refreshData.
 */
package com.daltavia.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.daltavia.business.moment.ui.fragment.LikedMomentFragment
import com.daltavia.business.moment.ui.fragment.RecommendMomentFragment
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.home.adapter.FindCategoryTabAdapter
import com.daltavia.ui.home.bean.FindTabBean
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter

import me.daltavia.R.id

import app.analytics2.SensorsTracker

/**
 * 切换Moment类型的fragment
 */
class MomentParentFragment : BaseFragment() {

    /**
     * Set by any showFragment call; once it is true, initFragment does nothing.
     */
    private var mInitedFragment = false

    /**
     * Stays null until the first showFragment; while null, the title is an empty string and
     * refreshData does nothing.
     */
    private var mSelectedFragment: String? = null

    private val mTabModels = arrayListOf<FindTabBean>()
    private val mTabAll = FindTabBean()
    private val mTabFriend = FindTabBean()

    /**
     * Swapped for any instance already held by the child manager under the same tag, so that
     * refreshData reaches the attached feed.
     */
    private var mRecommendMomentFragment = RecommendMomentFragment()
    private var mFriendMomentFragment = LikedMomentFragment()

    companion object {
        const val FRAGMENT_RECOMMEND = "fragment_recommend"
        const val FRAGMENT_FRIEND = "fragment_friend"
        const val BUNDLE_KEY_NEED_INIT_DATA = "need_init_data"
    }

    /**
     * Tab index 0 is "all" and index 1 is "friends", matching showFragment's mapping of 0 to
     * recommend and any other index to friend. Tabs are appended on each call, so it should run
     * only once.
     */
    private fun initTabs() {

        mTabAll.name = "全部"
        mTabAll.isSelected = true

        mTabFriend.name = "好友动态"

        mTabModels.add(mTabAll)
        mTabModels.add(mTabFriend)

        val findCategoryTabAdapter = FindCategoryTabAdapter(requireContext(), mTabModels)

        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = findCategoryTabAdapter

        findCategoryTabAdapter.setOnItemClickListener(TabSelectListener(findCategoryTabAdapter, this))
    }

    /**
     * Highlights the tapped tab first, then swaps the feed for the same position.
     */
    class TabSelectListener(
        private val adapter: FindCategoryTabAdapter,
        private val fragment: MomentParentFragment
    ) : BaseRecyclerAdapter.OnItemClickListener<FindTabBean> {
        override fun onItemClick(position: Int, data: FindTabBean?) {

            adapter.selectTab(position)

            fragment.showFragment(position)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_common_parent

    override fun initDataAndView() {
        initView()
    }

    /**
     * Lets a parent show the first feed later when it was deferred by the need_init_data argument.
     */
    fun initFragment() {
        if (mInitedFragment) return

        showFragment(0)
    }

    private fun initView() {
        initTabs()

        // "!= false" treats missing arguments or a missing key as true; only an explicit false
        // defers the first feed.
        if (arguments?.getBoolean(BUNDLE_KEY_NEED_INIT_DATA, true) != false) {
            showFragment(0, true)
        }
    }

    /**
     * The fragment tag is the position as a string; for example, position 1 looks up "1" and
     * reuses a LikedMomentFragment if one is found. When justInitFragment is true, the page-title
     * update is skipped; the transaction is committed asynchronously.
     */
    private fun showFragment(position: Int, justInitFragment: Boolean = false) {
        val fragment = if (position == 0) {
            (childFragmentManager?.findFragmentByTag(position.toString()) as? RecommendMomentFragment)
                ?.also { mRecommendMomentFragment = it }
            mSelectedFragment = FRAGMENT_RECOMMEND
            mRecommendMomentFragment
        } else {
            (childFragmentManager?.findFragmentByTag(position.toString()) as? LikedMomentFragment)
                ?.also { mFriendMomentFragment = it }
            mSelectedFragment = FRAGMENT_FRIEND
            mFriendMomentFragment
        }

        if (!justInitFragment) {
            SensorsTracker.instance.updatePageTitle(getCurrentSensorTitle())
        }

        childFragmentManager
            .beginTransaction()
            .replace(R.id.layoutFragmentContainer, fragment, position.toString())
            .commit()

        mInitedFragment = true
    }

    /**
     * Returns an empty string before any feed is shown.
     */
    fun getCurrentSensorTitle(): String {
        return when {
            mSelectedFragment == FRAGMENT_RECOMMEND -> "动态推荐"
            mSelectedFragment == FRAGMENT_FRIEND -> "好友动态"
            else -> ""
        }
    }

    /**
     * Refreshes only the feed last passed to showFragment.
     */
    fun refreshData() {
        if (mSelectedFragment == FRAGMENT_RECOMMEND) {
            mRecommendMomentFragment.refreshData()
        } else if (mSelectedFragment == FRAGMENT_FRIEND) {
            mFriendMomentFragment.refreshData()
        }
    }
}
