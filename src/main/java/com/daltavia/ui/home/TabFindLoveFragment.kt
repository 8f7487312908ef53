/*
 * Hosts a two-page pager on the home screen: the 相亲 page is backed by FindLoveFragment and the
 * 聚会脱单 page by PartyFragment, both built through TabLayoutManager. onCreateView inflates the
 * layout once and caches it in mView, then builds the tabs and the search presenter and runs the
 * once-a-day attention request; later calls reuse the cached view. Tab indices come from the
 * titles and are stored in mFindLovePosition, mPartyPosition and mTabConfig. Analytics titles,
 * refresh, page callbacks and event-driven jumps all branch on those fields. Child fragment
 * references arrive through the manager's initFragment callback, so they stay null until the pager
 * creates each page.
 */
package com.daltavia.ui.home

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.daltavia.common.utils.ActivityUtils as ContextUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.view.tablayout.TabLayoutManager
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventShowEvvaNixTab
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.abtest.onekeyattention.OneKeyAttentionFragment_AB_1
import com.daltavia.ui.home.mvp.view.HomeSearchView
import com.daltavia.ui.live.video.CupidGovernDialog
import com.daltavia.ui.live.video.bean.MelriRio
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R
import api.ApiManager
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.api.member.SayHiDialogHelper
import app.cupid.CupidPresenter
import app.melririo.MelriRioRepository
import app.gray.GrayTabEvent
import app.livetype.TabType as SearchTabType
import app.location.UserLocationManager
import app.permission3.RoomPermissionManager
import app.util5.PrefUtils
import app.util5.logDebug
import app.util5.logVerbose
import app.util5.logWarning
import app.util5.MmkvPrefs
import com.daltavia.common.utils.ActivityUtils
import app.common3.DeviceUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.host.PlaybackController

class TabFindLoveFragment : Fragment() {
    private val TAG = TabFindLoveFragment::class.java.simpleName
    /**
     * Members from the last successful attention response, passed to the dialog as a serializable
     * argument.
     */
    private var attentionList: ArrayList<V2Member>? = null
    /**
     * Read from the "show_one_key_attention" preference, which holds the refuse flag from the last
     * successful attention response.
     */
    private var hasShowAttention = false
    private var mContext: Context? = null
    private var mCurrentMember: CurrentMember? = null
    /**
     * Set only by the initFragment callback in initView, so it is null until the pager creates
     * that page; every use goes through a safe call.
     */
    private var mFindLoveFragment: FindLoveFragment? = null
    /**
     * Stays -1 until initView resolves it; -1 is also the "no current item" value that
     * dotStartOrEnd and getSensorsTitle ignore.
     */
    private var mFindLovePosition = -1

    // 自定义 Tab 字符串与 pos 的关系对照表
    private val mTabConfig = HashMap<String, Int>()
    /**
     * Created in onCreate on the current thread's looper; onDestroy clears every pending callback
     * and message on it.
     */
    private var mHandler: Handler? = null
    /**
     * Holds the most recent delayed switch posted by showTab, so onDestroyView can remove it from
     * the pager.
     */
    private var mShowTabRunnable: Runnable? = null
    private var mPartyFragment: PartyFragment? = null
    private var mPartyPosition = -1

    // 标题
    private var mFindLoveTitle = "相亲"
    private var mPartyTitle = "聚会脱单"
    /**
     * Replaced on each initSearchPresenter call; the HomeSearchView built there pauses whichever
     * instance is current when it fires its callback.
     */
    var mSearchPresenter: PlaybackController? = null
    private var mTabLayoutManager: TabLayoutManager? = null
    private var mView: View? = null
    /**
     * Last page reported to trackViewWithTitle; starting at -1 makes the first selection always
     * count as a change.
     */
    private var oldPosition = -1

