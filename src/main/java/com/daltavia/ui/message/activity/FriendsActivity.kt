package com.daltavia.ui.message.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.analytics.Analytics
import cn.iyidui.R
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.friend.NewFriendListFragment
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.message.bean.NewFriendRequestList
import com.daltavia.ui.message.event.EventRefreshFriendsList
import com.daltavia.ui.message.event.EventRefreshMeLikeList
import com.daltavia.ui.message.fragment.FriendsFollowMeFragment
import com.daltavia.ui.message.fragment.FriendsFragment
import com.daltavia.ui.message.fragment.FriendsRequestOutFragment
import com.daltavia.ui.message.viewmodel.RelationsViewModel
import com.daltavia.view.common.TitleBar2
import com.daltavia.view.tablayout.TabLayoutManager
import app.util5.logInfo
import app.util5.logWarning
import me.daltavia.R.id
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.analytics3.AnalyticsSdk
import app.analytics2.SensorsTracker
import app.AppUtils

class FriendsActivity : FragmentActivity() {
    private var context: Context? = null
    private var topNotificationQueueView: TopNotificationQueueView? = null
    private var friendsFragment: FriendsFragment? = null
    private var mMeLikeListFragment: FriendsRequestOutFragment? = null
    private var mFollowMeFragment: FriendsFollowMeFragment? = null
    private var mTabLayoutManager: TabLayoutManager? = null
    private var mFriendViewModel: RelationsViewModel? = null
    private val mMyApplyTitle = "我关注"
    private val mFriendTitle = "好友"
    private val mApplyMeTitle = "关注我"
    /**
     * The three positions stay -1 until initView resolves them, and dotStartOrEnd ignores -1.
     */
    private var mMyApplyPosition: Int = -1
    private var mFriendPosition: Int = -1
    private var mApplyMePosition: Int = -1
    /**
     * notifyTitleBar compares this to the literal 1, so starting at 1 lets it update the title
     * before any page has been selected.
     */
    private var mCurrentPage = 1
    /**
     * Tab whose page tracking is running; onPageSelected ends tracking for it before starting the
     * new tab.
     */
    private var oldPosition: Int = 0
    private var friendsCount = 0

    // 页面埋点的开始或结束
    private fun dotStartOrEnd(position: Int, isStart: Boolean) {
        if (position == -1) {
            return
        }
        if (isStart) {
            SensorsTracker.instance.trackPage(getSensorsTitle(position))
            SensorsTracker.instance.trackEvent(getSensorsTitle(position))
        } else {
            // Ending reads the count under oldPosition's title, not under position's;
            // onPageSelected calls this before updating oldPosition, so there both name the page
            // being left.
            SensorsTracker.instance.trackScreenStayDuration(SensorsTracker.instance.getEventCount(getSensorsTitle(oldPosition)))
        }
    }

