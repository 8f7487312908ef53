/*
 * Serves as the base class for matching-room fragments. After the superclass has handled each
 * callback, it forwards the callback to the Sensors FragmentTrackHelper. This covers view
 * creation, resume, pause, hide and show, and user-visible-hint changes. As a result, subclasses
 * get page tracking without any code of their own, as long as their overrides still call super.
 */
package com.daltavia.ui.live.video

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper

abstract class BaseMatchingRoomFragment : Fragment() {
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        FragmentTrackHelper.trackOnHiddenChanged(this@BaseMatchingRoomFragment, hidden)
    }

    override fun onPause() {
        super.onPause()

        FragmentTrackHelper.trackFragmentPause(this@BaseMatchingRoomFragment)
    }

    override fun onResume() {
        super.onResume()

        FragmentTrackHelper.trackFragmentResume(this@BaseMatchingRoomFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FragmentTrackHelper.onFragmentViewCreated(this@BaseMatchingRoomFragment, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this@BaseMatchingRoomFragment, isVisibleToUser)
    }
}
