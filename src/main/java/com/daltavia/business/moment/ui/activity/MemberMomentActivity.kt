/*
 * Shows a member's or a theme's moment list by hosting one MemberMomentFragment and configuring it
 * from fields that Router.inject fills in during onCreate. The momentType value decides the title,
 * the page-view name and whether finish() hands back a trimmed moment list, while selectMoment
 * switches the fragment into pick mode, where one tap returns a single moment. Event-bus
 * subscriptions last from onCreate to onDestroy; they refresh the list after a moment is created
 * and pass notification events to a handler built by the router. A duration event is started on
 * resume, then ended and tracked on pause.
 */
package com.daltavia.business.moment.ui.activity

import app.analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.moment.event.MomentEvent
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.fragment.BaseMomentFragment
import com.daltavia.business.moment.ui.fragment.MemberMomentFragment
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.MomentTheme
import app.event2.GoingBackEvent
import app.event2.PageViewEvent
import app.eventbus.EventBusHelper
import app.legacy.BaseBridge
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.param.ParameterType
import player.MomentVideoPlayer
import router.Router
import app.analytics3.AnalyticsSdk
import analytics.event.DurationEvent
import app.moment.core.EventTracker
import com.daltavia.common.utils.ActivityUtils

class MemberMomentActivity : FragmentActivity() {
    // Filled in by MemberMomentActivityInjection from the route parameters.
    var memberId: String? = null

    var deleteCommentFromPage: String? = null

    var momentTheme: MomentTheme? = null

    var momentType = MemberMomentFragment.getMemberMomentType()

    var selectMoment: String? = null

    private val TAG = MemberMomentActivity::class.java.simpleName
    /**
     * Replaced in onCreate by any fragment the manager restored after recreation, so the setters
     * and listener reach the instance actually attached.
     */
    private var fragment = MemberMomentFragment()
    /**
     * Timed from onResume to onPause, so each pause reports one stretch of on-screen time.
     */
    private val browseEvent = DurationEvent("screen_stay_duration", "duration")

    /**
     * Last view returned by the notification handler; it is passed back on the next event so the
     * handler can reuse or replace it.
     */
    private var topNotificationQueueView: View? = null

    @Suppress("UNUSED")
    @Subscribe
    fun createMomentRefresh(event: MomentEvent) {
        // Only this action triggers a refresh; any other MomentEvent action is ignored.
        if ("createNomalMoment" == event.action) {
            fragment.refreshData()
        }
    }

    override fun finish() {
        if (momentType == MemberMomentFragment.getThemeMomentType()) {
            // Hand back at most the first three moments.
            var list = fragment.page?.dataList ?: arrayListOf()
            // With five moments, the result holds indexes 0 to 2; with two, the list is sent
            // unchanged; with no page, an empty list is sent.
            if (list.size > 3) {
                list = arrayListOf(list[0], list[1], list[2])
            }
            setResult(Activity.RESULT_OK, Intent().putExtra("moment_list", list))
        }
        super.finish()
    }

    override fun onBackPressed() {
        // If the video player was in full-window mode, back only leaves that mode and the page
        // stays open.
        if (MomentVideoPlayer.backFromWindowFullInContext(this)) return

        finish()
        EventTracker.track(GoingBackEvent())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the fragment setters below, which read the injected fields; otherwise
        // they would get nulls and the member-type default.
        Router.inject(this)
        setContentView(R.layout.moment_activity_member_moment)
        // After recreation the manager already holds the old fragment; reusing it and skipping the
        // add below keeps a second fragment out of the same container.
        val restored = supportFragmentManager.findFragmentById(R.id.fragmentLayout) as? MemberMomentFragment
        if (restored != null) fragment = restored
        fragment.setTargetId(memberId)
        fragment.setDeleteCommentFromPage(deleteCommentFromPage)
        fragment.setMomentThemeId(momentTheme?.id)
        fragment.setMomentType(momentType)
        fragment.setonSelectMomentListener(object : BaseMomentFragment.OnSelectMomentListener {
            override fun onSelectMoment(moment: Moment, isMember: Int) {
                // In select mode, tapping a moment returns it as "moment_data" and closes the
                // page without the "moment_list" result that finish() sets on a theme page.
                setResult(Activity.RESULT_OK, Intent().putExtra("moment_data", moment))
                super@MemberMomentActivity.finish()
            }
        })
        EventBusHelper.register(this)
        if (restored == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentLayout, fragment)
                .commit()
        }
        // Theme pages use the theme's title, or a fixed theme label when that title is null or
        // empty; any other type gets a fixed personal label.
        val titleStr: String = if (momentType == MemberMomentFragment.getThemeMomentType()) {
            if (TextUtils.isEmpty(momentTheme?.title)) {
                "主题动态"
            } else {
                momentTheme?.title ?: ""
            }
        } else {
            "个人动态"
        }
        findViewById<TextView>(R.id.member_moment_title).text = titleStr
        findViewById<ImageView>(R.id.member_moment_back_btn).setOnClickListener {
            finish()
            EventTracker.track(GoingBackEvent())
        }
        // Runs after the title is set, so the select label overwrites whichever title was chosen
        // above.
        if ("select_moment" == selectMoment) {
            fragment.setSelectMoment(true)
            findViewById<TextView>(R.id.member_moment_title).text = "选择动态"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // The safe call skips this callback when no Analytics service is returned.
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        browseEvent.end()
        EventTracker.track(browseEvent)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        // The page-view name follows the same theme-or-personal split as the title.
        if (momentType == MemberMomentFragment.getThemeMomentType()) {
            EventTracker.track(PageViewEvent("主题动态页"))
        } else {
            EventTracker.track(PageViewEvent("我的个人动态"))
        }
        browseEvent.start()
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(baseNotificationEvent: BaseBridge?) {
        EventTracker.logger.i(TAG, "receiveAppBusMessage :: baseNotificationEvent = $baseNotificationEvent, notificationView = $topNotificationQueueView, baseLayout = ${findViewById<RelativeLayout>(R.id.baseLayout)}")
        // With either the layout or the event missing, only an error is logged and the stored
        // notification view is kept.
        if (findViewById<RelativeLayout>(R.id.baseLayout) != null && baseNotificationEvent != null) {
            if (ActivityUtils.isSupported(this)) {
                EventTracker.logger.d(TAG, "receiveAppBusMessage :: transfer event handle to Router")
                // The current notification view goes in and the handler's result comes out; a
                // result that is not a View becomes null through the as? cast.
                topNotificationQueueView = Router.build("/notification/handle")
                    .addParameterWithSerializer("event", baseNotificationEvent, ParameterType.SERIALIZABLE)
                    .addParameterWithSerializer("context", this, ParameterType.SERIALIZABLE)
                    .addParameterWithSerializer("notification_view", topNotificationQueueView, ParameterType.SERIALIZABLE)
                    .addParameterWithSerializer("view_group", findViewById<RelativeLayout>(R.id.baseLayout), ParameterType.SERIALIZABLE)
                    .execute() as? View
            } else {
                EventTracker.logger.e(TAG, "receiveAppBusMessage :: activity not exist, skipped handle")
            }
        } else {
            EventTracker.logger.e(TAG, "receiveAppBusMessage :: baseNotificationEvent or baseLayout is null")
        }
    }
}
