/*
 * Shows four apprentice-related fragments as tabbed pages under a title bar whose back icon closes
 * the screen. onCreate registers the activity with EventBusManager and onDestroy unregisters it.
 * Between those calls, each EventABPost arriving on the main thread may be shown as a top
 * notification, and the view built for that is kept in a field and passed back on the next event.
 * Pause and resume are reported to the analytics service.
 */
package com.daltavia.ui.wallet

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.google.android.material.tabs.TabLayout
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.wallet.adapter.TabFragmentPageAdapter
import com.daltavia.ui.wallet.fragment.ApplyingFragment
import com.daltavia.ui.wallet.fragment.PassedFragment
import com.daltavia.ui.wallet.fragment.SevenTaskFragment
import com.daltavia.ui.wallet.fragment.ThirtyTaskFragment
import com.daltavia.view.common.TitleBar2
import app.AppUtils
import app.analytics.Analytics
import app.analytics3.AnalyticsSdk
import app.util5.logWarning
import me.daltavia.R.id
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyApprenticeActivity : FragmentActivity() {

    private val TAG = MyApprenticeActivity::class.java.simpleName
    /**
     * Null until the first notification is shown; after that it holds the view EventBusManager
     * returned, and that view is handed back on every later event.
     */
    private var topNotificationQueueView: TopNotificationQueueView? = null
    private lateinit var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_apprentice)
        context = this
        // Registration happens before the views are built, so an event can reach
        // receiveAppBusMessage as soon as onCreate runs; the call is paired with unregister in
        // onDestroy.
        EventBusManager.register(this)
        initView()
    }

    private fun initView() {
        initTitleBar()
        initTabLayout()
    }

    /**
     * 初始化Tab
     */
    private fun initTabLayout() {
        // Both lists are filled in step, so the fragment at index i and the title at index i
        // describe the same page (0 to 3).
        val fragmentList = ArrayList<Fragment>()
        val tabList = ArrayList<String>()
        fragmentList.add(ApplyingFragment())
        tabList.add(getString(R.string.apprentice_tab_1))
        fragmentList.add(SevenTaskFragment())
        tabList.add(getString(R.string.apprentice_tab_2))
        fragmentList.add(ThirtyTaskFragment())
        tabList.add(getString(R.string.apprentice_tab_3))
        fragmentList.add(PassedFragment())
        tabList.add(getString(R.string.apprentice_tab_4))

        // Keeps up to two pages on each side of the current one alive, so with four pages at most
        // one page is ever released.
        findViewById<ViewPager>(id.viewPage).offscreenPageLimit = 2

        val adapter = TabFragmentPageAdapter(supportFragmentManager, fragmentList, tabList)
        findViewById<ViewPager>(id.viewPage).adapter = adapter

        // The screen always opens on the first page, the ApplyingFragment.
        val currentIndex = 0
        findViewById<ViewPager>(id.viewPage).currentItem = currentIndex
        // The tabs are built from the pager's adapter, so the adapter must be set first for the
        // tabs to exist.
        findViewById<TabLayout>(id.tabLayout).setupWithViewPager(findViewById<ViewPager>(id.viewPage))

        // The listener only logs which position was selected and changes no state.
        findViewById<ViewPager>(id.viewPage).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                logWarning(TAG, "initTabLayout :: onPageSelected :: position = $position")
            }

        })
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        // TitleBar2's setters are chained, and the back click is bound on the leftImg child inside
        // its view.
        findViewById<TitleBar2>(id.titleBar).setLeftImg(0).setMiddleTitle(getString(R.string.wallet_my_apprentice)).view!!.findViewById<ImageView>(id.leftImg).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
    }

    // Shows the top notification only while this activity is the one on top
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventABPost: EventABPost?) {
        logWarning(TAG, "receiveAppBusMessage :: baseLayout = ${findViewById<ConstraintLayout>(id.baseLayout)}, eventAbPost = $eventABPost")
        // Three conditions must all hold: the layout has baseLayout, the event is not null, and
        // AppUtils reports this exact instance as the top activity.
        if (findViewById<ConstraintLayout>(id.baseLayout) != null && eventABPost != null && AppUtils.getTopActivity(this) === this) {
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventABPost, topNotificationQueueView, findViewById<ConstraintLayout>(id.baseLayout))
        }
    }
}
