/*
 * Hosts the moment tab: it builds the tab pager through TabLayoutManager, wires the publish
 * button, the friend-moment entry with its red dot and double-tap-to-refresh, and records browse
 * start and end analytics on resume, pause and page changes. onCreate stores the host activity in
 * mContext. onCreateView inflates the layout once and runs initView, which sets up the tabs and
 * then calls initListener and initTopSVG; both dereference mView. The fragments list is filled by
 * the pager's initFragment callback and is read by the refresh and notify methods. Most branches
 * depend on MomentFeature.is_moment_user(): in that mode refreshes are posted as EventBus events
 * instead of being called on child fragments.
 */
package com.daltavia.ui.moment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R as AppR
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.dot.model.DotModel
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.configure_ui.event.EventUiConfigTab
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.home.view.LocationPermissionTopTipView
import com.daltavia.ui.location.event.EventLocationChanged
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.moment.bean.MomentFriend
import com.daltavia.view.common.CustomTouchLayout
import com.daltavia.core.uikit.view.UiKitTabLayout as ScaleTabLayout
import com.daltavia.view.tablayout.TabLayoutManager
import api.ApiManager
import app.analytics2.SensorsTracker
import app.analytics2.RoomTypeTracker
import app.util.ToastUtils
import app.common.base.dot.AnalyticsManager
import api.callback2.ApiResultCallback as ApiCallbackImpl
import app.common3.ResultCode
import common.app.feature.moment.event.EventMomentPlacedTop
import com.daltavia.common.utils.StringUtils
import com.daltavia.business.moment.ui.fragment.BaseMomentFragment as MomentFeedFragment
import app.common.core.utils.LoginChecker
import auth2.AuthLauncher
import app.types.AuthMode
import common.app.module.event.bus.events.EventRefreshMoment
import common.app.module.event.bus.events.EventLocationPermission
import router.Router as ActivityInjector
import app.configure.ConfigureUiUtils as UiConfigTextUtil
import common.app.logic.location.LocationRefreshConfig
import common.app.logic.abtest.home.tab.HomeTabChangeAbTest
import app.util5.ImageLoader
import app.util5.AppNavigator
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils
import common.app.utils.feature.MomentFeature
import me.daltavia.R
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Implements LikedTabListener so that a LikedMomentFragment given this instance through
 * setListener can ask, via isLikedTab, whether its tab is the selected one.
 */
class TabMomentFragment : Fragment(), LikedMomentFragment.LikedTabListener {
    private val TAG = TabMomentFragment::class.java.simpleName
    /**
     * Shared by the tab-click and top-bar click handlers, so a tap on one followed quickly by a
     * tap on the other also counts as a double tap.
     */
    private var lastClickTime: Long = 0
    /**
     * Set to the host activity in onCreate; initListener casts it to Activity for the keyboard
     * listener.
     */
    private var mContext: Context? = null
    private var mFriendFragment: LikedMomentFragment? = null
    /**
     * Stays false until the first onResume, so that first resume skips the location-based refresh.
     */
    private var mHasInited = false
    /**
     * Last successful friend-latest response; its latest_id is saved as the seen red-dot id when
     * the friend icon is clicked.
     */
    private var mMomentFriend: MomentFriend? = null
    private var mRecommendFragment: Fragment? = null
    private var mRecommendTitle = "推荐"
    /**
     * Index of the last selected page; isLikedTab and isMomentFragmentTab read it.
     */
    private var mTabIndex = 0
    private var mTabLayoutManager: TabLayoutManager? = null
    private var mView: View? = null
    /**
     * Page whose browse dot is currently open; onPageSelected closes it before opening the new
     * one.
     */
    private var oldPosition = 0
    /**
     * Set to true whenever the base layout intercepts a touch, and set back to false only by
     * resetOnTouched.
     */
    private var onTouched = false
    /**
     * Handle returned by the keyboard visibility registration; onDestroy uses it to unregister.
     */
    private var unregistrar: Unregistrar? = null
    /**
     * Reloaded on each onResume; createMoment reads its permission flags.
     */
    private var currentMember: CurrentMember? = null
    /**
     * A value of -1 matches no tab. mRecommendPosition is filled in initView from the title
     * lookup.
     */
    private var mFriendPosition = -1
    private var mRecommendPosition = -1
    /**
     * Collects tab fragments as the pager creates them; onPageSelected and isMomentFragmentTab
     * index it by page position.
     */
    private var fragments = ArrayList<Fragment>()
    /**
     * Two taps less than 600 ms apart count as a double tap. For example, taps at 1000 ms and 1450
     * ms are 450 ms apart, so the list is refreshed.
     */
    private val DOUBLE_TIME = 600L


