/*
 * Hosts the party page, with a horizontal category tab strip above a container that shows one
 * FindFriendTabFragment per tab and hides the rest. initDataAndView filters the default tabs
 * through loadTabs, then initFragments builds a child with arguments for each kept tab, and
 * showFragment adds, hides and shows the children in one transaction. Tab clicks, lifecycle
 * callbacks and EventBus events all lead back into loadTabs or showFragment. selectedIndex is the
 * shared state tying together the tab list, the child list and the analytics title. Stay analytics
 * are closed before each tab switch and reopened after it, and likewise on pause and resume.
 */
package com.daltavia.ui.home

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.api.member.PersonalizeRecommendation
import app.findtab.FindTabRepository
import app.gray.GrayRoomEvent
import app.gray.GrayTabEvent
import app.location.UserLocationManager
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.home.adapter.FindCategoryTabAdapter
import com.daltavia.ui.home.bean.FindTabBean
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.video.CupidGovernDialog
import com.daltavia.ui.live.video.bean.MelriRio
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.common.utils.ActivityUtils
import kotlinx.android.synthetic.main.daltavia_fragments_party.view.rv_category_tab
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聚会页：顶部分类 tab，每个 tab 对应一个 FindFriendTabFragment
 */
class PartyFragment : BaseFragment() {

    private val TAG = PartyFragment::class.java.simpleName

    /**
     * Indexes both tabModels and subFragments, and only a tab click changes it.
     */
    private var selectedIndex = 0 // 当前选中tab

    /**
     * Created in onCreate, and onDestroy clears all of its pending callbacks and messages.
     */
    private var mHandler: Handler? = null

    private var mCurrentMember: CurrentMember? = null

    private var applyCupidLimitDialog: CustomTextHintDialog? = null

    private var mV3ModuleConfig: V3ModuleConfig? = null

    // 分类的tab
    private var tabAdapter: FindCategoryTabAdapter? = null  // tab 的 adapter
    private val tabModels: ArrayList<FindTabBean> = arrayListOf()  // tab 的数据
    /**
     * Filled by initFragments in the same order as tabModels, so one index addresses both a tab
     * and its child.
     */
    private val subFragments: ArrayList<Fragment> = arrayListOf()  // tab 对应的fragment

    // 当前选中的分类Tag
    private var selectedTagCategory = "all"

    /**
     * Recomputed from the module config in loadTabs whenever a small-team tab is seen, and handed
     * to every child as show_syrivel.
     */
    private var mSyriVelShow = false
    private var isShowMakeFriend = false  // 七夕活动控制
    /**
     * Maps a GrayTabEvent subTab to a child index for relocateTab, and a key that is absent leaves
     * the shown child unchanged.
     */
    private var mTabConfig = hashMapOf<String, Int>()


    /**
     * The child last shown by showFragment; refreshData and sensorsReport act on it and do nothing
     * while it is null.
     */
    private var mCurrSelectedFragment: FindFriendTabFragment? = null
    override fun isUseEventBus() = true

    override fun getLayoutId() = R.layout.daltavia_fragments_party

    /**
     * With start true it records an event for the current tab title and marks the page. With false
     * it reads that title's event count and reports it as stay duration. A null title skips the
     * event calls, though trackPageIfChanged still receives it.
     */
    private fun dotStartOrEnd(start: Boolean) {
        val pageTitle = getCurrentTabTitle()
        if (start) {
            pageTitle?.let {
                SensorsTracker.trackEvent(pageTitle)
            }

            SensorsTracker.trackPageIfChanged(pageTitle, false)
        } else {
            pageTitle?.let {
                val count = SensorsTracker.getEventCount(it)
                SensorsTracker.trackScreenStayDuration(count)
            }
        }
    }

    /**
     * Captured when the fragment is constructed and compared in onResume, so tabs reload only
     * after the personalised-recommendation setting has changed.
     */
    private var mPersonalizeRecommendationEnabledLastValue = getPersonalizeRecommendationEnabled()
    private fun getPersonalizeRecommendationEnabled(): Boolean {
        return PersonalizeRecommendation.isPersonalizeRecommendationEnabled()
    }

