/*
 * Hosts a two-tab header, recommend and same-city, above one container, and swaps a HomeFragment
 * into that container for each tab. initDataAndView builds the tab list and shows position 0. Tab
 * clicks go through TabClickListener, which updates the adapter's selection and then calls
 * showFragment. showFragment records the chosen key in mSelectedFragment, and refreshData,
 * isSameCity, setSensorsViewIds and getCurrentSensorTitle read that key to pick which child to
 * address. The item-select listener fires on every showFragment call, including the first one.
 */
package com.daltavia.ui.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.gray.GrayPageEvent
import cn.iyidui.R
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.home.adapter.FindCategoryTabAdapter
import com.daltavia.ui.home.bean.FindTabBean
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import me.daltavia.R.id
import app.common3.MatchMode
import app.logging.Logger2

class HomeParentFragment : BaseFragment() {
    private val TAG: String = HomeParentFragment::class.java.simpleName
    /**
     * Order matters: index 0 is the recommend tab and index 1 the same-city tab, matching the
     * position branch in showFragment.
     */
    private val mTabModels = ArrayList<FindTabBean>()
    private val mTabRecommend = FindTabBean()
    private val mTabSameCity= FindTabBean()

    /**
     * Both fields may be replaced in showFragment by a fragment the child manager already holds,
     * so setHomeFragmentListener only reaches the instances current when it is called.
     */
    var mRecommendHomeFragment = HomeFragment()
    var mSameCityHomeFragment = HomeFragment()
    private var mOnItemSelectListener: OnItemSelectListener? = null

    /**
     * Null until the first showFragment call; afterwards it holds one of the companion keys.
     */
    private var mSelectedFragment: String? = null

    interface OnItemSelectListener {
        fun onItemSelected(fragmentName: String)
    }

    private fun initTabs() {
        mTabRecommend.name = "全部"
        mTabRecommend.isSelected = true
        mTabSameCity.name = "同城"
        mTabModels.add(mTabRecommend)
        mTabModels.add(mTabSameCity)

        val adapter = FindCategoryTabAdapter(requireContext(), mTabModels)
        // If mView is null, the safe calls skip this setup and the click listener below is
        // attached to an adapter no RecyclerView shows.
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        adapter.setOnItemClickListener(TabClickListener(adapter, this))
    }

    /**
     * Nested rather than inner, so it holds the fragment through an explicit reference.
     */
    private class TabClickListener(private val adapter: FindCategoryTabAdapter, private val fragment: HomeParentFragment) : BaseRecyclerAdapter.OnItemClickListener<FindTabBean> {
        override fun onItemClick(position: Int, bean: FindTabBean?) {
            adapter.selectTab(position)
            fragment.showFragment(position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_parent
    }

    override fun initDataAndView() {
        initView()
    }

    private fun initView() {
        initTabs()
        // Passing isCreate as true skips the page title update on the first show.
        showFragment(0, true)
    }

    /**
     * 判断当前是否在同城页面
     */
    fun isSameCity(): Boolean {
        Logger2.error(TAG, "linfeng:: isSameCity -> ${mSelectedFragment == FRAGMENT_SAME_CITY}")
        return mSelectedFragment == FRAGMENT_SAME_CITY
    }

    fun refreshData() {
        if (mSelectedFragment == FRAGMENT_SAME_CITY) {
            mSameCityHomeFragment.refreshData()
        } else if (mSelectedFragment == FRAGMENT_RECOMMEND) {
            mRecommendHomeFragment.refreshData()
        }
    }

    fun showFragment(position: Int, isCreate: Boolean = false) {
        val fragment: Fragment
        // Reuse a fragment already restored under the position tag, then pass whether it shows the same-city list
        val args = Bundle()
        if (position == 0) {
            // After recreation the manager restores the child under the tag "0"; reusing it and
            // reassigning the field makes later calls reach the visible instance.
            mRecommendHomeFragment = childFragmentManager.findFragmentByTag(position.toString()) as? HomeFragment ?: mRecommendHomeFragment
            args.putBoolean(MatchMode.SAME_CITY_NAME, false)
            mRecommendHomeFragment.arguments = args
            fragment = mRecommendHomeFragment
            mSelectedFragment = FRAGMENT_RECOMMEND
            mOnItemSelectListener?.onItemSelected(FRAGMENT_RECOMMEND)
        } else {
            mSameCityHomeFragment = childFragmentManager.findFragmentByTag(position.toString()) as? HomeFragment ?: mSameCityHomeFragment
            args.putBoolean(MatchMode.SAME_CITY_NAME, true)
            mSameCityHomeFragment.arguments = args
            fragment = mSameCityHomeFragment
            mSelectedFragment = FRAGMENT_SAME_CITY
            mOnItemSelectListener?.onItemSelected(FRAGMENT_SAME_CITY)
            // Posted only when the same-city tab is shown.
            EventBusManager.post(GrayPageEvent())
        }
        if (!isCreate) {
            SensorsTracker.updatePageTitle(getCurrentSensorTitle())
        }
        // The position tag set here is what findFragmentByTag looks up above; commit runs the
        // replace asynchronously.
        childFragmentManager.beginTransaction().replace(R.id.layoutFragmentContainer, fragment, position.toString()).commit()
    }

    fun setHomeFragmentListener(listener: HomeFragment.HomeFragmentListener){
        mRecommendHomeFragment.setHomeFragmentListener(listener)
        mSameCityHomeFragment.setHomeFragmentListener(listener)
    }

    fun setOnItemSelectListener(onItemSelectListener: OnItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener
    }

    /**
     * When isSelect is true, only the shown child gets true; when it is false, both get false.
     * Before any tab is shown, true changes nothing.
     */
    fun setSensorsViewIds(isSelect: Boolean) {
        if (isSelect) {
            if (mSelectedFragment == FRAGMENT_SAME_CITY) {
                mSameCityHomeFragment.setSensorsViewIds(true)
                mRecommendHomeFragment.setSensorsViewIds(false)
            } else if (mSelectedFragment == FRAGMENT_RECOMMEND) {
                mRecommendHomeFragment.setSensorsViewIds(true)
                mSameCityHomeFragment.setSensorsViewIds(false)
            }
        } else {
            mSameCityHomeFragment.setSensorsViewIds(false)
            mRecommendHomeFragment.setSensorsViewIds(false)
        }
    }

    fun getCurrentSensorTitle(): String {
        // A null key falls to else, so the recommend title is returned before any tab has been
        // shown.
        return when (mSelectedFragment) {
            FRAGMENT_RECOMMEND -> "首页推荐"
            FRAGMENT_SAME_CITY -> "首页同城"
            else -> "首页推荐"
        }
    }


    companion object {
        const val FRAGMENT_RECOMMEND = "fragment_recommend"
        const val FRAGMENT_SAME_CITY = "fragment_same_city"
    }
}
