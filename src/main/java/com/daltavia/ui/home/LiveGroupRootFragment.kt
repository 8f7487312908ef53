/*
 * Hosts a horizontal tag bar and one LiveGroupListFragment per tag, with only the selected child
 * shown in a shared container. initDataAndView sets the bar's layout and asks LiveGroupTagModel
 * for tags. If the request fails or returns no tags, a single fallback tag with id 10000 is used
 * instead. Once the tags load, the children are built in tab order, any target tab requested
 * earlier is selected, and isInitSuccess is set. A sticky EventGotoTargetTab either switches tabs
 * after a 100 ms post, if the tags have loaded, or is stored in targetTabId for the load to apply.
 */
package com.daltavia.ui.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.home.adapter.LiveGroupCategoryAdapter
import com.daltavia.ui.home.bean.EventGotoTargetTab
import com.daltavia.ui.live.group.model.LiveGroupTagBean
import com.daltavia.ui.live.group.model.LiveGroupTagModel
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveGroupRootFragment : BaseFragment() {

    private val TAG = LiveGroupRootFragment::class.java.simpleName
    private var tabAdapter: LiveGroupCategoryAdapter? = null
    /**
     * Kept in the same order as subFragments, because initFragments builds one child per entry;
     * showFragment uses one index for both lists.
     */
    private val tabModels = arrayListOf<LiveGroupTagBean>()
    private val subFragments = arrayListOf<Fragment>()
    private var selectedIndex = 0
    private val mModel = LiveGroupTagModel()
    private var isInitSuccess = false
    /**
     * Stored when the event arrives before the tabs load; applied once the tabs are set.
     */
    private var targetTabId = "0" // 0：默认值 10000：全部。指定展示某一个tab
    /**
     * Holds the last switch posted by showTargetTab, so onDestroyView can remove it.
     */
    private var pendingTabSwitch: Runnable? = null

    private fun initFragments() {
        subFragments.clear()
        tabModels.forEach { item ->
            subFragments.add(LiveGroupListFragment().apply {
                arguments = Bundle().apply {
                    putString("live_group_tag_id", item.id)
                }
            })
        }
    }

    private fun initTabs() {
        mModel.getLiveGroupTags { isSuccess, tagmodels ->
            if (isSuccess && tagmodels != null && tagmodels.isNotEmpty()) {
                // Marking the first tag checked matches selectedIndex's default of 0.
                tagmodels[0].isCheck = true
                setTabs(tagmodels)
            } else {
                // 降级逻辑：请求失败或无数据时，手动添加一个全部Tag
                val list = arrayListOf<LiveGroupTagBean>()
                list.add(LiveGroupTagBean("10000", "全部", true, 1, 1))
                setTabs(list)
            }
            initFragments()
            // Example: with targetTabId "10000" and the fallback list, index 0 is found. The
            // default "0" matches only a tag whose id is "0", and with no match selectedIndex
            // stays at 0.
            val targetIndex = tabModels.indexOfFirst { it.id == targetTabId }
            if (targetIndex >= 0) {
                selectedIndex = targetIndex
                tabAdapter?.setCheckedPosition(targetIndex)
            }
            showFragment(selectedIndex)
            isInitSuccess = true
        }
    }

    /**
     * Adds to tabModels without clearing it. With no context it returns before adding anything, so
     * initFragments then creates no children and showFragment returns at once.
     */
    private fun setTabs(tagModels: List<LiveGroupTagBean>) {
        if (mContext == null) return
        this.tabModels.addAll(tagModels)
        tabAdapter = LiveGroupCategoryAdapter(mContext!!, tagModels)
        mView?.findViewById<RecyclerView>(R.id.rv_category_tab)?.adapter = tabAdapter
        tabAdapter?.setOnItemClickListener { index, _ ->
            showFragment(index)
            tabAdapter?.setCheckedPosition(index)
        }
    }

    private fun showFragment(index: Int) {
        // An out-of-range index, such as any index when there are no children, leaves the screen
        // unchanged.
        if (index >= subFragments.size) {
            return
        }
        if (isAdded) {
            val fragmentManager = childFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()

            val frag = subFragments[index]
            if (!frag.isAdded) {
                fragmentTransaction.add(cn.iyidui.R.id.fragment_container, frag)
            }
            // Every child is hidden and has tracking turned off, then the chosen child is shown
            // and turned on with its tag name, so hidden lists stop reporting.
            for (fragment in subFragments) {
                fragmentTransaction.hide(fragment)
                if (fragment is LiveGroupListFragment) {
                    fragment.setSensorsViewIds(false)
                }
            }
            fragmentTransaction.show(frag)
            if (frag is LiveGroupListFragment) {
                frag.setSensorsViewIds(true, tabModels[index].name)
            }
            // commitAllowingStateLoss lets the switch go through even after state has been saved;
            // the change may be lost if that state is restored.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    override fun initDataAndView() {
        mView?.findViewById<RecyclerView>(R.id.rv_category_tab)?.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        initTabs()
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_live_group_root
    }

    override fun onDestroy() {
        super.onDestroy()
        subFragments.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes a pending delayed tab switch from the view.
        mView?.removeCallbacks(pendingTabSwitch)
        pendingTabSwitch = null
    }

    override fun isUseEventBus(): Boolean {
        return true
    }

    /**
     * Because it is sticky, an event posted before this fragment registers is still delivered.
     * MAIN runs the tab change on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun showTargetTab(tab: EventGotoTargetTab?) {
        if (isInitSuccess) {
            val switchTab = Runnable {
                // Stays 0 when no tag id matches. return@forEachIndexed only ends the current
                // step, so the last matching tag wins.
                var targetTabIndex = 0
                tabModels.forEachIndexed { index, liveGroupTagBean ->
                    if (tab?.targetId == liveGroupTagBean.id) {
                        targetTabIndex = index
                        return@forEachIndexed
                    }
                }
                showFragment(targetTabIndex)
                tabAdapter?.setCheckedPosition(targetTabIndex)
            }
            pendingTabSwitch = switchTab
            // Each event replaces pendingTabSwitch, so onDestroyView removes only the most
            // recently posted switch.
            mView?.postDelayed(switchTab, 100)
        } else {
            // Before the tags load, the id is stored for initTabs to apply; a null event resets it
            // to "0".
            targetTabId = tab?.targetId ?: "0"
        }
    }
}
