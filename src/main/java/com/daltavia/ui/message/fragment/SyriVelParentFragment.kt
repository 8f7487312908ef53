/*
 * Hosts the user's own team entry and, when the module configuration enables it, a three-tab strip
 * that swaps child fragments into one container. initDataAndView runs setup in a fixed order: it
 * requests the lives data for the entry, configures the title bar, builds the tabs, wires the
 * entry click and may show a prompt bubble. The entry's state lives in mSelfTeam, which
 * refreshSyriVelEntry sets and the click listener reads to choose between launching room creation
 * and opening the existing team. An event bus subscription re-runs the refresh when a matching tag
 * event arrives.
 */
package com.daltavia.ui.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsSdk
import api.ApiManager
import cache.CacheStore
import prefs.getIntValue
import com.daltavia.common.utils.DateUtil
import com.daltavia.core.uikit.view.UiKitPromptBubbleView
import com.daltavia.core.uikit.view.UiKitTitleBar
import com.daltavia.core.uikit.view.stateview.StateConstraintLayout
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.home.CreateLiveRoomFragment
import com.daltavia.ui.home.adapter.FindCategoryTabAdapter
import com.daltavia.ui.home.bean.FindTabBean
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.message.bean.SyriVelLivesBean
import ui.container.ContainerLauncher
import ui.container.LaunchConfig
import app.event2.ClickEvent
import app.eventbus.TagEvent
import app.image.GlideImageLoader
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.sensors.AnalyticsService
import message.syrivel.SyriVelApi
import text.isNullOrBlankLiteral
import app.util5.LiveRoomHelper
import app.util5.PrefUtils