    /**
     * Registers this fragment as the LikedTabListener of the friend fragment, but only when that
     * fragment exists.
     */
    private fun controlFragment() {
        if (mFriendFragment != null) {
            mFriendFragment!!.setListener(this)
        }
    }

    /**
     * Records a click_pub dot, then either opens the publish page or stops at the permission gate.
     * The page is blog_recom only when the current item is 1; any other item, including -1 when
     * there is no tab manager, gives blog_friend.
     */
    private fun createMoment() {
        val page = if ((mTabLayoutManager?.getCurrentItem() ?: -1) == 1) "blog_recom" else "blog_friend"
        val dotModel = DotModel.create().action("click_pub").page(page)
        AnalyticsManager.getInstance().record(dotModel)
        // Publishing is gated only when a permission object exists and either flag is not true; a
        // null permission object goes straight to the publish page.
        if (currentMember?.permission != null && (currentMember?.permission?.moments_condition != true
                    || currentMember?.permission?.moments != true)
        ) {
            // Case where moments is false but moments_condition is true: show the
            // revoked-permission toast and stop.
            if (currentMember?.permission?.moments == false && currentMember?.permission?.moments_condition == true) {
                ToastUtils.show("你已被取消权限")
                return
            }
            // Case where moments_condition is false: show the toast and start face verification.
            // This only happens when a context is present.
            if (currentMember?.permission?.moments_condition == false) {
                ToastUtils.show("视频认证用户才可以发动态")
                if (mContext != null) {
                    AuthLauncher.startAuthWithFace(
                        mContext!!, AuthMode.fromValue("rq_video_auth"), false
                    )
                }
                return
            }
            // Any other mix, such as a flag that is null, stops here without a message.
            return
        }
        showPopupWindow()
    }


    /**
     * 开始浏览/浏览结束时，埋点接口调用
     * 参数：  id : 当前tab
     * start : true：浏览开始
     */
    private fun dotStartOrEnd(id: Int, start: Boolean) {
        // The page is set only when id matches the friend or recommend position; any other id
        // leaves it unset.
        val dotModel = DotModel()
        dotModel.action = "browse"
        dotModel.rtype("moment")
        when (id) {
            mFriendPosition -> dotModel.page = "blog_friend"
            mRecommendPosition -> dotModel.page = "blog_recom"
            else -> {
            }
        }
        // Start path: open the page timer under the tab's title, send per-item view dots, then
        // record the start dot.
        if (start) {
            SensorsTracker.instance.trackPageStart(getSensorsTitle(id))
            // Per-item view dots are sent only when at least one tab fragment has been
            // initialised.
            if (fragments.isNotEmpty()) {
                when (id) {
                    mFriendPosition -> mFriendFragment?.dotViewIds()
                    // In moment-user mode the recommend tab sends no per-item dots from here.
                    mRecommendPosition -> if (!MomentFeature.is_moment_user()) {
                        val recommendMomentFragment = mRecommendFragment
                        if (recommendMomentFragment is RecommendMomentFragment) {
                            recommendMomentFragment.dotViewIds()
                        }
                    }
                    else -> {
                    }
                }
            }
            AnalyticsManager.getInstance().recordStart(dotModel)
        } else {
            // End path: the value returned by endBrowse is converted to Int and passed to the
            // page-end call.
            val body = AnalyticsManager.getInstance().endBrowse(dotModel).toInt()
            SensorsTracker.instance.trackPageEnd(body)
        }
    }