    // 收起软键盘
    private fun hideInput() {
        val inputMethodManager: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
        }
    }

    // 设置view
    private fun initView() {
        mTabLayoutManager = TabLayoutManager(this)
        mTabLayoutManager?.addItemTitle(mMyApplyTitle)
        mTabLayoutManager?.addItemFragment(FriendsRequestOutFragment::class.java)
        mTabLayoutManager?.addItemTitle(mFriendTitle)
        mTabLayoutManager?.addItemFragment(FriendsFragment::class.java)
        mTabLayoutManager?.addItemTitle(mApplyMeTitle)
        mTabLayoutManager?.addItemFragment(FriendsFollowMeFragment::class.java)
        // Positions are looked up by title, so reordering the add calls above needs no index edits
        // here.
        mMyApplyPosition = mTabLayoutManager?.getTitlePosition(mMyApplyTitle) ?: -1
        mFriendPosition = mTabLayoutManager?.getTitlePosition(mFriendTitle) ?: -1
        mApplyMePosition = mTabLayoutManager?.getTitlePosition(mApplyMeTitle) ?: -1
        // -1 when the extra is absent, which later selects the friends tab.
        val currentItem = intent?.getIntExtra(DEFAULT_CURRENT_ITEM, -1) ?: -1
        // The follow-me fragment learns through its bundle whether it is the tab opened first.
        mTabLayoutManager?.setBundler(mApplyMePosition, "is_follow_me", currentItem == mApplyMePosition)
        mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
            override fun initFragment(fragment: Fragment?, position: Int) {
                when (position) {
                    mMyApplyPosition -> {
                        // These casts rely on each title above being paired with that fragment
                        // class, and throw if the pairing changes.
                        mMeLikeListFragment = fragment as FriendsRequestOutFragment
                    }
                    mFriendPosition -> {
                        friendsFragment = fragment as FriendsFragment
                    }
                    mApplyMePosition -> {
                        mFollowMeFragment = fragment as FriendsFollowMeFragment
                    }
                }
                // Marks the follow-me fragment checked when it is created while its tab is
                // current, covering the first tab, which gets no change callback here.
                if (oldPosition == mApplyMePosition) {
                    mFollowMeFragment?.isCurrChecked(true)
                }
            }

            override fun onPageSelected(position: Int) {
                mCurrentPage = position
                hideInput()
                logWarning(TAG, "initView :: onPageSelected :: position = $position")
                when (position) {
                    mMyApplyPosition -> {
                        findViewById<TitleBar2>(id.titleBar).setLeftMainTitleText(mMyApplyTitle)
                        mFollowMeFragment?.isCurrChecked(false)
                    }
                    mFriendPosition -> {
                        // Rebuilds the count title from the cached friendsCount; this works
                        // because mCurrentPage was already set to this position.
                        notifyTitleBar(friendsCount)
                        mFollowMeFragment?.isCurrChecked(false)
                    }
                    mApplyMePosition -> {
                        findViewById<TitleBar2>(id.titleBar).setLeftMainTitleText(mApplyMeTitle)
                        mFollowMeFragment?.showVipDialog()
                        mFollowMeFragment?.isCurrChecked(true)
                    }
                }
                // Only a real tab change is tracked: end the old page, start the new one, log the
                // click, then move oldPosition, in that order, since ending reads oldPosition.
                if (oldPosition != position) {
                    dotStartOrEnd(oldPosition, false)
                    dotStartOrEnd(position, true)
                    sensorsAppClick(position)
                    oldPosition = position
                }
            }
        })
        // With three tabs, a limit of 2 keeps every page loaded, so the fragment references kept
        // in initFragment stay usable for event refreshes.
        mTabLayoutManager?.setOffscreenPageLimit(2)
        // A negative item opens the friends tab; for example start(ctx, list, -1) lands on
        // friends, while any other value is passed through unchanged.
        val initialItem = if (currentItem < 0) mFriendPosition else currentItem
        mTabLayoutManager?.setCurrentItem(initialItem)
        // Seeds oldPosition so that selecting the first tab again does not start a second round of
        // tracking.
        oldPosition = initialItem
        mTabLayoutManager?.apply {
            setTabLayoutMode("spread")
            setTabSize(16f, 16f)
            setView(supportFragmentManager, findViewById<ViewPager>(id.viewPage), findViewById<UiKitTabLayout>(id.tabLayout))
        }
        val friendRequest: NewFriendRequestList? = intent?.getSerializableExtra(EXTRAS_REQUEST) as? NewFriendRequestList
        logInfo(TAG, "new friend request list ${friendRequest?.total_count}")
        // The new-friend entry appears only when total_count is above 0; for total 5 and unread 0
        // the entry shows but its badge is hidden, and for unread 3 the badge reads "3".
        if (friendRequest?.total_count ?: 0 > 0) {
            when {
                friendRequest?.unread_count ?: 0 <= 0 -> {
                    findViewById<TextView>(id.tv_new_friend_count).visibility = View.GONE
                }
                friendRequest?.unread_count ?: 0 > 0 -> findViewById<TextView>(id.tv_new_friend_count).text = friendRequest?.unread_count.toString()
                else -> {}
            }
            findViewById<LinearLayout>(id.ll_new_friend_request).setOnClickListener {
                // Opens the new-friend list over this activity; onBackPressed later tries removing
                // it first.
                NewFriendListFragment.showFragment(this@FriendsActivity)
                hideInput()
            }
        } else {
            findViewById<LinearLayout>(id.ll_new_friend_request).visibility = View.GONE
        }
    }

    private fun sensorsAppClick(position: Int) {
        SensorsTracker.instance.trackViewWithTitle(SensorsTracker.instance.getCurrentReferPage(), getSensorsTitle(position))
    }

    /**
     * Any unresolved position maps to an empty title.
     */
    fun getSensorsTitle(position: Int): String {
        return when (position) {
            mMyApplyPosition -> "好友_我关注"
            mFriendPosition -> "好友_好友"
            mApplyMePosition -> "好友_关注我"
            else -> ""
        }
    }

    fun notifyFriendsCount(type: Int, count: Int) {
        // type is used directly as the tab index whose count text is set.
        mTabLayoutManager?.setCountText(type, count.toString())
    }

    fun notifyFriendsRequestInCount(count: Int) {
        if (count == 0) {
            mTabLayoutManager?.setIsShowRedDot(mApplyMePosition, false)
        } else {
            // Counts above 99 are shown as "99", so 150 displays "99"; zero hides the dot instead.
            mTabLayoutManager?.setDotText(mApplyMePosition, if (count <= 99) count.toString() else "99")
        }
    }

    // 刷新titlebar
    fun notifyTitleBar(friendsCount: Int) {
        // Ignored unless page 1 is current, so other tabs keep their own titles.
        if (mCurrentPage == 1) {
            this.friendsCount = friendsCount
            // A non-zero count fills the friends_count string and zero falls back to the plain
            // title; the left image is reset and bound to go back after hiding the keyboard.
            findViewById<TitleBar2>(id.titleBar).setLeftImg(0).setLeftMainTitleText(if (friendsCount != 0) getString(R.string.friends_count, friendsCount) else "好友").view?.findViewById<ImageView>(id.leftImg)?.setOnClickListener {
                hideInput()
                onBackPressed()
            }
            findViewById<TitleBar2>(id.titleBar).setBottomDivideWithVisibility(View.GONE)
        }
    }

    override fun onBackPressed() {
        // The default event is tracked only when no new-friend fragment was removed by this press.
        super.onBackPressed()
        if (NewFriendListFragment.removeFragment(this)) {
            return
        }
        SensorsTracker.instance.trackDefaultEvent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_friends)
        context = this
        // Paired with unregister in onDestroy, so the subscribers below receive events only during
        // that span.
        EventBusManager.register(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        // Ends page tracking when leaving; onResume starts it again for the current tab.
        dotStartOrEnd(findViewById<ViewPager>(id.viewPage).currentItem, false)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        // -1 when the manager is null, which dotStartOrEnd skips.
        dotStartOrEnd(mTabLayoutManager?.getCurrentItem() ?: -1, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(bus: EventABPost?) {
        logWarning(TAG, "receiveAppBusMessage :: baseLayout = ${findViewById<RelativeLayout>(id.baseLayout)}, eventAbPost = $bus")
        // A top notification is shown only while this activity is on top and the base layout
        // exists; the returned view is kept and passed back on the next event.
        if (findViewById<RelativeLayout>(id.baseLayout) != null && bus != null && AppUtils.getTopActivity(this) === this) {
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, bus, topNotificationQueueView, findViewById<RelativeLayout>(id.baseLayout))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFriendsList(refreshFriendsListEvent: EventRefreshFriendsList) {
        if (refreshFriendsListEvent.isRefresh) {
            // Refreshes only the friends list and only when the event asks for it; nothing happens
            // if that fragment was never created.
            friendsFragment?.refreshList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMeLikeList(refreshMeLikeListEvent: EventRefreshMeLikeList) {
        if (refreshMeLikeListEvent.isRefresh) {
            // Same for the follow list kept from the first tab.
            mMeLikeListFragment?.refreshList()
        }
    }

    companion object {
        const val EXTRAS_REQUEST = "FriendsActivity.EXTRAS_REQUEST"
        const val DEFAULT_CURRENT_ITEM = "default_current_item"
        const val TAG = "FriendsActivity"

        fun start(context: Context?, friendRequest: NewFriendRequestList?, currentItem: Int) {
            // A null context starts nothing.
            context ?: return
            context.startActivity(Intent(context, FriendsActivity::class.java)
                    .putExtra(EXTRAS_REQUEST, friendRequest)
                    .putExtra(DEFAULT_CURRENT_ITEM, currentItem))
        }
    }
}
