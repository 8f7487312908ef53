/*
 * Base for dialog fragments shown as a plain dialog that animates in from the top on a transparent
 * window. Back presses go to an optional callback. Each lifecycle event is forwarded to the
 * analytics fragment tracker after its super call. Unlike BaseDialogFragment, it applies no size,
 * gravity or background settings when it starts.
 */
package com.daltavia.core.uikit.containers

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.core.uikit.R
import ui.FeatureSwitches

abstract class BaseTopDialogFragment : DialogFragment(), FeatureSwitches {

  private var mOnBackCallback: (() -> Unit)? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return object : Dialog(requireActivity(), theme) {
      override fun onBackPressed() {
        // A set callback replaces the default back handling, so the callback must dismiss the
        // dialog itself. The callback cannot be cleared, because the setter takes a non-null
        // function.
        if (mOnBackCallback != null) {
          mOnBackCallback?.invoke()
        } else {
          super.onBackPressed()
        }
      }

      override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(R.style.uikit_dialog_anim_top)
        // The window background is made transparent so that only the content view's own background
        // shows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    val current = view
    val parent = current?.parent
    val viewGroup = if (parent is ViewGroup) parent else null
    // Removing the root view from its parent lets the same view instance be reattached later
    // without an already-has-a-parent error.
    viewGroup?.removeView(view)
  }

  fun setOnBackListener(callback: () -> Unit) {
    mOnBackCallback = callback
  }

  @SensorsDataInstrumented
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    // Each tracked callback runs super first and then reports the same event for this fragment to
    // the tracker.
    FragmentTrackHelper.trackOnHiddenChanged(
      this@BaseTopDialogFragment,
      hidden
    )
  }

  @SensorsDataInstrumented
  override fun onPause() {
    super.onPause()
    FragmentTrackHelper.trackFragmentPause(this@BaseTopDialogFragment)
  }

  @SensorsDataInstrumented
  override fun onResume() {
    super.onResume()
    FragmentTrackHelper.trackFragmentResume(this@BaseTopDialogFragment)
  }

  @SensorsDataInstrumented
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    FragmentTrackHelper.onFragmentViewCreated(
      this@BaseTopDialogFragment,
      view,
      savedInstanceState
    )
  }

  @SensorsDataInstrumented
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(
      this@BaseTopDialogFragment,
      isVisibleToUser
    )
  }
}
