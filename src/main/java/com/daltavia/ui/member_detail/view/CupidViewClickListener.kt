/*
 * Routes a click through NoDoubleClickListener, built with 1000L, to the info view's onHide
 * callback, skipped when that callback is null.
 */
package com.daltavia.ui.member_detail.view

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener

class CupidViewClickListener(private val infoView: NewMemberDetailBaseInfoView) :
    NoDoubleClickListener(1000L) {

    override fun onNoDoubleClick(v: View?) {
        infoView.mViewClickLisnter?.onHide()
    }
}
