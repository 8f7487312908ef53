/*
 * Hosts a horizontal strip of team tag tabs with one child fragment per tag, and switches which
 * child is visible. initDataAndView runs initTabs and then initFragments, so tabModels and
 * subFragments share indexes, and then picks the tab whose id equals targetTabId. Tab clicks and
 * EventGotoTargetTab events both end in showFragment plus tabAdapter.selectTab. A target event
 * that arrives before setup only stores its id. After setup, it schedules a delayed switch on the
 * root view, which onDestroyView cancels.
 */
package com.daltavia.ui.live.group.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.util5.PrefUtils
import app.util5.logWarning
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.home.GroupFragment
import com.daltavia.ui.home.bean.EventGotoTargetTab
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.group.adapter.SyriVelCategoryTabAdapter
import com.daltavia.ui.live.group.model.SyriVelTags
import com.daltavia.ui.message.event.EventRefreshGroupList
import live.group.tag.TeamTagCache
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SyriVelFragment : BaseFragment() {
    private val TAG = SyriVelFragment::class.java.simpleName
    private val tabModels = arrayListOf<SyriVelTags.Tag>()
    private val subFragments = arrayListOf<Fragment>()
    private var tabAdapter: SyriVelCategoryTabAdapter? = null
    /**
     * Index into both tabModels and subFragments of the tab shown at setup; it stays 0 when no tag
     * id matches targetTabId.
     */
    private var selectedIndex = 0
    private var targetTabId = "0" // 用于初始化的置顶目标tab
    /**
     * Set only at the end of initDataAndView; until then showTargetTab records the target id
     * instead of switching, since tabs and children don't exist yet.
     */
    private var isInitSuccess = false
    /**
     * The single queued delayed switch from showTargetTab; a newer event replaces it, and
     * onDestroyView cancels and drops it.
     */
    private var pendingTabSwitch: Runnable? = null

    private fun checkSyriVelTagVisible(tagName: String?, configuration: V3Configuration?): Boolean {
        val config = configuration ?: PrefUtils.getV3Configuration(mContext)
        logWarning(TAG, "checkSyriVelTagVisible :: tagName = $tagName\n" +
                "ktvInvisibleCity = ${config?.small_team_ktv_invisible}")
        if (tagName?.startsWith("ktv", true) == true) {
            val ktvInvisibleList: List<String>? = config?.small_team_ktv_invisible
            if (ktvInvisibleList != null && ktvInvisibleList.isNotEmpty()) {
                // 查看当前用户是否是排除的区域
                val currMember = ExtCurrentMember.mine(mContext)
                val currProvince = currMember.current_location?.province.let {
                    if (StringUtils.isEmptyString(it))
                        currMember.location
                    else
                        it
                }
                val currCity = currMember.current_location?.city
                logWarning(TAG, "checkSyriVelTagVisible :: currProvince = $currProvince, currCity = $currCity")

                if (!StringUtils.isEmptyString(currProvince) || !StringUtils.isEmptyString(currCity)) {
                    config!!.small_team_ktv_invisible!!.forEach {
                        if (!currProvince.isNullOrEmpty() && (it.contains(currProvince) ||
                                        currProvince.contains(it))) {
                            return false
                        }

                        if (!currCity.isNullOrEmpty() && (it.contains(currCity) ||
                                        currCity.contains(it))) {
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    private fun initFragments() {
        // Clearing first keeps exactly one child per tag when setup runs again; this must run
        // after initTabs because entry i here serves tabModels[i].
        subFragments.clear()
        tabModels.forEach {
            // Only a tag whose tag text equals TITLE_FIND gets a GroupFragment; every other tag
            // gets a SyriVelCommonFragment.
            val fragment = when (it.tag) {
                TITLE_FIND -> {
                    GroupFragment()
                }
                else -> {
                    SyriVelCommonFragment()
                }
            }
            val bundle = Bundle()
            bundle.putString("small_team_tag_id", it.id)
            fragment.arguments = bundle
            subFragments.add(fragment)
        }
    }

    private fun initTabs() {
        // Rebuilt from TeamTagCache each time; a null cache leaves no tabs, so there are no
        // children and showFragment returns early.
        tabModels.clear()
        TeamTagCache.getTagsData()?.forEach {
            tabModels.add(it)
        }
        // Marks the tab using selectedIndex as it stands before targetTabId is resolved;
        // initDataAndView then corrects the highlight through selectTab.
        tabModels.forEachIndexed { index, tab ->
            if (selectedIndex == index) {
                tab.selected = true
            }
        }
        // Without a context no adapter or click listener is set, and later tabAdapter calls are
        // skipped by the safe call.
        if (mContext != null) {
            tabAdapter = SyriVelCategoryTabAdapter(mContext!!, tabModels)
            mView?.findViewById<RecyclerView>(R.id.rv_category_tab)?.adapter = tabAdapter
            tabAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<SyriVelTags.Tag> {
                override fun onItemClick(index: Int, tab: SyriVelTags.Tag?) {
                    // 神策埋点
                    SensorsTracker.instance.trackViewWithTitle("小队tab", tab?.tag)

                    showFragment(index)
                    tabAdapter?.selectTab(index)
                }
            })
        }
    }

    private fun showFragment(index: Int) {
        // An out-of-range index, e.g. any index when there are no tags and size is 0, leaves the
        // current child showing.
        if (index >= subFragments.size) {
            return
        }
        childFragmentManager.beginTransaction().run {
            val target = subFragments[index]
            // Children are added to the container lazily, the first time they are shown, and after
            // that they are only hidden or shown.
            if (!target.isAdded) {
                add(cn.iyidui.R.id.fragment_container, target)
            }
            // Hides every child including the target, then shows the target in the same
            // transaction, so one child ends visible and only it has sensors view ids switched on.
            subFragments.forEach {
                hide(it)

                if (it is GroupFragment) {
                    it.setSensorsViewIds(false)
                } else if (it is SyriVelCommonFragment) {
                    it.setSensorsViewIds(false)
                }
            }
            show(target)

            if (target is GroupFragment) {
                target.setSensorsViewIds(true)
            } else if (target is SyriVelCommonFragment) {
                target.setSensorsViewIds(true)
            }

            // Commits even after state is saved, so a switch is not refused then, but it can be
            // lost when state is restored.
            commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_small_team
    }

    override fun initDataAndView() {
        mView?.findViewById<RecyclerView>(R.id.rv_category_tab)?.also {
            it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }

        initTabs()
        initFragments()

        // Example: tag ids 3, 7, 9 with targetTabId 7 give selectedIndex 1; with duplicate ids the
        // last match wins.
        tabModels.forEachIndexed { i, t ->
            if (targetTabId == t.id) {
                selectedIndex = i
            }
        }
        showFragment(selectedIndex)
        tabAdapter?.selectTab(selectedIndex)

        isInitSuccess = true
    }

    override fun isUseEventBus(): Boolean {
        return true
    }

    override fun onDestroyView() {
        mView?.also {
            // Cancels a switch still waiting out its 100 ms delay, so it never runs after the view
            // hierarchy is gone.
            it.removeCallbacks(pendingTabSwitch)
        }
        pendingTabSwitch = null
        super.onDestroyView()
    }

    /**
     * Only children already added are flagged; children not yet shown are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshGroupList(event: EventRefreshGroupList) {
        if (event.isRefresh) {
            subFragments.forEach {
                if (it.isAdded) {
                    if (it is SyriVelCommonFragment) {
                        it.setIsNeedRefresh(true)
                    }
                    if (it is GroupFragment) {
                        it.setIsNeedRefresh(true)
                    }
                }
            }
        }
    }

    /**
     * Sticky, so the last EventGotoTargetTab posted before this subscriber registers is still
     * delivered, which is how a target reaches a fragment not yet set up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun showTargetTab(tab: EventGotoTargetTab?) {
        if (isInitSuccess) {
            mView?.also {
                val switchTab = Runnable {
                    // Defaults to the first tab when no tag id matches or the event is null; e.g.
                    // target 9 among ids 3, 7, 9 gives index 2.
                    var index = 0
                    tabModels.forEachIndexed { i, t ->
                        if (tab?.targetId == t.id) {
                            index = i
                        }
                    }
                    showFragment(index)
                    tabAdapter?.selectTab(index)
                }
                // Only the latest request survives: the earlier runnable is removed before the new
                // one is posted 100 ms later.
                it.removeCallbacks(pendingTabSwitch)
                pendingTabSwitch = switchTab
                it.postDelayed(switchTab, 100)
            }
        } else {
            targetTabId = tab?.targetId ?: "0"
        }
    }

    companion object {
        const val TITLE_HOT = "热门"
        const val TITLE_FIND = "找人"
    }
}
