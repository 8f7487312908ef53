/*
 * A base class for bottom sheet dialogs built from a given context. The sheet uses the
 * BottomLivingDialog style, sizes itself to its content's height, and opens fully expanded and not
 * hideable. show and dismiss run their fragment transactions at once and allow state loss.
 * Instances rebuilt by the system dismiss themselves in onCreate.
 */
package com.daltavia.ui.live.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import app.AppDelegate
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.DensityUtils

open class BaseBottomSheetDialogFragment(private val mContext: Context) : BottomSheetDialogFragment() {
    /** The system's rebuild uses this one; onCreate then closes the sheet. */
    constructor() : this(AppDelegate.requireApplication())

    /**
     * Non-null only when the sheet was built with an Activity. Otherwise dismiss passes null to
     * hideSoftInput.
     */
    val mActivity: Activity?
        get() = when (mContext) {
            is Activity -> {
                mContext
            }
            else -> {
                null
            }
        }
    /**
     * Set in onCreateDialog from the new dialog's behavior, and null before that.
     */
    var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    val mIsShowing: Boolean
        get() {
            var isShowing = false
            if (dialog != null && dialog!!.isShowing) {
                isShowing = true
            }
            // True when the dialog is showing or the fragment is merely added. An added fragment
            // with a hidden dialog still counts as showing.
            return isShowing || isAdded
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sheets take their context, data and listeners through their constructors, so a
        // sheet that the system rebuilds (a configuration change, a process restart) has none and
        // closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The behavior is kept so onStart can expand the sheet and lock it open.
        return BottomSheetDialog(mContext, R.style.BottomLivingDialog).apply { mBehavior = behavior }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as? BottomSheetDialog
        val bottomSheet: FrameLayout? = dialog?.window?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            val view = view
            // MeasureSpec 0 is UNSPECIFIED for both dimensions, so measuredHeight becomes the
            // content's natural height.
            view?.measure(0, 0)
            val layoutParams = bottomSheet.layoutParams
            var coorLayoutParams: CoordinatorLayout.LayoutParams? = null
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                coorLayoutParams = layoutParams
            }
            if (coorLayoutParams != null) {
                // The sheet's height is set to that measured height, or 0 when there is no view.
                coorLayoutParams.height = getView()?.measuredHeight ?: 0
                bottomSheet.layoutParams = coorLayoutParams
            }
            // Not hideable means the sheet cannot be swiped away, and STATE_EXPANDED opens it
            // fully rather than at the peek height.
            mBehavior?.setHideable(false)
            mBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Dismissing first means a repeated show replaces the current sheet instead of stacking
        // another.
        dismiss()
        if (!isAdded && dialog == null) {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            // The commit is synchronous, so isAdded and mIsShowing are true as soon as show
            // returns.
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun dismiss() {
        // The soft keyboard is hidden before the dialog goes away.
        DensityUtils.hideSoftInput(mActivity)
        if (dialog != null && dialog!!.isShowing) {
            // Clearing the listener keeps the dialog's dismissal from calling back into the
            // fragment's own dismiss handling. The fragment is removed explicitly below instead.
            dialog!!.setOnDismissListener(null)
            dialog!!.dismiss()
        }
        if (isAdded) {
            // requireFragmentManager would throw when the fragment is detached, which the isAdded
            // check rules out.
            val transaction = requireFragmentManager().beginTransaction()
            transaction.remove(this)
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