    /**
     * Runs only in moment-user mode. It fetches the newest friend moment id and compares it with
     * the id stored when the friend icon was last clicked. For example, a latest id of 120 against
     * a stored 100 shows the red dot. After a click stores 120, a response of 120 hides it,
     * because the check needs strictly greater.
     */
    private fun getMomentFriendLatestId() {
        if (MomentFeature.is_moment_user()) {
            if (mView != null) {
                val visibility = mView!!.findViewById<StateTextView>(R.id.tv_tab_moment_red_dot)
                if (visibility != null) {
                    // While the red dot is already showing, no request is made, because the dot
                    // can only be cleared by the click handler.
                    if (visibility.visibility == View.VISIBLE) {
                        return
                    }
                }
            }
            val api = ApiManager.getInstance()
            val call = api.getFriendLatestMoment()
            call.enqueue(object : ApiCallbackImpl<MomentFriend, Any>(mContext) {
                override fun onIResult(
                    body: MomentFriend?,
                    result: ApiResult?,
                    code: Int
                ): Boolean {
                    LogUtils.d(
                        TAG,
                        "getMomentFriendLatestId :: " +
                                "ApiCallbackImpl -> " +
                                "onIResult :: code = $code" +
                                "\nbody = $body" +
                                "\nresult = $result"
                    )
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        mMomentFriend = body
                        // A null or zero latest_id hides both the friend icon and the red dot.
                        if (body?.latest_id != null && body.latest_id != 0L) {
                            mView?.findViewById<ImageView>(R.id.iv_tab_moment_friend)?.visibility = View.VISIBLE

                            //当前动态记录的红点id
                            val spFriendId = SpUtils.getLong(mContext, "moment_friend_red_dot", 0L)
                            LogUtils.d(
                                TAG,
                                "getMomentFriendLatestId :: " +
                                        "ApiCallbackImpl -> " +
                                        "onIResult :: spFriendId = $spFriendId"
                            )
                            mView?.findViewById<StateTextView>(R.id.tv_tab_moment_red_dot)?.let {
                                it.visibility =
                                    if (body.latest_id!! > spFriendId) View.VISIBLE else View.GONE
                            }
                        } else {
                            mView?.findViewById<ImageView>(R.id.iv_tab_moment_friend)?.visibility = View.GONE
                            mView?.findViewById<StateTextView>(R.id.tv_tab_moment_red_dot)?.visibility = View.GONE
                        }
                    }
                    return false
                }
            })
        }
    }

    /**
     * Needs mView to be present, because several lookups below use !!; initView calls it right
     * after the layout is inflated.
     */
    private fun initListener() {
        if (mView != null) {
            // A click saves the known latest id as seen, hides the red dot, then opens the friend
            // moment page even when no id is known yet.
            mView!!.findViewById<ImageView>(R.id.iv_tab_moment_friend)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    SensorsTracker.instance.trackClick("好友动态")
                    if (mMomentFriend?.latest_id != null) {
                        val latestId = mMomentFriend!!.latest_id
                        SpUtils.putLong("moment_friend_red_dot", latestId!!)
                        mView?.findViewById<StateTextView>(R.id.tv_tab_moment_red_dot)?.visibility = View.GONE
                    }
                    ActivityInjector.build("/moment/friend_moment").navigate()
                }
            })
        }

        // This debounce uses 1000 ms. A click records the click, runs the permission gate and
        // publish flow in createMoment, and hides the guide bubble.
        mView!!.findViewById<CustomSVGAImageView>(R.id.fabPublish)
            .setOnClickListener(object : NoDoubleClickListener(1000) {
                override fun onNoDoubleClick(view: View?) {
                    SensorsTracker.instance.trackAppClick(SensorsTracker.instance.currentPageTitle(), "发布")
                    createMoment()
                    mView?.findViewById<ImageView>(R.id.ivPublishGuide)?.let {
                        it.visibility = View.GONE
                    }
                }
            })
        // Tapping the guide bubble triggers the publish button's own click, so it follows the same
        // tracking and gate, and then records the bubble click (type 1).
        mView?.findViewById<ImageView>(R.id.ivPublishGuide)?.let {
            it.setOnClickListener { view ->
                mView?.findViewById<CustomSVGAImageView>(R.id.fabPublish)?.performClick()
                trackCreateMomentPromptBubbleEvent(1)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        mView!!.findViewById<CustomTouchLayout>(R.id.fBaseLayout)
            .setTouchEventListener(object : CustomTouchLayout.TouchEventListener {
                override fun onInterceptTouchEvent(ev: MotionEvent?) {
                    LogUtils.d(
                        TAG,
                        "initView -> TouchEventListener :: onInterceptTouchEvent :: onTouched = $onTouched"
                    )
                    // Only sets the flag; the touch event itself is not consumed here.
                    onTouched = true
                }
            })
        // A tab tap within DOUBLE_TIME of the previous tap or top-bar tap refreshes the visible
        // list. The time is updated on every tap.
        mView!!.findViewById<ScaleTabLayout>(R.id.stl_moment).setOnTabClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime < DOUBLE_TIME) {
                notifyDataSetPlacedTop()
            }
            lastClickTime = currentTimeMillis
        }
        mView!!.findViewById<RelativeLayout>(R.id.ll_top)?.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime < DOUBLE_TIME) {
                notifyDataSetPlacedTop()
            }
            lastClickTime = currentTimeMillis
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The cast depends on mContext being the activity assigned in onCreate.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(
            mContext as Activity,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    LogUtils.d(TAG, "onCreateView :: KeyboardVisibilityEvent :: isOpen = $isOpen")
                }
            })
    }

    /**
     * Shows the publish guide bubble once for each tips id. If the configured id equals the stored
     * one, the bubble is hidden. Otherwise the image is loaded, the bubble is shown, the id is
     * stored and an exposure (type 0) is recorded. The next init with the same id then hides it.
     * When both ids are null they compare equal, so the bubble stays hidden.
     */
    private fun initTopSVG() {
        val settingConfig = SpUtils.getMomentConfig(mContext)
        val tipsId = settingConfig?.tips?.id
        val spTipsId = SpUtils.getString(mContext, "showed_moment_image_id")
        LogUtils.d(
            TAG,
            "initTopSVG :: tipsId = $tipsId" + ", spTipsId = $spTipsId"
        )
        if (tipsId == spTipsId) {
            mView!!.findViewById<ImageView>(R.id.ivPublishGuide).visibility = View.GONE
        } else {
            ImageLoader.getInstance().loadUrl(
                mContext,
                mView!!.findViewById(R.id.ivPublishGuide),
                settingConfig?.tips?.image
            )
            mView!!.findViewById<ImageView>(R.id.ivPublishGuide).visibility = View.VISIBLE
            SpUtils.putString(
                mContext,
                "showed_moment_image_id",
                settingConfig?.tips?.id
            )
            trackCreateMomentPromptBubbleEvent(0)
        }
    }

    /**
     * Builds the single tab, chooses its fragment class, sets the start page and the page
     * listener, then binds the pager before the click listeners and the bubble are set up.
     */
    private fun initView() {
        // Clears the pending flag, so refreshDataWithLocationChanged does nothing until a later
        // change sets it again.
        LocationRefreshConfig.needRefreshMomentRecommendData = false

        // The title is resolved before the moment-user check, so in that mode the fixed title
        // below replaces any configured text.
        refreshTitle()
        if (MomentFeature.is_moment_user()) {
            mRecommendTitle = "广场"
        }
        mTabLayoutManager = TabLayoutManager(mContext!!)
        mTabLayoutManager?.addItemTitle(mRecommendTitle)
        // In moment-user mode the fragment class comes from the router and the tab is centred with
        // 14/20 text sizes; otherwise RecommendMomentFragment is used.
        if (MomentFeature.is_moment_user()) {
            // 添加推荐tab fragment
            (ActivityInjector.getRouteClass("/moment/recommendClass") as? Class<out Fragment>)?.let {
                mTabLayoutManager?.addItemFragment(
                    it
                )
            }

            // 设置tab 位于屏幕正中
            val layoutParams =
                mView?.findViewById<ScaleTabLayout>(R.id.stl_moment)?.layoutParams as? RelativeLayout.LayoutParams
            layoutParams?.addRule(
                RelativeLayout.CENTER_IN_PARENT
            )
            mTabLayoutManager?.setTabSize(14f, 20f)
        } else {
            mTabLayoutManager?.addItemFragment(RecommendMomentFragment::class.java)
        }

        // Looked up by title, so it must run after the title is final; it falls back to -1 when
        // there is no manager or no match.
        mRecommendPosition = mTabLayoutManager?.getTitlePosition(mRecommendTitle)?: -1

        val pushKey = (activity as? MainActivity)?.intent?.getStringExtra("intent_key_push")
        // With no push key the pager starts on item 1 and oldPosition becomes 1. With a push key
        // oldPosition keeps its 0.
        if (StringUtils.isEmpty(pushKey)) {
            mTabLayoutManager?.setCurrentItem(1)
            oldPosition = 1
        }
        mTabIndex = oldPosition
        mTabLayoutManager?.setInitAndPageChangedListener(object :
            TabLayoutManager.InitAndPageChangedListener {
            // Only the fragment at the recommend position is kept. Outside moment-user mode it
            // must be a RecommendMomentFragment, because the !! fails on a failed cast.
            override fun initFragment(fragment: Fragment?, position: Int) {
                if (position == mRecommendPosition) {
                    if (MomentFeature.is_moment_user()) {
                        fragments.add(fragment!!)
                    } else {
                        mRecommendFragment = fragment as? RecommendMomentFragment
                        fragments.add(mRecommendFragment!!)
                    }

                }
            }

            override fun onPageSelected(position: Int) {
                // Outside moment-user mode a tab showing its empty view reloads at once; any other
                // selection tries the location-based refresh.
                if (!MomentFeature.is_moment_user()) {
                    if (position < fragments.size && fragments[position] is BaseMomentFragment) {
                        // 数据为空状态下切换到tab 触发刷新
                        val emptyDataView = (fragments[position] as DaltaviaBaseFragment).emptyDataView
                        if (emptyDataView != null && emptyDataView.visibility == View.VISIBLE) {
                            (fragments[position] as DaltaviaBaseFragment).emptyDataView?.visibility = View.GONE
                            (fragments[position] as BaseMomentFragment).getDataWithRefresh(true)
                        } else {
                            refreshDataWithLocationChanged()
                        }
                    } else {
                        refreshDataWithLocationChanged()
                    }
                }
                mTabIndex = position
                // Re-selecting the same page sends no dots. A real change closes the old page's
                // browse dot, opens the new one and records a click.
                if (oldPosition != position) {
                    dotStartOrEnd(oldPosition, false)
                    dotStartOrEnd(position, true)
                    sensorsAppClick(SensorsTracker.instance.referPageTitle())
                    oldPosition = position
                }
            }
        })
        if (mTabLayoutManager != null) mTabLayoutManager!!.setView(
            childFragmentManager,
            mView?.findViewById<ViewPager>(R.id.viewPage),
            mView?.findViewById<ScaleTabLayout>(R.id.stl_moment)
        )
        initListener()
        initTopSVG()
        HomeTabChangeAbTest.abTestEvent(mContext)
    }


    /**
     * 位置属性发生变化时才刷新
     * 返回 true：刷新，false：不刷新
     */
    private fun refreshDataWithLocationChanged(): Boolean {
        val locationTag = LocationRefreshConfig.TAG
        LogUtils.d(
            locationTag.toString(),
            "refreshDataWithLocationChanged :: isResumed = $isResumed"
        )
        if (!LoginChecker.check(mContext)) return false
        if (isResumed) {
            LogUtils.d(
                locationTag.toString(),
                "refreshDataWithLocationChanged :: " +
                        "currentItem = ${mTabLayoutManager?.getCurrentItem()}" +
                        ", needRefreshMomentRecommendData = ${LocationRefreshConfig.needRefreshMomentRecommendData}"
            )
            // A missing manager counts as item 0 in this comparison.
            if (mTabLayoutManager?.getCurrentItem() ?: 0 == mRecommendPosition && LocationRefreshConfig.needRefreshMomentRecommendData) {
                if (MomentFeature.is_moment_user()) {
                    EventBusManager.post(EventRefreshMoment())
                } else {
                    val recommendMomentFragment = mRecommendFragment
                    if (recommendMomentFragment is RecommendMomentFragment) {
                        recommendMomentFragment.getDataWithRefresh(true)
                    }
                }
                // Clearing the flag limits each location change to at most one refresh.
                LocationRefreshConfig.needRefreshMomentRecommendData = false
                return true
            }
        }
        return false
    }

    /**
     * The configured text replaces the title only when the stored boolean is true; otherwise the
     * current title is kept.
     */
    private fun refreshTitle() {
        if (SpUtils.getBoolean(context, "home_bottom_navi_image_moment")) {
            mRecommendTitle = UiConfigTextUtil.resolveText(
                mRecommendTitle,
                "home_top_navi_text_moment_recommend"
            )
        }
    }

    private fun sensorsAppClick(pageType: String?) {
        // Item 1 gives the first label; every other item, and a missing manager read as 0, gives
        // the second.
        val title: String = if (mTabLayoutManager?.getCurrentItem() ?: 0 == 1) "推荐" else "好友"
        SensorsTracker.instance.trackAppClick(pageType, title)
    }

    private fun showPopupWindow() {
        AppNavigator.openMomentPublish(context)
    }

    private fun trackCreateMomentPromptBubbleEvent(type: Int) {
        LogUtils.d(TAG, "trackCreateMomentPromptBubbleEvent :: type = $type")
        // 0 records the bubble exposure and 1 records the bubble click; any other value only logs.
        when (type) {
            0 -> {
                SensorsTracker.instance.track(
                    "moment_bubble_expose",
                    SensorsJsonObject.Companion.build().put("moment_bubble_type", "创建动态提示气泡")
                )
            }
            1 -> {
                SensorsTracker.instance.track(
                    "moment_bubble_click",
                    SensorsJsonObject.Companion.build().put("moment_bubble_type", "创建动态提示气泡")
                )
            }
        }
    }

    /**
     * Returns an empty string when the user is not logged in or when the current item matches
     * neither known position.
     */
    val pageName: String
        get() {
            if (!LoginChecker.check(mContext)) return ""
            val currentItem = mTabLayoutManager?.getCurrentItem()
            var pageCName = ""
            when (currentItem) {
                mFriendPosition -> pageCName = "blog_friend"
                mRecommendPosition -> pageCName = "blog_recom"
            }
            return pageCName
        }


    fun getSensorsTitle(id: Int): String {
        // Any id other than the friend position, including -1, gets the recommend title.
        return if (id == mFriendPosition) "动态好友" else "动态推荐"
    }

    override fun isLikedTab(): Boolean {
        return mTabIndex == mFriendPosition
    }

    /**
     * False when there is no view, no collected fragment, or mTabIndex falls outside the list.
     * Otherwise moment-user mode checks for index 0, and the other mode checks the fragment type.
     */
    fun isMomentFragmentTab(): Boolean {
        return if (mView == null || fragments.isEmpty() || fragments.size <= mTabIndex || mTabIndex < 0) {
            false
        } else (if (MomentFeature.is_moment_user()) mTabIndex == 0
                else fragments[mTabIndex] is RecommendMomentFragment)
    }

    /**
     * Moment-user mode posts an event for the list to handle. Otherwise every visible
     * BaseMomentFragment hides its empty view and reloads.
     */
    fun notifyDataSetPlacedTop() {
        if (MomentFeature.is_moment_user()) {
            EventBusManager.post(EventMomentPlacedTop())
        } else {
            for (fragment in fragments) {
                if (fragment is BaseMomentFragment) {
                    if (fragment.userVisibleHint) {
                        fragment.emptyDataView?.visibility = View.GONE
                        fragment.getDataWithRefresh(true)
                    }
                }
            }
        }
    }

    /**
     * Same walk as notifyDataSetPlacedTop, but in moment-user mode it posts EventRefreshMoment
     * instead.
     */
    fun notifyDataSetTabClicked() {
        if (MomentFeature.is_moment_user()) {
            EventBusManager.post(EventRefreshMoment())
        } else {
            for (fragment in fragments) {
                if (fragment is BaseMomentFragment) {
                    if (fragment.userVisibleHint) {
                        fragment.emptyDataView?.visibility = View.GONE
                        fragment.getDataWithRefresh(true)
                    }
                }
            }
        }
    }

    fun notifyPermissionViewWithOnResume(isResume: Boolean, view: View?) {
        LogUtils.d(TAG, "notifyPermissionViewWithOnResume :: mView = $mView")
        // Does nothing when the view or the permission tip view is missing.
        mView?.findViewById<LocationPermissionTopTipView>(R.id.ll_location_permission_view)?.showViewWithCheck(isResume, view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val start = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        // Later steps depend on this: initView builds TabLayoutManager with mContext!!, and
        // initListener casts it to Activity.
        mContext = activity
        val end = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(
            this,
            "onCreate",
            start,
            end
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AsmActivityHelper.recordFragmentInflateStart()
        val start = SystemClock.elapsedRealtime()
        // The view is kept in mView and reused, so initView and its listeners run only on the
        // first call.
        if (mView == null) {
            mView = inflater.inflate(
                AppR.layout.daltavia_fragment_tab_moment,
                container,
                false
            )
            initView()
        }

        // Registration happens on every onCreateView, while onDestroy unregisters.
        EventBusManager.register(this)
        val view: View?
        view = mView
        val end = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(
            this,
            "onCreateView",
            start,
            end
        )
        AsmActivityHelper.recordFragmentInflateEnd(TabMomentFragment::class.java.name)
        return view
    }

    override fun onDestroy() {
        val start = SystemClock.elapsedRealtime()
        super.onDestroy()
        // Releases the keyboard listener registered in initListener.
        if (unregistrar != null) unregistrar!!.unregister()
        EventBusManager.unregister(this)
        val end = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(
            this,
            "onDestroy",
            start,
            end
        )
    }

    override fun onPause() {
        val onPauseStart = SystemClock.elapsedRealtime()
        super.onPause()
        LogUtils.d(LocationRefreshConfig.TAG.toString(), "$TAG -> onPause ::")
        if (mView != null) {
            mView!!.findViewById<CustomSVGAImageView>(R.id.fabPublish).stopEffect()
            // Closes the browse dot for the current item, or for -1 when there is no manager, so
            // it pairs with the start sent in onResume.
            dotStartOrEnd(mTabLayoutManager?.getCurrentItem() ?: -1, false)
        }
        val onPauseEnd = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onPause", onPauseStart, onPauseEnd)
    }

    override fun onResume() {
        val onResumeStart = SystemClock.elapsedRealtime()
        super.onResume()
        LogUtils.d(LocationRefreshConfig.TAG.toString(), "$TAG -> onResume :: mHasInited = $mHasInited")
        // 浏览开始时，埋点接口调用
        RoomTypeTracker.instance.setRoomType(RoomTypeTracker.RoomType.MOMENT_TAB)

        // Reloaded here so createMoment sees current permission flags.
        currentMember = ExtCurrentMember.mine(mContext)

        if (mView != null) {
            // Opens the browse dot for the current item and starts the publish animation, looping
            // with -1.
            dotStartOrEnd(mTabLayoutManager?.getCurrentItem() ?: 0, true)
            mView?.findViewById<CustomSVGAImageView>(R.id.fabPublish)?.showEffect("moment_publish.svga", null)
            mView?.findViewById<CustomSVGAImageView>(R.id.fabPublish)?.setmLoops(-1)
            mView?.findViewById<ImageView>(R.id.ivPublishGuide)?.let {
                // A bubble still showing is counted as exposed again on each resume.
                if (it.visibility == View.VISIBLE) {
                    // 气泡曝光
                    trackCreateMomentPromptBubbleEvent(0)
                }
            }
        }

        // Re-applies any configured title each time the fragment resumes.
        refreshTitleEvent(EventUiConfigTab())

        // The first resume only marks the fragment as initialised; later resumes try the
        // location-based refresh.
        if (mHasInited) {
            refreshDataWithLocationChanged()
        } else {
            mHasInited = true
        }
        getMomentFriendLatestId()
        FragmentTrackHelper.trackFragmentResume(this)
        val onResumeEnd = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", onResumeStart, onResumeEnd)
    }

    /**
     * 外部调用此方法设置显示哪一个Tab页
     */
    fun outSideSelectTab(tab: Int) {
        // Returns when tab is negative or greater than the tab layout's child count, which is 0
        // when the view is missing. Otherwise the item is set 300 ms later on the pager's queue.
        if (tab < 0) {
            return
        }
        if (mView?.findViewById<ScaleTabLayout>(R.id.stl_moment)?.childCount?: 0  < tab)
            return

        mView?.findViewById<ViewPager>(R.id.viewPage)?.postDelayed({
            mTabLayoutManager?.setCurrentItem(tab, false)
        }, 300)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLocationChangedMsg(event: EventLocationChanged?) {
        LogUtils.d(
            LocationRefreshConfig.TAG.toString(),
            "$TAG -> receiveLocationChangedMsg ::" +
                    "mView = $mView" +
                    "\nevent = $event"
        )
        // The toast is shown only if a refresh actually ran, the province is not empty and the
        // toast flag is still set. The flag is then cleared, so the toast appears once.
        if (event != null && mView != null) {
            if (refreshDataWithLocationChanged() && !StringUtils.isEmpty(
                    event.province
                ) && LocationRefreshConfig.toastShowWithLocationChanged
            ) {
                ToastUtils.showToast(
                    getString(
                        AppR.string.location_toast_refresh_with_changed,
                        event.province.toString()
                    ), Toast.LENGTH_LONG
                )
                LocationRefreshConfig.toastShowWithLocationChanged = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLocationEvent(event: EventLocationPermission?) {
        // A null event is ignored; otherwise its resume state and view are passed to the
        // permission tip.
        if (event != null) notifyPermissionViewWithOnResume(
            event.isResume(),
            event.getView()
        )
    }


    fun refreshMomentList() {
        // Does nothing in moment-user mode or when the recommend fragment is not a
        // RecommendMomentFragment.
        if (MomentFeature.is_moment_user()) return
        val recommendMomentFragment = mRecommendFragment
        if (recommendMomentFragment is RecommendMomentFragment) {
            recommendMomentFragment.createMomentRefresh()
        }
    }


    fun refreshWithTopMoment(topMomentId: String?) {
        // Passes the id, which may be null, to each collected fragment of the feed base type.
        for (fragment in fragments) {
            if (fragment is MomentFeedFragment) fragment.refreshWithTopMoment(topMomentId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshTitleEvent(tabKey: EventUiConfigTab) {
        refreshTitle()
        mTabLayoutManager?.setTabText(mRecommendPosition, mRecommendTitle)
    }

    /**
     * The only place that sets onTouched back to false after a touch.
     */
    fun resetOnTouched() {
        LogUtils.d(TAG, "resetOnTouched :: onTouched = $onTouched")
        onTouched = false
    }

    override fun setLikedUnread(isUnread: Boolean) {}
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(
            this,
            isVisibleToUser
        )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val start = SystemClock.elapsedRealtime()
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        val end = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(
            this,
            "onViewCreated",
            start,
            end
        )
    }

    companion object {
        /**
         * Matches the item initView selects when no push key is present.
         */
        const val DEFAULT_TAB = 1
    }
}
