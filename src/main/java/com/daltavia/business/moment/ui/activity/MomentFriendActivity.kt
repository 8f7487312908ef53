/*
 * Shows one LikedMomentFragment and reports how long the page stays visible. onResume starts the
 * duration event and resets the stay tracker, and onPause ends both and sends them through
 * EventTracker, so each resume-to-pause span is reported once. The back button finishes the page
 * and tracks a going-back event.
 */
package com.daltavia.business.moment.ui.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import analytics.event.DurationEvent
import app.event2.GoingBackEvent
import app.event2.PageViewEvent
import app.track.PageStayTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.fragment.LikedMomentFragment
import app.moment.core.EventTracker

/**
 * 动态好友页面
 */
class MomentFriendActivity : FragmentActivity() {
    val TAG: String = MomentFriendActivity::class.java.simpleName


    // 动态好友浏览埋点
    private val browseEvent = DurationEvent("screen_stay_duration", "duration")
    private val browseRecomEvent = PageStayTracker()

    private var fragment: LikedMomentFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moment_activity_friend)
        // After recreation the FragmentManager may already hold the fragment under "momentFriend",
        // so it is reused; otherwise a new one is created.
        fragment = supportFragmentManager?.findFragmentByTag("momentFriend") as? LikedMomentFragment
            ?: LikedMomentFragment()
        // Adding only when not yet added keeps a second copy from being stacked on the restored
        // fragment.
        if (!fragment!!.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentLayout, fragment!!, "momentFriend").commit()
        }

        findViewById<ImageView>(R.id.moment_friend_back_btn).setOnClickListener {
            finish()
            EventTracker.track(GoingBackEvent())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    override fun onPause() {
        super.onPause()
        browseEvent.end()
        EventTracker.track(browseEvent)
        // The cost time is recorded first, then the tracker is labelled with action, rtype and
        // page before it is sent.
        browseRecomEvent.recordCostTime()
        EventTracker.trackRecom(browseRecomEvent.setAction("browse").setRtype("moment").setPage("blog_friend"))
    }

    override fun onResume() {
        super.onResume()
        EventTracker.track(PageViewEvent("动态好友"))
        browseEvent.start()
        browseRecomEvent.reset()
    }


}