    /**
     * Returns false whichever page is selected.
     */
    fun isCurrentLiveVideoTab(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
        // Cached member; onResume reads it again so data saved later, for example by
        // MemberLoadCallback, is picked up.
        mCurrentMember = ExtCurrentMember.mine(context)
        mHandler = Handler()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view tree survives onDestroyView, so a second onCreateView returns it without
        // rebuilding the tabs or re-requesting attention, while the event bus registration still
        // runs on every call.
        if (mView == null) {
            // Inflated without a parent, so the root's layout attributes are not resolved against
            // the container.
            mView = inflater.inflate(cn.iyidui.R.layout.daltavia_fragments_tab_findlove, null)
            initView()
            initSearchPresenter()
            getAttentionList()
        }
        EventBusManager.register(this)
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler?.removeCallbacksAndMessages(null)
        EventBusManager.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending showTab switch so it doesn't run after the view is torn down.
        mView?.findViewById<ViewPager>(R.id.viewpager)?.removeCallbacks(mShowTabRunnable)
    }

    override fun onPause() {
        super.onPause()
        logWarning(UserLocationManager.TAG.toString(), "$TAG -> onPause ::")
    }

    override fun onResume() {
        super.onResume()
        logWarning(UserLocationManager.TAG.toString(), "$TAG -> onResume ::")
        // Falls back to -1 before the manager exists; getSensorsTitle then yields "" and
        // dotStartOrEnd returns early.
        val currentFindLoveIndex: Int = mTabLayoutManager?.getCurrentItem() ?: -1
        RoomTypeTracker.setRoomType(RoomTypeTracker.RoomType.EVVANIX_TAB)
        mCurrentMember = ExtCurrentMember.mine(context)
        SensorsTracker.updatePageTitle(getSensorsTitle(currentFindLoveIndex))
        // mView is null only before the first onCreateView.
        if (mView != null) {
            dotStartOrEnd(currentFindLoveIndex)
        }
    }

    /**
     * Gated by PrefUtils.isNotToday, and the timestamp is saved before the request is sent, so the
     * request runs at most once per day, even if it fails. A stored refuse flag of true also
     * suppresses it on later days.
     */
    private fun getAttentionList() {
        if (PrefUtils.isNotToday(context, "today_get_one_key_attention")) {
            // 保存当天的时间戳到 preference
            PrefUtils.saveLong("today_get_one_key_attention", System.currentTimeMillis())
            // Defaults to false, so a first run with no stored flag makes the request.
            hasShowAttention = PrefUtils.getBooleanWithDefault(context, "show_one_key_attention", false)
            logWarning(TAG, "getAttentionList :: before   hasShowAttention = $hasShowAttention")
            // user 当天还未显示过 user 一键关注弹框
            if (!hasShowAttention) {
                logWarning(TAG, "getAttentionList :: after  hasShowAttention = $hasShowAttention")
                ApiManager.getInstance().oneKeyAttention().enqueue(object : retrofit2.Callback<ApiResult> {
                    override fun onFailure(call: retrofit2.Call<ApiResult>, t: Throwable) {
                        ApiManager.showNetworkError(context, "请求失败", t)
                    }

                    override fun onResponse(call: retrofit2.Call<ApiResult>, response: retrofit2.Response<ApiResult>) {
                        // The response can arrive after the activity has gone; nothing is shown or
                        // saved in that case.
                        if (!ContextUtils.isActivityAlive(context)) {
                            return
                        }
                        if (response.isSuccessful()) {
                            attentionList = response.body()?.members
                            // A null body or empty list shows no dialog, but the refuse flag is
                            // still written below, defaulting to false.
                            if (attentionList != null && attentionList!!.size > 0) {
                                val bundle = Bundle()
                                val dialog = OneKeyAttentionFragment_AB_1()
                                // The dialog reads the list under "memberList" and is attached to
                                // the child fragment manager with tag "center_dialog".
                                bundle.putSerializable("memberList", attentionList)
                                dialog.arguments = bundle
                                dialog.show(childFragmentManager, "center_dialog")
                            }
                            // refuse 为 true 时后续不再弹框
                            PrefUtils.commitBoolean(context, "show_one_key_attention", response.body()?.refuse ?: false)
                            logWarning(TAG, "getAttentionList :: showAttention success  refuse=${response.body()?.refuse}")
                        }
                    }
                })
            }
        }
    }