    /**
     * Must run after loadTabs, since it walks tabModels, and an empty list leaves no children. A
     * child already registered under its index tag, which is how showFragment adds them, is reused
     * so a recreated fragment adds no duplicates. A tag bound to any other type gets a new
     * FindFriendTabFragment.
     */
    private fun initFragments() {
        subFragments.clear()
        tabModels.forEachIndexed { index, mainTabModel ->
            // 尝试从fragment管理器中查找已存在的fragment
            val fragment = childFragmentManager.findFragmentByTag(index.toString())?.let {
                if (it is FindFriendTabFragment) {
                    it
                } else {
                    FindFriendTabFragment()
                }
            } ?: FindFriendTabFragment()

            val bundle = Bundle().apply {
                putString("small_team_tag_id", mainTabModel.category)
                putString("small_team_tag_name", mainTabModel.name)
                putBoolean("show_syrivel", mSyriVelShow)
                putBoolean("show_makefriend", isShowMakeFriend)
            }
            fragment.arguments = bundle
            subFragments.add(fragment)
        }
    }

    /**
     * 显示指定位置的 fragment
     * @param assessmentSensors 为 false 时上报当前 tab 标题
     */
    private fun showFragment(currentItem: Int, assessmentSensors: Boolean = false) {
        // An index past the end, including any index while subFragments is empty, shows nothing.
        if (currentItem >= subFragments.size) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        // 获取对应的 fragment
        val showFragment = subFragments[currentItem]
        // The index string is the tag that initFragments looks up, so each child is added once and
        // found again after recreation.
        if (!showFragment.isAdded) {
            transaction.add(
                    R.id.fragment_container,
                    showFragment,
                    currentItem.toString()
            )
        }

        // Every child, the target included, is hidden with its sensor view ids turned off, and
        // only the target is then shown and turned back on, so one child stays visible.
        subFragments.forEach {
            transaction.hide(it)
            if (it is FindFriendTabFragment) {
                it.setSensorsViewIds(false)
            }
        }
        transaction.show(showFragment)
        if (showFragment is FindFriendTabFragment) {
            showFragment.setSensorsViewIds(true)
        }
        // commitNow executes the transaction before this method returns instead of queueing it.
        transaction.commitNow()
        // initDataAndView passes true to skip the title update on the first show, while tab clicks
        // and relocateTab use the default false.
        if (!assessmentSensors) {
            SensorsTracker.updatePageTitle(getCurrentTabTitle())
        }

        if (showFragment is FindFriendTabFragment) {
            mCurrSelectedFragment = showFragment
        }

    }




    /**
     * Order matters: loadTabs fills tabModels, initFragments builds the children from them, and
     * then the child at selectedIndex (0 at first) is shown.
     */
    override fun initDataAndView() {
        // 1. 获取数据: 加载数据
        loadTabs(FindTabRepository.defaultTabs)

        // 2. 初始化fragment
        initFragments()
        showFragment(selectedIndex, true)
    }

    private fun showTipDialog(govern: MelriRio, callback: (() -> Unit)?) {
        val alertDialog = context?.let { context ->
            CupidGovernDialog(context, govern) {
                callback?.invoke()
            }
        }

        alertDialog?.show()
    }

