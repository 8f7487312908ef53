/*
 * Hosts the all-topics page. onCreate inflates the layout and places a MomentTopicsFragment in its
 * container. Each onResume tracks a page-view event and starts a duration event, and the following
 * onPause ends that event and tracks it, so each resumed-to-paused span is reported.
 */
package com.daltavia.business.moment.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.fragment.MomentTopicsFragment
import analytics.event.DurationEvent
import app.event2.PageViewEvent
import app.moment.core.EventTracker

class MomentTopicsActivity : AppCompatActivity() {
  private var fragment: MomentTopicsFragment? = null

  /**
   * The same instance is reused for every span; start in onResume and end in onPause always come
   * in pairs.
   */
  private val browseEvent = DurationEvent("screen_stay_duration", "duration")

  init {
    AsmActivityHelper.recordAtConstructor(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.moment_activity_topics)
    fragment = MomentTopicsFragment()
    // commit() runs the transaction asynchronously, after onCreate has returned.
    supportFragmentManager.beginTransaction().replace(R.id.fl_topics_page, fragment!!).commit()
    AsmActivityHelper.recordAtOnCreate(this)
  }

  override fun onPause() {
    super.onPause()

    browseEvent.end()
    EventTracker.track(browseEvent)
    AsmActivityHelper.recordAtOnPause(this)
  }

  override fun onResume() {
    super.onResume()
    val pageViewEvent = PageViewEvent("全部话题")
    EventTracker.track(pageViewEvent)
    browseEvent.start()
    AsmActivityHelper.recordAtOnResume(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    AsmActivityHelper.recordAtOnDestroy(this)
  }
}
