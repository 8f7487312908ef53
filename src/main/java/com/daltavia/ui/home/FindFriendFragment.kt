/*
 * Shows a horizontal row of category tabs with one child tab fragment per tab, and switches which
 * child is visible when a tab is tapped or a sticky event asks for a target tab. At setup the tabs
 * come from FindTabRepository.makeFriendTabs and are filtered in initTabs. initFragments then
 * builds one child per kept tab, using flags read during filtering, and showFragment hides every
 * child and shows the selected one in a single transaction. selectedIndex is shared by the
 * adapter, the child list and the analytics calls, and indexes tabModels and subFragments, which
 * loadTabs keeps the same length. Saved state holds the index and the tab list, and restoring it
 * reruns loadTabs.
 */
package com.daltavia.ui.home

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker as SensorsTrackUtils
import com.google.gson.reflect.TypeToken
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.home.BaseView
import app.home.PresenterBase
import app.findtab.FindTabRepository
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.home.adapter.FindCategoryTabAdapter
import com.daltavia.ui.home.bean.EventGotoTargetTab
import com.daltavia.ui.home.bean.FindTabBean
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.event.EventRefreshGroupList
import json.JsonUtils
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util5.ThreadUtils
/**
 * 多人交友
 **/
class FindFriendFragment : BaseFragment(), BaseView {

    // 表示初始化成功
    private var isInitSuccess = false

    // 表示是否打开了七日缘分的房间
    private var isShowMakeFriend = false

    // 判断当前的tab是否要展示小队
    private var mSyriVelShow = false

    private var mPresenter: PresenterBase? = null
    private var mCurrentMember: CurrentMember? = null
    /**
     * Set only by showFragment when the shown child is a FindFriendTabFragment; it stays null
     * until the first show, so refreshData does nothing before then.
     */
    private var mCurrSelectedFragment: FindFriendTabFragment? = null

    //各个子界面
    private val subFragments = ArrayList<Fragment>()

    // 实际 联动的tab
    private val tabModels = ArrayList<FindTabBean>()
    private var tabAdapter: FindCategoryTabAdapter? = null
    private var mV3ModuleConfig: V3ModuleConfig? = null

    // 记录选中的tab
    private var selectedIndex = 0

    // 存储目标tab
    private var targetTabId = "all"

    /**
     * The event id joins a string resource, "多人交友" and the tab name, so a null bean puts "null"
     * into the id. Start tracks the event and page; end reports stay duration for that same id.
     */
    private fun dotStartOrEnd(bean: FindTabBean?, isStart: Boolean) {
        val viewId =
            "${getString(cn.iyidui.R.string.daltavia_tab_item_cupid_b)}-多人交友-${bean?.name}"

        if (isStart) {
            SensorsTrackUtils.trackEvent(viewId)
            SensorsTrackUtils.trackPageIfChanged(viewId, false)
        } else {
            SensorsTrackUtils.trackScreenStayDuration(
                SensorsTrackUtils.getEventCount(viewId)
            )
        }
    }

    private fun initFragments() {
        subFragments.clear()
        // Reuses a child already registered under the tag equal to its index, such as one kept by
        // the fragment manager across a restore, otherwise creates a new one; its arguments are
        // rewritten each time.
        tabModels.withIndex().forEach {
            val fragment = (childFragmentManager.findFragmentByTag("${it.index}")
                    as? FindFriendTabFragment) ?: FindFriendTabFragment()
            fragment.arguments = Bundle().apply {
                putString("small_team_tag_id", it.value.category)
                putString("small_team_tag_name", it.value.name)
                // Both flags hold whatever initTabs last set, so every child gets the same values.
                putBoolean("show_syrivel", mSyriVelShow)
                putBoolean("show_makefriend", isShowMakeFriend)
            }
            subFragments.add(fragment)
        }
    }

