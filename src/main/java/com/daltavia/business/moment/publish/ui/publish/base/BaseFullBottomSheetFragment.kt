/*
 * Builds bottom sheet dialogs that open at full height and expanded. Subclasses supply a layout ID
 * and an init hook. The base inflates that layout once, keeps it in mView and reuses it when the
 * view is recreated. show first tears down any current instance with dismiss and then adds the
 * fragment in a new transaction, so showing an already shown sheet replaces it instead of stacking
 * a second one. When the dialog starts, onStart stretches the Material sheet container to the
 * window height and exposes its BottomSheetBehavior through behavior, which stays null until the
 * first onStart.
 */
package com.daltavia.business.moment.publish.ui.publish.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.business.moment.publish.R

abstract class BaseFullBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Set in onStart from the dialog's sheet container and read by subclasses through behavior.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    val behavior: BottomSheetBehavior<FrameLayout>?
        get() = mBehavior
    var mView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sheets take their data and listeners through setters before show, so a sheet that
        // the system rebuilds (a rotation, a process restart) has neither and closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after each view creation with mView already inflated, so subclasses bind their data
        // every time the view is rebuilt.
        initDataAndView()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val wasAdded = isAdded
        // dismiss only queues the removal; executing the pending transactions makes isAdded false
        // before the check below, so this same instance can be added again.
        dismiss()
        if (wasAdded) {
            manager.executePendingTransactions()
        }
        if (!isAdded && null == dialog) {
            // 仅在Fragment未添加且Dialog不存在时才使用添加模式
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commit()
        }
    }

    override fun dismiss() {
        dialog?.apply {
            if (isShowing) {
                //最先将OnDismissListener置空，此时Dialog的dismiss()回调无效
                setOnDismissListener(null)
                dismiss()
            }
        }
        // The dialog's dismiss listener was cleared above, so the fragment removes itself here
        // with its own transaction.
        if (isAdded) {
            //主动将Fragment与Activity的关联关系置空
            val transaction = requireFragmentManager().beginTransaction()
            transaction.remove(this)
            transaction.commit()
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initDataAndView()

    fun isDialogShowing(): Boolean {
        return if (null == dialog || !isAdded) {
            false
        } else (dialog?.isShowing == true) || isAdded
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialog supplies the design_bottom_sheet container that onStart looks up;
        // without a context the plain dialog from super is used, and onStart then finds nothing to
        // resize.
        return context?.let {
            BottomSheetDialog(it)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (null == mView) {
            mView = inflater.inflate(getLayoutId(), container, false)
        } else if (null != mView?.parent) {
            val parent = mView?.parent as ViewGroup
            parent.removeView(mView)
        }

        return mView
    }

    override fun onStart() {
        super.onStart()
        val frameLayout = (dialog as? BottomSheetDialog)?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        frameLayout?.apply {
            val layoutParams = layoutParams as CoordinatorLayout.LayoutParams
            // MATCH_PARENT together with STATE_EXPANDED makes the sheet fill the window instead of
            // stopping at the peek height; this is applied again on every start.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            mBehavior = BottomSheetBehavior.from(this)
            mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            mBehavior?.isHideable = true //设置是否可通过下滑隐藏
            setBackgroundResource(R.color.transparent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
