/*
 * Builds a bottom sheet dialog fragment. Dragging cannot hide the sheet, and it opens in behaviour
 * state 3. It slides in with the bottom animation on a transparent window. setOnBackListener lets
 * a caller replace the default back handling.
 */
package com.daltavia.core.uikit.containers

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.core.uikit.R
import ui.FeatureSwitches

abstract class BaseBottomDialogFragment : BottomSheetDialogFragment(), FeatureSwitches {

  private var mOnBackCallback: (() -> Unit)? = null

  /**
   * Returns false when no dialog exists yet. Otherwise it is true if the dialog is showing or the
   * fragment is only added, so an added fragment whose dialog is hidden still reports showing.
   */
  val isDialogShowing: Boolean
    get() {
      val current = dialog ?: return false
      return current.isShowing || isAdded
    }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = object : BottomSheetDialog(requireContext(), theme) {
      override fun onBackPressed() {
        // A set callback fully replaces the default back behaviour, so the callback itself must
        // dismiss the sheet if that is wanted.
        if (mOnBackCallback != null) {
          mOnBackCallback?.invoke()
        } else {
          super.onBackPressed()
        }
      }

      override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(R.style.uikit_dialog_anim_bottom)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      }
    }
    // The behaviour is configured before the dialog is returned, so these settings are in place
    // from the first show.
    dialog.behavior.setHideable(false)
    dialog.behavior.setSkipCollapsed(false)
    dialog.behavior.setState(3)
    return dialog
  }


  override fun onDestroyView() {
    super.onDestroyView()
    // Detaching the root view from its parent lets the same view instance be added to another
    // parent later without the view-already-has-a-parent error.
    val current = view
    val parent = current?.parent
    val viewGroup = if (parent is ViewGroup) parent else null
    viewGroup?.removeView(view)
  }

  fun setOnBackListener(callback: () -> Unit) {
    mOnBackCallback = callback
  }



}