    private fun initTabs(list: List<FindTabBean>?) {
        // 过滤掉脏数据
        val filteredTabList = arrayListOf<FindTabBean>()
        list?.let {
            if (it.isNotEmpty()) {
                it.forEach { tabModel ->
                    if (tabModel.category != "all"
                        && tabModel.category != "makefriend_openly"
                        && tabModel.category != "good_voice"
                    ) {
                        filteredTabList.add(tabModel)
                    }
                }
            }
        }
        // 过滤掉不需要展示的tab
        tabModels.clear()
        filteredTabList.withIndex().forEach {
            // Compares with the count of tabs kept so far, not the filtered index: with filtered
            // tabs A (skipped), B, C and selectedIndex 1, A and B are unmarked and C, kept at
            // position 1, is marked.
            it.value.isSelected = selectedIndex == tabModels.size
            if (it.value.isSyriVel) {
                var module = PrefUtils.getModuleConfiguration(context)
                // Read again for each SyriVel tab; a missing config counts as off.
                mSyriVelShow = module?.home?.data?.small_team ?: false
                //判断是否需要展示
                if (!mSyriVelShow) {
                    // Skips only this tab; the loop goes on.
                    return@forEach
                }
            }
            if (it.value.isMakeFriend) {
                // A null config counts as off, which drops the tab.
                isShowMakeFriend = mV3ModuleConfig?.seven_friend_on ?: false
                if (isShowMakeFriend) {
                    tabModels.add(it.value)
                }
            } else {
                tabModels.add(it.value)
            }
        }

        // A new adapter is created on every call and replaces the one on the RecyclerView.
        tabAdapter = FindCategoryTabAdapter(requireContext(), tabModels)
        mView?.findViewById<RecyclerView?>(R.id.rv_category_tab)?.adapter = tabAdapter
        tabAdapter?.itemClickListener = object :
            BaseRecyclerAdapter.OnItemClickListener<FindTabBean> {
            override fun onItemClick(position: Int, itemData: FindTabBean?) {
                val viewId = "${getString(cn.iyidui.R.string.daltavia_tab_item_cupid_b)}-多人交友"
                SensorsTrackUtils.trackViewWithTitle(
                    viewId,
                    "$viewId-${itemData?.name}"
                )
                // Closes tracking for the old tab before opening the tapped one, and only then
                // moves selectedIndex; in the reverse order the new tab would be closed.
                dotStartOrEnd(tabModels.getOrNull(selectedIndex), false)
                dotStartOrEnd(itemData, true)
                selectedIndex = position
                // showFragment reads selectedIndex through getCurrentTabTitle, so it must already
                // be updated.
                showFragment(position)
                tabAdapter?.selectTab(position)
            }
        }
    }

    private fun showFragment(position: Int, isInit: Boolean = false) {
        // With an empty tab list and selectedIndex 0, nothing is shown.
        if (position >= subFragments.size)
            return

        if (!isInit) {
            // 更新神策title
            SensorsTrackUtils.updatePageTitle(getCurrentTabTitle())
        }

        val trans = childFragmentManager.beginTransaction()
        val fragment = subFragments[position]

        // The tag equals the position, which is how initFragments finds this child again.
        if (!fragment.isAdded) {
            trans.add(cn.iyidui.R.id.fragment_container, fragment, "$position")
        }

        // Every child, the target included, is hidden and has tracking switched off; the show
        // below, in the same transaction, makes the target visible.
        subFragments.forEach {
            trans.hide(it)
            // 先关闭之前的sensors
            if (it is FindFriendTabFragment) {
                it.setSensorsViewIds(false)
            }
        }
        trans.show(fragment)
        // 开启新的sensors
        val isFragment = fragment is FindFriendTabFragment
        if (isFragment) {
            (fragment as? FindFriendTabFragment)?.setSensorsViewIds(true)
        }
        // commit schedules the transaction rather than running it at once.
        trans.commit()

        if (isFragment) {
            mCurrSelectedFragment = fragment as? FindFriendTabFragment
        }
    }

