/*
 * Shows a horizontal strip with two fixed tabs and swaps two child fragments inside one container.
 * initDataAndView sets up the strip's layout, builds the tab models, builds or reuses one child
 * fragment per tab, and then shows the selected one. initTabs must run before initFragments,
 * because each fragment's tag is read from tabModels. The same selectedIndex indexes both
 * tabModels and subFragments. showFragment hides every child, shows the chosen one and turns on
 * its exposure tracking. refreshData and setSensorsViewIds forward only to the child that is
 * selected.
 */
package com.daltavia.ui.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.group.adapter.SyriVelCategoryTabAdapter
import com.daltavia.ui.live.group.model.SyriVelTags
import cn.iyidui.R
import app.analytics2.SensorsTracker

/**
 * 小队界面，包含多人交友和公开交友两个子页面
 */
class MakeFriendFragment : BaseFragment() {

    private var tabAdapter: SyriVelCategoryTabAdapter? = null
    /**
     * Index shared by tabModels and subFragments, starting at the first tab and changed only by a
     * tab click.
     */
    private var selectedIndex = 0

    private val SEVEN_ROOM = "多人交友"
    private val SINGLE_ROOM = "公开交友"

    /**
     * This list fixes tab order and the index mapping: index 0 is SEVEN_ROOM and index 1 is
     * SINGLE_ROOM.
     */
    private val tagNameList: ArrayList<String> = arrayListOf(SEVEN_ROOM, SINGLE_ROOM)
    private val tabModels: ArrayList<SyriVelTags.Tag> = ArrayList()
    private val subFragments: ArrayList<Fragment> = ArrayList()

    override fun getLayoutId(): Int = R.layout.fragment_small_team

    override fun initDataAndView() {
        mView?.findViewById<RecyclerView>(me.daltavia.R.id.rv_category_tab)?.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
        initTabs()
        initFragments()
        showFragment(selectedIndex)
    }

    /**
     * init Tabs
     */
    private fun initTabs() {
        // Clearing first keeps a second initDataAndView pass from doubling the tabs.
        tabModels.clear()
        tagNameList.forEachIndexed { index, it ->
            tabModels.add(SyriVelTags.Tag().apply {
                tag = it
                if (index == selectedIndex) {
                    selected = true
                }
            })
        }
        tabAdapter = SyriVelCategoryTabAdapter(requireContext(), tabModels)
        mView?.findViewById<RecyclerView>(me.daltavia.R.id.rv_category_tab)?.adapter = tabAdapter

        // The click records the tab view, moves selectedIndex, swaps the visible child, and only
        // then moves the adapter's highlight to the same index.
        tabAdapter?.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener<SyriVelTags.Tag> {
            override fun onItemClick(position: Int, bean: SyriVelTags.Tag?) {
                SensorsTracker.trackViewWithTitle("小队tab", bean?.tag)
                selectedIndex = position
                showFragment(selectedIndex)
                tabAdapter?.selectTab(selectedIndex)
            }
        })
    }

    private fun showFragment(position: Int) {
        if (position > subFragments.size) return
        val ft = childFragmentManager.beginTransaction()
        val bean = subFragments[position]
        if (!bean.isAdded) {
            // The tab name becomes the fragment tag, so initFragments can find this instance again
            // through findFragmentByTag after the view is recreated.
            ft.add(R.id.fragment_container, bean, tabModels[position].tag)
        }
        // The target is hidden here along with the others, but the later show in the same
        // transaction wins, so only it stays visible and only it has tracking on.
        subFragments.forEach {
            ft.hide(it)
            when (it) {
                is LiveLoveFragment -> {
                    it.setSensorsViewIds(false)
                }
                is LiveSingleFragment -> {
                    it.setSensorsViewIds(false)
                }
            }
        }
        ft.show(bean)
        when (bean) {
            is LiveLoveFragment -> {
                bean.setSensorsViewIds(true)
            }
            is LiveSingleFragment -> {
                bean.setSensorsViewIds(true)
            }
        }
        ft.commit()
    }

    fun initFragments() {
        subFragments.clear()
        tabModels.forEach {
            // Reusing an existing tagged child keeps the fragment manager from ending up with two
            // copies per tab after a restore.
            val existing = childFragmentManager.findFragmentByTag(it.tag)
            if (existing != null) {
                subFragments.add(existing)
                return@forEach
            }
            // Any tag other than SINGLE_ROOM yields LiveLoveFragment, so the SEVEN_ROOM tab maps
            // to LiveLoveFragment.
            val fragment: Fragment = when (it.tag) {
                SINGLE_ROOM -> {
                    LiveSingleFragment()
                }
                else -> {
                    LiveLoveFragment()
                }
            }

            fragment.arguments = Bundle()
            subFragments.add(fragment)
        }
    }

    fun refreshData() {
        // The bounds check makes the call do nothing if subFragments has not been filled yet.
        if (selectedIndex < subFragments.size) {
            when (val fragment = subFragments[selectedIndex]) {
                is LiveLoveFragment -> {
                    fragment.refreshData()
                }
                is LiveSingleFragment -> {
                    fragment.refreshData()
                }
            }
        }
    }

    fun setSensorsViewIds(refresh: Boolean) {
        if (selectedIndex < subFragments.size) {
            when (val fragment = subFragments[selectedIndex]) {
                is LiveLoveFragment -> {
                    fragment.setSensorsViewIds(refresh)
                }
                is LiveSingleFragment -> {
                    fragment.setSensorsViewIds(refresh)
                }
            }
        }
    }
}
