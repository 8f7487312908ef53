/*
 * Base for dialog fragments whose window size, gravity, bottom offset, animation, corner radius
 * and colour are stored by setters and then applied to the window in onStart. onCreateDialog
 * builds a dialog with a zoom animation and a transparent background, and routes back presses to
 * an optional callback. show drops any exception. Each lifecycle override calls super first and
 * then forwards the event to the analytics fragment tracker.
 */
package com.daltavia.core.uikit.containers

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.core.uikit.R
import ui.FeatureSwitches

abstract class BaseDialogFragment : DialogFragment(), FeatureSwitches {

  private var mOnBackCallback: (() -> Unit)? = null

  /**
   * Setters only store these values. They are read in onStart, so they must be set before the
   * dialog starts, or before its next start, to take effect.
   */
  private var widthPercent = 0.0
  private var heightPercent = 0.0
  private var location = 0
  private var animationType = 0
  private var radiusPx = 0
  private var backgroundColor = Color.TRANSPARENT
  private var marginBottomPx = 0

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return object : Dialog(requireActivity(), theme) {
      override fun onBackPressed() {
        // When a callback is set, it replaces the default back handling, so it must dismiss the
        // dialog itself if that is needed. Because the setter takes a non-null function, it cannot
        // be cleared.
        if (mOnBackCallback != null) {
          mOnBackCallback?.invoke()
        } else {
          super.onBackPressed()
        }
      }

      override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(R.style.uikit_dialog_zoom)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    val current = view
    val parent = current?.parent
    val viewGroup = if (parent is ViewGroup) parent else null
    viewGroup?.removeView(view)
  }

  /**
   * The window settings below take effect when the dialog starts: sizes as shares of the screen (0
   * wraps that side), location 0 centre, 1 bottom, 2 top, animation type 5 slides in from the
   * bottom, and corners rounded by a radius in px on the background colour.
   */
  override fun onStart() {
    super.onStart()
    val window = dialog?.window ?: return
    // Example: widthPercent 0.8 on a 1080 px wide screen gives 864 px. A zero or negative share
    // falls back to wrap content, and heights follow the same rule.
    val width = if (widthPercent > 0) (DisplayUtils.getScreenWidth(requireContext()) * widthPercent).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
    val height = if (heightPercent > 0) (DisplayUtils.getScreenHeight(requireContext()) * heightPercent).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
    window.setLayout(width, height)
    window.setGravity(
      when (location) {
        1 -> Gravity.BOTTOM
        2 -> Gravity.TOP
        else -> Gravity.CENTER
      }
    )
    // The offset is written into the window's y attribute only when it is positive. With bottom
    // gravity it lifts the dialog above the bottom edge, and with centre or top gravity it shifts
    // the dialog from that position instead.
    if (marginBottomPx > 0) window.attributes = window.attributes.apply { y = marginBottomPx }
    // Any other animation type keeps the zoom animation set in the dialog's onCreate.
    if (animationType == 5) window.setWindowAnimations(android.R.style.Animation_InputMethod)
    // A new rounded drawable is built on every start. With the default transparent colour, the
    // rounded corners do not show.
    window.setBackgroundDrawable(GradientDrawable().apply {
      setColor(backgroundColor)
      cornerRadius = radiusPx.toFloat()
    })
  }

  fun setDialogSizePercent(widthPercent: Double, heightPercent: Double) {
    this.widthPercent = widthPercent
    this.heightPercent = heightPercent
  }

  fun setLocation(location: Int) {
    this.location = location
  }

  fun setAnimationType(type: Int) {
    animationType = type
  }

  fun setDialogRudis(radiusPx: Int) {
    this.radiusPx = radiusPx
  }

  fun setBackgroundColor(color: Int) {
    backgroundColor = color
  }

  fun setMarginBottom(px: Int) {
    marginBottomPx = px
  }

  fun setOnBackListener(callback: () -> Unit) {
    mOnBackCallback = callback
  }

  override fun show(manager: FragmentManager, tag: String?) {
    // Any failure while showing is dropped, so the dialog simply does not appear and the caller
    // receives no error.
    try {
      super.show(manager, tag)
    } catch (e: Exception) {
    }
  }

  @SensorsDataInstrumented
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    // Each tracked callback runs super first and then reports the same event for this fragment to
    // the tracker.
    FragmentTrackHelper.trackOnHiddenChanged(
      this@BaseDialogFragment,
      hidden
    )
  }

  @SensorsDataInstrumented
  override fun onPause() {
    super.onPause()
    FragmentTrackHelper.trackFragmentPause(this@BaseDialogFragment)
  }

  @SensorsDataInstrumented
  override fun onResume() {
    super.onResume()
    FragmentTrackHelper.trackFragmentResume(this@BaseDialogFragment)
  }

  @SensorsDataInstrumented
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    FragmentTrackHelper.onFragmentViewCreated(
      this@BaseDialogFragment,
      view,
      savedInstanceState
    )
  }

  @SensorsDataInstrumented
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(
      this@BaseDialogFragment,
      isVisibleToUser
    )
  }
}
