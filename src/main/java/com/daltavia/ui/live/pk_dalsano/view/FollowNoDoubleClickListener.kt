/*
 * Sends each click that NoDoubleClickListener, built here with 1000L, lets through to the top
 * view's postFollow.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener

class FollowNoDoubleClickListener(
    private val topView: PkLiveTopView,
) : NoDoubleClickListener(1000L) {

    override fun onNoDoubleClick(v: View?) {
        topView.postFollow()
    }
}