    // 设置分类头部Tab
    fun loadTabs(findTabs: List<FindTabBean>?) {
        // 1. 设置Tab数据
        tabModels.clear()
        findTabs?.let {
            for (item in findTabs) {
                item.isSelected = item.category == selectedTagCategory
                if (item.isSyriVel) {
                    // A small-team tab is kept only if the module config's home.data.small_team is
                    // true, and a missing config or path counts as false.
                    val moduleConfig = PrefUtils.getModuleConfiguration(context)
                    mSyriVelShow = moduleConfig?.let { moduleConfig.home?.data?.small_team
                    } ?: false  // 配置是否展示小队
                    if (!mSyriVelShow) continue
                }
                if (item.isMakeFriend) { // 七夕活动的Tab控制
                    // The flag comes from the config read in onCreate, and without that config the
                    // tab is dropped.
                    isShowMakeFriend = mV3ModuleConfig?.seven_friend_on ?: false
                    if (!isShowMakeFriend) continue
                }
                if (item.isPartyRecommend) { // 开启个性化推荐时显示：推荐；否则显示：全部
                    if (getPersonalizeRecommendationEnabled()) {
                        item.name = "推荐"
                    } else {
                        item.name = "全部"
                    }
                }
                tabModels.add(item)
            }
        }

        // 2. 初始化Adapter
        tabAdapter = FindCategoryTabAdapter(requireContext(), tabModels)

        mView?.rv_category_tab?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        mView?.rv_category_tab?.adapter = tabAdapter

        // Closes stay analytics for the old tab, stores the new category and index, reports the
        // view, shows the new child, then opens analytics for it. dotStartOrEnd reads its title
        // through selectedIndex, so this order decides which tab each call reports.
        tabAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<FindTabBean> {
            override fun onItemClick(position: Int, data: FindTabBean?) {

                // 设置选中状态
                tabAdapter?.let { it.selectTab(position) }

                val currentTabModel = tabModels[position]
                // 1. 发送上次停留的埋点
                dotStartOrEnd(false)

                // 设置当前位置参数
                selectedTagCategory = currentTabModel.category ?: ""
                selectedIndex = position
                logVerbose(TAG, "onItemClick::selectedTagCategory=$selectedTagCategory")

                // For example, a tab named 推荐 is reported as 聚会脱单-推荐.
                val dotTitle: String = "聚会脱单-${tabModels.get(position).name}"
                SensorsTracker.trackViewWithTitle("聚会脱单", dotTitle)


                // 展示选中的fragment
                showFragment(position)

                // 2. 发送当前停留的埋点
                dotStartOrEnd(true)

            }
        })
    }

    /**
     * Returns null when selectedIndex lies outside subFragments, such as before initFragments
     * while the size is 0, or when that child is not a FindFriendTabFragment.
     */
    fun getCurrentTabTitle(): String? {
        val fragmentSize = subFragments.size
        val index = selectedIndex

        return if (index in 0 until fragmentSize) {
            (subFragments.get(index) as? FindFriendTabFragment)?.getSensorsTitle()
        } else null
    }

    /**
     * Screen width in pixels, read from the default display's metrics.
     */
    fun getWidth(context: Context): Int {
        val outMetrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 配置初始化
        mContext = activity
        // loadTabs later reads mV3ModuleConfig, which is set here.
        mCurrentMember = ExtCurrentMember.mine(context)
        mV3ModuleConfig = GlobalConfigHolder.v3ModuleConfig


        mHandler = Handler()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mHandler != null) {
            mHandler?.removeCallbacksAndMessages(null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mView?.removeCallbacks(null)
    }

    override fun onPause() {
        super.onPause()

        val logTag = UserLocationManager.TAG.toString()
        logWarning(logTag, "${TAG} -> onPause ::")

        dotStartOrEnd(start = false)
    }

    override fun onResume() {
        super.onResume()
        val logTag = UserLocationManager.TAG.toString()
        logWarning(logTag, "${TAG} -> onResume ::")

        RoomTypeTracker.roomType = RoomTypeTracker.RoomType.EVVANIX_TAB  // 房间类型

        mCurrentMember = ExtCurrentMember.mine(context)
        // Stay analytics open only while userVisibleHint is true, whereas onPause closes them
        // every time.
        if (userVisibleHint) {
            dotStartOrEnd(start = true)
            SensorsTracker.updatePageTitle(getCurrentTabTitle())
        }

        // When the setting flips, for example from enabled to disabled, the reload renames the
        // recommend tab from 推荐 to 全部, and then the stored value is refreshed.
        if (getPersonalizeRecommendationEnabled() != mPersonalizeRecommendationEnabledLastValue) {
            loadTabs(FindTabRepository.defaultTabs)
            mPersonalizeRecommendationEnabledLastValue = getPersonalizeRecommendationEnabled()
        }
    }

    /**
     * Delegates to the visible child and does nothing before any child has been shown.
     */
    fun refreshData() {
        mCurrSelectedFragment?.let { it.refreshData() }
    }

    /**
     * Rebuilds the tab strip on the main thread without reading the event's fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadTabs(event: GrayRoomEvent) {
        loadTabs(FindTabRepository.defaultTabs)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun relocateTab(event: GrayTabEvent) {
        val index = mTabConfig.get(event.subTab)
        if (ActivityUtils.isActivityAlive(context)) {
            if (event.tab == "live_love") {
                if (index != null) {
                    showFragment(index)
                }
            }
        }
    }

    /**
     * Turns sensor view ids back on for the visible child, if one has been shown.
     */
    fun sensorsReport() {
        mCurrSelectedFragment?.setSensorsViewIds(true)
    }

}