    /**
     * Screen width in pixels, read from the WindowManager's default display metrics.
     */
    fun getWidth(context: Context): Int {
        val metric = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metric)
        return metric.widthPixels
    }

    /**
     * onComplete runs once on each path: on failure, when the response is rejected, or when the
     * tip dialog is dismissed.
     */
    private fun getMelriRioDialog(onComplete: () -> Unit) {
        ApiManager.getInstance().melriRio.enqueue(object : retrofit2.Callback<MelriRio> {
            override fun onFailure(call: retrofit2.Call<MelriRio>, t: Throwable) {
                ApiManager.buildErrorMessage(mContext, "请求失败；", t)
                onComplete()
            }

            override fun onResponse(call: retrofit2.Call<MelriRio>, response: retrofit2.Response<MelriRio>) {
                // tip must be exactly true (null counts as false) and content non-empty before the
                // dialog is shown.
                if (!response.isSuccessful() || response.body()?.tip != true || StringUtils.isEmptyString(response.body()?.content)) {
                    onComplete()
                    return
                }
                showTipDialog(response.body()) {
                    onComplete()
                }
                // Records the show time under a key that includes the current member's id.
                MmkvPrefs.putLongSync(context, "today_has_show_govern_dialog" + mCurrentMember?.id, System.currentTimeMillis())
            }
        })
    }

    /**
     * Builds a HomeSearchView over the search icon and create-group button. If
     * RoomPermissionManager is initialized it creates the CupidPresenter at once; otherwise it
     * fetches the current member and lets MemberLoadCallback create it. It runs at creation and
     * again on every page selection, so the presenter's tab type follows curTabIndex.
     */
    private fun initSearchPresenter() {
        mView?.let {
            val searchView = it.findViewById<ImageView>(R.id.iv_search)
            val createGroupView = it.findViewById<TextView>(R.id.cupid_top_create_group_bt)
            val view = HomeSearchView(searchView, createGroupView, null) { mSearchPresenter?.pause() }
            if (RoomPermissionManager.initialized) {
                // The create-group button is shown only on devices that aren't tablets.
                if (!DeviceUtils.isPad()) {
                    createGroupView.visibility = View.VISIBLE
                }
                // Index 0 gives TAB_HOME and any other index gives TAB_ODE_TO_JOY; on the second
                // page, curTabIndex 1 gives TAB_ODE_TO_JOY.
                mSearchPresenter = CupidPresenter(view, MelriRioRepository(), if (curTabIndex == 0) SearchTabType.TAB_HOME else SearchTabType.TAB_ODE_TO_JOY)
                return
            }
            SayHiDialogHelper.fetchCurrentMember(it.context, MemberLoadCallback(it, this, view))
        }
    }

    private fun initView() {
        // mContext is set in onCreate, so this must run after it or the non-null assertion throws.
        mTabLayoutManager = TabLayoutManager(mContext!!).apply { setTabLayoutMode(UiKitTabLayout.SPREAD) }
        HomeUiConfigurer.configUiBackground(mView, TAG) {
            mView?.background = ContextCompat.getDrawable(requireContext(), cn.iyidui.R.drawable.bg_find_love_tab)
        }
        HomeUiConfigurer.configUiIndicator(mView?.findViewById<UiKitTabLayout>(R.id.stl_cupid), TAG)
        var initPosition = 0
        val viewPager = mView?.findViewById<ViewPager>(R.id.viewpager)
        // Fully transparent ARGB value, so the fragment's own background shows through the pager.
        viewPager?.setBackgroundColor(0x00000000)
        mTabLayoutManager?.apply {
            addItemTitle(mFindLoveTitle)
            addItemFragment(FindLoveFragment::class.java)
            addItemTitle(mPartyTitle)
            addItemFragment(PartyFragment::class.java)
            // Positions are read back after both titles are added, so mTabConfig maps "find_love"
            // and "party" to whatever indices the manager assigned.
            mFindLovePosition = getTitlePosition(mFindLoveTitle)
            mTabConfig["find_love"] = mFindLovePosition
            mPartyPosition = getTitlePosition(mPartyTitle)
            mTabConfig["party"] = mPartyPosition
            setTabSize(16F, 20F)
        }
        // tab 跳转设置
        val configTabName = activity?.intent?.getStringExtra("sub_tab_name")
        // A known name selects its page, e.g. "party" starts on mPartyPosition; an unknown name
        // only logs, and the start page stays 0.
        configTabName?.let {
            mTabConfig[it]?.let { index ->
                initPosition = index
                logVerbose(TAG, "initView :: set position to custom, sub_tab_name = $index")
            } ?: logDebug(TAG, "initView :: intent position is invalid, sub_tab_name = $it")
        }
        logVerbose(TAG, "initView :: currentItem = $initPosition")
        mTabLayoutManager?.setCurrentItem(initPosition)
        setViewStateAndCursor()
        (activity as? MainActivity)?.updateBlindDataFloatViewSecondTab(initPosition, true)
        mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
            override fun initFragment(fragment: Fragment?, position: Int) {
                when (position) {
                    // The non-null casts throw if the manager hands back null or a fragment of
                    // another type for these positions.
                    mFindLovePosition -> mFindLoveFragment = fragment as FindLoveFragment
                    mPartyPosition -> mPartyFragment = fragment as PartyFragment
                }
            }

            override fun onPageSelected(position: Int) {
                // sensor
                if (oldPosition != position) {
                    SensorsTracker.trackViewWithTitle(getSensorsTitle(position), getSensorsTitle(position))
                    oldPosition = position
                }
                SensorsTracker.updatePageTitle(getSensorsTitle(position))
                dotStartOrEnd(position)
                SensorsTracker.trackPageIfChanged(getSensorsTitle(position), false)
                (activity as? MainActivity)?.updateBlindDataFloatViewSecondTab(position, false)
                // Rebuilds the presenter so its tab type matches the newly selected page.
                initSearchPresenter()
            }
        })
        mTabLayoutManager?.setView(childFragmentManager, mView?.findViewById<ViewPager>(R.id.viewpager), mView?.findViewById<UiKitTabLayout>(R.id.stl_cupid), 5)
    }

    private fun setViewStateAndCursor() {
        val searchView = mView?.findViewById<ImageView>(R.id.iv_search)
        searchView?.visibility = View.VISIBLE
    }

    /**
     * With no context, no dialog is built and onDismiss is never invoked.
     */
    private fun showTipDialog(tip: MelriRio?, onDismiss: (() -> Unit)?) {
        val dialog = context?.let { CupidGovernDialog(it, tip) { onDismiss?.invoke() } }
        dialog?.show()
    }

    /**
     * Builds "<cupid_b string>-<page title>", e.g. the party position gives the tab item string
     * followed by "-聚会脱单"; negative or unknown positions give "".
     */
    private fun getSensorsTitle(position: Int): String {
        return when {
            position < 0 -> ""
            position == mFindLovePosition -> getString(cn.iyidui.R.string.daltavia_tab_item_cupid_b) + "-" + mFindLoveTitle
            position == mPartyPosition -> getString(cn.iyidui.R.string.daltavia_tab_item_cupid_b) + "-" + mPartyTitle
            else -> ""
        }
    }

    /**
     * Tells the visible child that it became visible: FindLoveFragment re-checks its first visible
     * items and PartyFragment reports to analytics; other positions do nothing.
     */
    private fun dotStartOrEnd(position: Int) {
        if (position == -1) return
        when (position) {
            mFindLovePosition -> mFindLoveFragment?.handleFirstVisibleItems()
            mPartyPosition -> {
                mPartyFragment?.sensorsReport()
            }
        }
    }

    /**
     * Defaults to 0 before the manager exists, unlike onResume and refreshData, which fall back to
     * -1.
     */
    val curTabIndex: Int
        get() = mTabLayoutManager?.getCurrentItem() ?: 0
    val tabCount: Int
        get() = mTabLayoutManager?.getItemCount() ?: 0

    /**
     * Refreshes only the visible page; -1 or an unmatched index refreshes nothing.
     */
    fun refreshData() {
        val currentFindLoveTab: Int = mTabLayoutManager?.getCurrentItem() ?: -1
        when (currentFindLoveTab) {
            mFindLovePosition -> {
                mFindLoveFragment?.let {
                    it.refreshData()
                }
            }

            mPartyPosition -> {
                mPartyFragment?.let {
                    it.refreshData()
                }
            }
        }
    }

    /**
     * Delivered on the main thread; it acts only when tab is "live_love" and subTab is a key in
     * mTabConfig ("find_love" or "party").
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun relocateTab(event: GrayTabEvent) {
        val index = mTabConfig[event.subTab]
        if (ActivityUtils.isActivityAlive(context) && event.tab == "live_love" && index != null) {
            mTabLayoutManager?.setCurrentItem(index)
        }
    }

    /**
     * Accepts only 0 ≤ pos < tabCount, so with two pages only 0 and 1 switch; the switch is posted
     * to the pager 300 ms later.
     */
    fun showTab(pos: Int) {
        val tabLayout = mView?.findViewById<UiKitTabLayout>(R.id.stl_cupid)
        val position_max = tabLayout?.childCount ?: 0
        // 只支持有效的 pos 范围做
        if (pos >= 0 && pos < tabCount) {
            val viewPager = mView?.findViewById<ViewPager>(R.id.viewpager)
            mShowTabRunnable = Runnable { mTabLayoutManager?.setCurrentItem(pos) }
            viewPager?.postDelayed(mShowTabRunnable, 300L)
        }
    }

    /**
     * Always selects page 0, whatever tabType is passed.
     */
    fun showTab(tabType: EventShowEvvaNixTab.TabType) {
        mTabLayoutManager?.setCurrentItem(0)
    }

    /**
     * Completes the deferred path of initSearchPresenter. On success it shows the create-group
     * button except on tablets, saves the member, loads permissions and installs a presenter for
     * the current tab. On failure it does nothing, so mSearchPresenter keeps its previous value.
     */
    private class MemberLoadCallback : SayHiDialogHelper.MemberCallback {
        private val view: View
        private val fragment: TabFindLoveFragment
        private val searchView: HomeSearchView

        constructor (view: View, fragment: TabFindLoveFragment, searchView: HomeSearchView) {
            this.view = view
            this.fragment = fragment
            this.searchView = searchView
        }

        override fun onResponse(call: retrofit2.Call<V2Member>?, response: retrofit2.Response<V2Member>?) {
            if (response?.isSuccessful() == true) {
                if (!DeviceUtils.isPad()) {
                    view.findViewById<TextView>(R.id.cupid_top_create_group_bt).visibility = View.VISIBLE
                }
                ExtCurrentMember.save(view.context, response.body())
                RoomPermissionManager.loadPermissions()
                // Reads the tab index at response time, which may differ from the index when the
                // request was sent.
                fragment.mSearchPresenter = CupidPresenter(searchView, MelriRioRepository(), if (fragment.curTabIndex == 0) SearchTabType.TAB_HOME else SearchTabType.TAB_ODE_TO_JOY)
            }
        }

        override fun onFailure(call: retrofit2.Call<V2Member>?, t: Throwable?) {
        }
    }
}