    // 返回当前tab的标题
    fun getCurrentTabTitle(): String? {
        val size = subFragments.size
        // Returns null when the index is out of range or the child is of another type.
        if (selectedIndex in 0 until size) {
            val currFragment = subFragments[selectedIndex]
            if (currFragment is FindFriendTabFragment) {
                return currFragment.getSensorsTitle()
            }
        }
        return null
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_small_team
    }

    override fun isUseEventBus() = true

    override fun initDataAndView() {
        mView?.findViewById<RecyclerView>(R.id.rv_category_tab)?.background =
            ContextCompat.getDrawable(
                requireContext(),
                cn.iyidui.R.drawable.bg_find_love_tab2
            )
        mCurrentMember = ExtCurrentMember.mine(requireContext())
        mV3ModuleConfig = GlobalConfigHolder.v3ModuleConfig

        mView?.findViewById<RecyclerView>(R.id.rv_category_tab)?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mPresenter = PresenterBase(this)
        loadTabs(FindTabRepository.makeFriendTabs)
    }

    /**
     * Order matters: initTabs sets tabModels and the flags, initFragments builds one child per tab
     * from them, then a stored target tab, if one matches, replaces selectedIndex, and
     * selectedIndex is shown without updating the page title.
     */
    override fun loadTabs(list: List<FindTabBean>?) {
        initTabs(list)
        initFragments()
        // The last match wins. targetTabId defaults to "all", which initTabs filters out, so
        // without a stored target selectedIndex is kept.
        val targetIndex = tabModels.indexOfLast { it.category == targetTabId }
        if (targetIndex >= 0) {
            selectedIndex = targetIndex
            tabAdapter?.selectTab(targetIndex)
        }
        showFragment(selectedIndex, true)
        // From here on showTargetTab switches at once instead of storing the id.
        isInitSuccess = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshGroupList(event: EventRefreshGroupList) {
        if (event.isRefresh) {
            subFragments.forEach {
                if (it.isAdded && it is FindFriendTabFragment) {
                    // Only sets a flag; each child decides when to reload.
                    it.setIsNeedRefresh(true)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selectedIndex", selectedIndex)
        // Saves the unfiltered repository list, so a restore filters it again.
        outState.putString("tabs", JsonUtils.toJson(FindTabRepository.makeFriendTabs))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState == null) return
        // A missing key gives 0, the first tab.
        selectedIndex = savedInstanceState.getInt("selectedIndex")
        val tabStr = savedInstanceState.getString("tabs")
        val type = object : TypeToken<java.util.ArrayList<FindTabBean>?>() {}.type
        val list = JsonUtils.fromJson<ArrayList<FindTabBean>>(tabStr, type)
        // Written back so that later saves and setups use the restored list.
        FindTabRepository.makeFriendTabs = list
        loadTabs(list)
    }

    // 刷新界面数据
    fun refreshData() {
        mCurrSelectedFragment?.refreshData()
    }

    // 设置当前tab神策viewIds的开启与关闭
    fun setSensorsViewIds(isOpen: Boolean) {
        if (selectedIndex < subFragments.size) {
            val fragment = subFragments[selectedIndex]
            if (fragment is FindFriendTabFragment) {
                fragment.setSensorsViewIds(isOpen)
            }
        }
    }

    /**
     * As a sticky subscriber it also receives an event posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun showTargetTab(bean: EventGotoTargetTab?) {
        if (isInitSuccess) {
            ThreadUtils.postOrRun(100L) {
                var index = 0
                // The last matching category wins; with no match the index stays 0 and the first
                // tab is shown.
                tabModels.withIndex().forEach {
                    if (bean?.targetId == it.value.category) {
                        index = it.index
                    }
                }
                selectedIndex = index
                showFragment(index)
                tabAdapter?.selectTab(index)
            }
        } else {
            // A null bean or id stores "0", which matches only a tab whose category is "0".
            targetTabId = bean?.targetId ?: "0"
        }
    }
}
