/*
 * When invoked, opens the purpose fragment on the tab fragment's context, but only while that
 * activity is still alive.
 */
package com.daltavia.ui.home

import app.home.PurposeFragmentHelper
import com.daltavia.common.utils.ActivityUtils
class SecondLocationDialogAction(private val fragment: TabHomeFragment) : () -> Unit {
    override fun invoke() {
        if (ActivityUtils.isActivityAlive(fragment.mContext)) {
            PurposeFragmentHelper.showPurposeFragment(fragment.mContext!!)
        }
    }
}
