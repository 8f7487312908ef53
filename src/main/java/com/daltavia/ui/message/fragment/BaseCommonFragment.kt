/*
 * Keeps one inflated view per fragment instance and maps the hide, resume, stop and visible-hint
 * callbacks onto onVisible and onInvisible hooks for subclasses. initView runs only on the first
 * onViewCreated, and the annotated overrides also pass each callback to FragmentTrackHelper.
 */
package com.daltavia.ui.message.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper

abstract class BaseCommonFragment : Fragment() {

    /**
     * Cached root view. Once it is set it is kept, so a recreated view hierarchy reuses the same
     * View and its state.
     */
    var createView: View? = null
    /**
     * Cleared after the first onViewCreated, so initView runs once per fragment instance.
     */
    var first = true

    /**
     * 返回 这个 Fragment 的布局Id
     */
    abstract fun layoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (createView == null) {
            createView = inflater.inflate(layoutId(), container, false)
        } else {
            // A View can have only one parent, so the reused view is detached first to avoid an
            // exception when the container adds it again.
            val view = createView?.parent as? ViewGroup
            view?.removeView(createView)
        }
        // The tag is null when there are no arguments, and 0 when the key is missing.
        createView?.tag = arguments?.getInt("fragment_type")
        return createView
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (first) {
            initView()
            first = false
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    open fun initView() {

    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onInvisible()
        } else {
            onVisible()
        }
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // onVisible can fire more than once for one showing, from resume, unhide and the visible
        // hint, so overrides should allow repeated calls.
        onVisible()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onStop() {
        super.onStop()
        onInvisible()
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before onCreateView reach only the tracker.
        if (createView != null) {
            // 当view创建完成后调用才有效
            if (isVisibleToUser) {
                onVisible()
            } else {
                onInvisible()
            }
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    open fun onVisible() {

    }

    open fun onInvisible() {

    }
}