class SyriVelParentFragment : BaseFragment() {
    /**
     * Set only when fetchLives returns a self_team. While it is null or its team_id is blank, the
     * entry click opens the creation screen.
     */
    private var mSelfTeam: SyriVelLivesBean.SelfTeam? = null
    /**
     * False unless the configuration's small_team flag is true. It gates the tab setup.
     */
    private var mSyriVelShow = false
    private var mTabAdapter: FindCategoryTabAdapter? = null
    private val mTabModels = ArrayList<FindTabBean>()
    private val mTabFriend = FindTabBean()
    private val mTabKTV = FindTabBean()
    private val mTabChat = FindTabBean()
    /**
     * The child fragments are created once with the parent and reused by showFragment, so each tab
     * switch puts the same instances back into the container.
     */
    private val mFriendTeamFragment = SyriVelFriendFragment.newInstance(0)
    private val mKTVTeamFragment =
        SyriVelChildFragment.newInstance("fragment_ktv")
    private val mChatTeamFragment =
        SyriVelChildFragment.newInstance("fragment_chat")
    private val mModel = SyriVelApi()

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_my_syrivel_parent
    }

    override fun isUseEventBus(): Boolean {
        return true
    }

    /**
     * Every step looks up views through mView with safe calls, so a step quietly does nothing for
     * any view that is not found.
     */
    override fun initDataAndView() {
        refreshSyriVelEntry()
        initTitleView()
        initSyriVelData()
        initListener()
        initBubbleView()
    }

    /**
     * Shows the bubble at most once per calendar day and at most three times in total. A persisted
     * counter and a per-day flag keyed by DateUtil.today() enforce this. Example: with a stored
     * count of 2 and no flag for today, the bubble shows, today's flag is set and the count
     * becomes 3, so the bubble never shows again.
     */
    private fun initBubbleView() {
        var showCount = CacheStore.cache
            .getIntValue("small_team_second_list_bubble_show_count")
        if (showCount < 3 && !CacheStore.cache
                .getBoolean("today_is_show_small_team_second_list_bubble_" + DateUtil.today())
        ) {
            mView?.findViewById<UiKitPromptBubbleView>(R.id.viewSeeBubble)?.showView()
            CacheStore.cache
                .putBoolean("today_is_show_small_team_second_list_bubble_" + DateUtil.today(), true)
            CacheStore.cache.putInt("small_team_second_list_bubble_show_count", ++showCount)
            // Tapping the bubble selects tab 1 just as a tap in the strip would, then hides the
            // bubble.
            mView?.findViewById<UiKitPromptBubbleView>(R.id.viewSeeBubble)?.setOnClickListener {
                mTabAdapter?.selectTab(1)
                showFragment(1)
                mView?.findViewById<UiKitPromptBubbleView>(R.id.viewSeeBubble)?.hideView()
            }
        }
    }

    private fun initListener() {
        mView?.findViewById<StateConstraintLayout>(R.id.layoutMySyriVel)
            ?.setOnClickListener {
                // A null team or a blank team_id is treated as having no team, so the creation
                // screen launches. Otherwise the existing team opens by its id.
                if (isNullOrBlankLiteral(mSelfTeam?.team_id)) {
                    val bundle = Bundle()
                    bundle.putString("create_small_team_scene", "")
                    ContainerLauncher.launchFragment(
                        context, CreateLiveRoomFragment::class.java, bundle, LaunchConfig(
                            immersive = true
                        )
                    )

                    AnalyticsSdk.getService(AnalyticsService::class.java)
                        ?.bindCallback(ClickEvent("创建小队", "我的小队"))
                } else {
                    LiveRoomHelper.startSyriVelSimple(mContext, mSelfTeam?.team_id, true, null, null, null)
                    AnalyticsSdk.getService(AnalyticsService::class.java)
                        ?.bindCallback(ClickEvent("我的小队", "我的小队"))
                }
            }
    }

    private fun initSyriVelData() {
        // Any missing link in the configuration chain falls back to false, which leaves the tab
        // strip and the child container unused.
        mSyriVelShow = PrefUtils.getModuleConfiguration(context)
            ?.home
            ?.data
            ?.small_team ?: false

        if (mSyriVelShow) {
            initTabs()
            showFragment(0)
        }
    }

    private fun initTabs() {
        // The first tab starts selected to match showFragment(0) in initSyriVelData.
        mTabFriend.isSelected = true
        mTabFriend.name = "好友小队"
        mTabKTV.name = "KTV"
        mTabChat.name = "聊聊"
        // The add order fixes tab positions 0, 1 and 2, which onItemClick and showFragment both
        // map by index.
        mTabModels.add(mTabFriend)
        mTabModels.add(mTabKTV)
        mTabModels.add(mTabChat)

        mTabAdapter = FindCategoryTabAdapter(requireContext(), mTabModels)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mTabAdapter
        mTabAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<FindTabBean> {
            override fun onItemClick(i: Int, t: FindTabBean?) {
                mTabAdapter?.selectTab(i)
                showFragment(i)
                // Selecting tab 1 also hides a bubble that is still visible, matching what tapping
                // the bubble itself does.
                if (mView?.findViewById<UiKitPromptBubbleView>(R.id.viewSeeBubble)?.visibility == View.VISIBLE && i == 1) {
                    mView?.findViewById<UiKitPromptBubbleView>(R.id.viewSeeBubble)?.visibility = View.GONE
                }

                // Each index maps to the same label as its tab name. Any index other than 0 or 1
                // reports the third label.
                val eventName = when (i) {
                    0 -> {
                        "好友小队"
                    }
                    1 -> {
                        "KTV"
                    }
                    2 -> {
                        "聊聊"
                    }
                    else -> {
                        "聊聊"
                    }
                }

                AnalyticsSdk.getService(AnalyticsService::class.java)
                    ?.bindCallback(ClickEvent(eventName, "我的小队"))
            }
        })
    }

    private fun initTitleView() {
        // The title setup chains nullable returns, so the back listener is attached only if every
        // call in the chain returns a value.
        mView?.findViewById<UiKitTitleBar>(R.id.titleBar)?.run {
            setLeftImg(0)
                ?.setMiddleTitle("我的小队")
                ?.getLeftImg()?.setOnClickListener {
                    // Going back finishes the whole host activity, not just this fragment.
                    activity?.finish()
                }
        }
        mView?.findViewById<UiKitTitleBar>(R.id.titleBar)?.setBarBackgroundColor(0)
        mView?.findViewById<UiKitTitleBar>(R.id.titleBar)?.setBottomDivideWithVisibility(View.GONE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEntryView(tagEvent: TagEvent?) {
        // Only a tag event whose value equals the refresh key triggers a refresh. Null events and
        // other values are ignored.
        if (tagEvent?.value == "refresh_small_team_entry") {
            refreshSyriVelEntry()
        }
    }


    private fun refreshSyriVelEntry() {
        // With a successful fetch and a self_team, this fills the icon, name and stored team, then
        // shows the entry. Otherwise it enqueues the eligibility check, whose callback may show
        // the entry with the create label. In that branch mSelfTeam keeps its previous value.
        mModel.fetchLives(1) { result, syriVelLivesBean ->
            if (result && syriVelLivesBean?.self_team != null) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    mView?.findViewById<ImageView>(R.id.imageSyriVelIcon),
                    syriVelLivesBean?.self_team?.avatar_url,
                    cn.iyidui.R.drawable.ic_my_small_team_entry_avatar,
                    true
                )
                mView?.findViewById<TextView>(R.id.textSyriVelName)?.text =
                    syriVelLivesBean?.self_team?.desc
                // Stored so that the entry click opens this team by its id.
                mSelfTeam = syriVelLivesBean?.self_team
                mView?.findViewById<StateConstraintLayout>(R.id.layoutMySyriVel)?.visibility =
                    View.VISIBLE
            } else {
                ApiManager.getInstance().checkSyriVelConditions().enqueue(
                    CreateConditionCallback(
                        this@SyriVelParentFragment,
                        mContext
                    )
                )
            }
        }
    }

    /**
     * Each call replaces whatever the container holds, and any index above 2 falls back to the
     * chat fragment. Example: showFragment(1) commits a replace with mKTVTeamFragment.
     */
    private fun showFragment(tab: Int) {
        val newFragment: BaseFragment
        when (tab) {
            0 -> {
                newFragment = mFriendTeamFragment
            }
            1 -> {
                newFragment = mKTVTeamFragment
            }
            2 -> {
                newFragment = mChatTeamFragment
            }
            else -> {
                newFragment = mChatTeamFragment
            }
        }
        childFragmentManager.beginTransaction()
            .replace(cn.iyidui.R.id.layoutFragmentContainer, newFragment)
            .commit()
    }
}
