/*
 * When invoked, shows the say-hello prompt on the tab fragment's context, but only while that
 * activity is still alive.
 */
package com.daltavia.ui.home

import com.daltavia.common.utils.ActivityUtils
import sayhello.SayHelloHelper

class LocationCheckAction(private val fragment: TabHomeFragment) : () -> Unit {
    override fun invoke() {
        if (ActivityUtils.isActivityAlive(fragment.mContext)) {
            fragment.mContext?.let { SayHelloHelper.showSayHello(it) }
        }
    }
}
