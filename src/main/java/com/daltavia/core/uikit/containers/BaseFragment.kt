/*
 * Base fragment that delegates ThemeHost to a theme wrapper, attached in onCreate along with a
 * bound BaseDelegate, and reports page analytics around resume and pause. onResume starts the stay
 * timer and sends an AppPageView event. onPause ends the timer and sends the duration event. Both
 * events are tagged with the page name and are sent only when that name is non-blank and the
 * matching auto-track switch is on; by default each switch is delegate.isEnabled(). Lifecycle
 * events are also forwarded to the analytics fragment tracker.
 */
package com.daltavia.core.uikit.containers

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService
import analytics.event.BaseEvent
import analytics.event.DurationEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.core.uikit.containers.delegate.BaseDelegate
import com.daltavia.core.uikit.containers.theme.ThemeWrapper
import java.util.concurrent.TimeUnit
import ui.ConfigHolder
import ui.FeatureSwitches
import uikit.refresh.UiKitLogHolder
import theme.ThemeHost

/**
 * embedded is only passed to the default ThemeWrapper, so it has no effect when a themeWrapper is
 * supplied.
 */
abstract class BaseFragment @JvmOverloads constructor(
    embedded: Boolean = false,
    private val themeWrapper: ThemeHost = ThemeWrapper(embedded),
    val delegate: BaseDelegate = BaseDelegate()
) : Fragment(), FeatureSwitches,
    ThemeHost by themeWrapper {

  private val TAG = this.javaClass.simpleName

  /**
   * Holds the hosting activity from onCreate onward and is null before that.
   */
  var mContext: Context? = null

  /**
   * 页面级别自动事件埋点
   * AppPageView 触发时机：Fragment[onResume]
   * screen_stay_duration 触发时机：Fragment[onPause]
   * */
  private val internalDurationEvent: DurationEvent =
    DurationEvent("screen_stay_duration", "duration", TimeUnit.SECONDS.toMillis(1))

  @CallSuper
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mContext = activity
    // bind fragment
    delegate.bind(this)
    // The wrapper is attached after super.onCreate and after the delegate is bound, using the
    // default config.
    themeWrapper.attach(this, ConfigHolder.getDefaultConfig())
  }

  @CallSuper
  override fun onDestroyView() {
    super.onDestroyView()
    val current = view
    val parent = current?.parent
    val viewGroup = if (parent is ViewGroup) parent else null
    viewGroup?.removeView(current)
  }

  @SensorsDataInstrumented
  override fun onPause() {
    super.onPause()
    // screen_stay_duration
    if (autoTrackExposeDuration()) {
      // The timer is started in onResume without checking the name, but it is ended and sent only
      // when the name is non-blank. If the analytics service is missing, end is not called, yet
      // the log line below still reads the duration.
      val screenName = name
      if (!screenName.isNullOrBlank()) {
        AnalyticsSdk.getService(AnalyticsService::class.java)?.let { service ->
          val paramsEvent: BaseEvent = internalDurationEvent.end()
          // The escaped key is the literal $title, set to the page name.
          paramsEvent.put("\$title", name)
          service.bindCallback(paramsEvent)
        }

        UiKitLogHolder.getLogger()
          .i(
            TAG,
            "onPause :: track expose duration(BaseFragment) : duration = ${internalDurationEvent.getDuration()}s"
          )
      }
    }
    FragmentTrackHelper.trackFragmentPause(this@BaseFragment)
  }

  @SensorsDataInstrumented
  override fun onResume() {
    super.onResume()
    // screen_stay_duration(Start)
    if (autoTrackExposeDuration()) {
      // The timer starts whenever this switch is on, even for a page whose name is blank.
      internalDurationEvent.start()
    }

    // AppPageView
    if (autoTrackExpose()) {
      val screenName = name
      if (!screenName.isNullOrBlank()) {
        AnalyticsSdk.getService(AnalyticsService::class.java)?.let { service ->
          val event = BaseEvent("AppPageView")
          event.put("\$title", name)
          service.bindCallback(event)
        }
      }
    }
    FragmentTrackHelper.trackFragmentResume(this@BaseFragment)
  }

  fun setOnBackListener(callback: () -> Unit) {
    delegate.setOnBackListener(callback)
  }

  /**
   * Subclasses override these two switches to turn off page-view or duration tracking
   * independently. Both default to the delegate's enabled state.
   */
  open fun autoTrackExpose(): Boolean {
    return delegate.isEnabled()
  }

  open fun autoTrackExposeDuration(): Boolean {
    return delegate.isEnabled()
  }

  /**
   * This is the page title sent with both events. A null or blank value turns them off.
   */
  open val name: String?
    get() {
      return delegate.getLabel()
    }

  @SensorsDataInstrumented
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    FragmentTrackHelper.trackOnHiddenChanged(
      this@BaseFragment,
      hidden
    )
  }

  @SensorsDataInstrumented
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    FragmentTrackHelper.onFragmentViewCreated(
      this@BaseFragment,
      view,
      savedInstanceState
    )
  }

  @SensorsDataInstrumented
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(
      this@BaseFragment,
      isVisibleToUser
    )
  }
}
