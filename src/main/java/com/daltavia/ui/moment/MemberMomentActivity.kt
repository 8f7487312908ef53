/*
 * Hosts a MemberMomentFragment that lists either one member's moments or one theme's moments,
 * configured in onCreate from intent extras. The momentType read there chooses the title, the
 * analytics page names used in onResume and onPause, and whether finish hands back a "moment_list"
 * result. Between onCreate and onDestroy the activity is registered on EventBusManager, so a
 * "createNomalMoment" MomentEvent refreshes the fragment and an EventABPost can show a top
 * notification. In select mode the fragment's listener returns the chosen moment instead.
 */
package com.daltavia.ui.moment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import cn.iyidui.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.business.moment.bean.MomentTheme
import com.daltavia.view.common.TitleBar2

import com.daltavia.common.utils.ActivityUtils as ActivityStackUtil
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.StringUtils
import app.moment.event.MomentEvent
import services.ServiceLocator
import services.page.lifecycle.PageLifecycleService
import app.message.VideoPlayerManager
import com.daltavia.utils.LogUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 他的动态页、主题动态页
 */
class MemberMomentActivity : FragmentActivity() {
    private val TAG: String = MemberMomentActivity::class.java.simpleName
    /**
     * Default instance; onCreate swaps in any fragment the manager already holds in fragmentLayout
     * after recreation, so every setter reaches the fragment actually on screen.
     */
    private var fragment: MemberMomentFragment = MemberMomentFragment()
    private var momentTheme: MomentTheme? = null
    /**
     * Personal until onCreate reads "moment_type"; the lifecycle methods and finish all branch on
     * this value.
     */
    private var momentType: Int = MemberMomentFragment.personalType()
    /**
     * Kept between EventABPost messages so EventBusManager can be handed the view it returned last
     * time.
     */
    private var topNotificationQueueView: TopNotificationQueueView? = null
    /**
     * No thread mode is given, so greenrobot EventBus calls this on the posting thread.
     */
    @Subscribe
    fun createMomentRefresh(event: MomentEvent) {
        if ("createNomalMoment" == event.action) {
            fragment.refreshData()
        }
    }

    override fun finish() {
        // Only theme pages return a result: with five moments, subList(0, 3) keeps the first
        // three, copied into a new ArrayList rather than passing a view of the fragment's list.
        if (momentType == MemberMomentFragment.themeType()) {
            var list = fragment.momentList2
            if (list.size > 3) {
                list = ArrayList(list.subList(0, 3))
            }
            val intent = Intent()
            intent.putExtra("moment_list", list)
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
    }

    override fun onBackPressed() {
        // While a video is fullscreen, back only leaves fullscreen; the activity stays and no back
        // event is tracked.
        if (VideoPlayerManager.backFromFullscreenInContext(this)) {
            return
        }
        super.onBackPressed()
        SensorsTracker.trackBack()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        val _functionStartTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        (supportFragmentManager.findFragmentById(R.id.fragmentLayout) as? MemberMomentFragment)?.let { fragment = it }
        setContentView(R.layout.activity_moment)
        fragment.setTargetId(intent?.getStringExtra("member_id"))
        fragment.setDeleteCommentFromPage(intent?.getStringExtra("delete_comment_from_page"))
        momentTheme = intent?.getSerializableExtra("moment_theme") as? MomentTheme
        // Falls back to the personal type when the extra or the intent is missing.
        momentType = intent?.getIntExtra("moment_type", MemberMomentFragment.personalType()) ?: MemberMomentFragment.personalType()
        fragment.setMomentThemeId(momentTheme?.id)
        fragment.setMomentType(momentType)
        // Choosing a moment returns it as "moment_data" and finishes without the "moment_list"
        // result that finish sets on a theme page.
        fragment.setonSelectMomentListener(object : BaseMomentFragment.SelectMomentListener {
            override fun onSelectMoment(moment: Moment?, momentType: Int) {
                val result = Intent()
                result.putExtra("moment_data", moment)
                setResult(Activity.RESULT_OK, result)
                // Calling the superclass finish skips this class's override, which would otherwise
                // replace this result on a theme page.
                super@MemberMomentActivity.finish()
            }
        })
        EventBusManager.register(this)
        supportFragmentManager.beginTransaction().apply {
            // Guards against adding a fragment that is already attached after recreation.
            if (!fragment.isAdded) add(R.id.fragmentLayout, fragment)
        }.commit()
        val title = when (momentType) {
            // An empty or null theme title falls back to the default theme heading.
            MemberMomentFragment.themeType() -> if (!StringUtils.isEmpty(momentTheme?.title)) momentTheme!!.title!! else "主题动态"
            else -> "个人动态"
        }
        findViewById<TitleBar2>(R.id.titleBar).setLeftImg(0).setMiddleTitle(title).findViewById<ImageView>(R.id.leftImg).setOnClickListener {
            // Goes through the overridden finish, so a theme page still returns its "moment_list".
            finish()
            SensorsTracker.trackBack()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        if ("select_moment" == intent?.getStringExtra("out_come_type")) {
            //选择动态跳过来的
            fragment.setSelectMoment(true)
            // Runs after the title above is set, so select mode replaces the personal or theme
            // title.
            findViewById<TitleBar2>(R.id.titleBar).setMiddleTitle("选择动态")
        }
        val _functionEndTime = SystemClock.elapsedRealtime()
        // Elapsed time from the first line of onCreate, reported with the method name.
        AsmFunctionHelper.recordFunctionData(this, "onCreate", _functionStartTime, _functionEndTime)
    }

    override fun onDestroy() {
        val _functionStartTime = SystemClock.elapsedRealtime()
        super.onDestroy()
        // Pairs with the register call in onCreate so no events reach a destroyed activity.
        EventBusManager.unregister(this)
        val _functionEndTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", _functionStartTime, _functionEndTime)
    }

    override fun onPause() {
        val _functionStartTime = SystemClock.elapsedRealtime()
        super.onPause()
        ServiceLocator.getService(PageLifecycleService::class.java)?.onPagePause(this)
        if (momentType == MemberMomentFragment.themeType()) {
            // Uses the same page names as onResume, picked by momentType.
            SensorsTracker.currentPage = SensorsTracker.pageName("主题动态页")
        } else {
            SensorsTracker.currentPage = SensorsTracker.pageName("我的个人动态")
        }
        val _functionEndTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onPause", _functionStartTime, _functionEndTime)
    }

    override fun onResume() {
        val _functionStartTime = SystemClock.elapsedRealtime()
        super.onResume()
        ServiceLocator.getService(PageLifecycleService::class.java)?.onPageResume(this)
        if (momentType == MemberMomentFragment.themeType()) {
            SensorsTracker.pageStart("主题动态页")
            SensorsTracker.trackPageView("主题动态页")
        } else {
            SensorsTracker.pageStart("我的个人动态")
            SensorsTracker.trackPageView("我的个人动态")
        }
        val _functionEndTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", _functionStartTime, _functionEndTime)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        LogUtils.d(TAG, "receiveAppBusMessage :: baseLayout = " + findViewById<RelativeLayout>(R.id.baseLayout) + ", eventAbPost = " + eventAbPost)
        // A notification is shown only when the base layout exists, the message is non-null and
        // this activity is on top of the stack.
        if (findViewById<RelativeLayout>(R.id.baseLayout) != null && eventAbPost != null) {
            ActivityStackUtil.getTopActivity(this)?.let {
                if (it === this) {
                    topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(
                            this, eventAbPost, topNotificationQueueView,
                            findViewById(R.id.baseLayout)
                    )
                }
            }
        }
    }
}
