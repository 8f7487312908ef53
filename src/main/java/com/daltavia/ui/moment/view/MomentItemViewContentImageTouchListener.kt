/*
 * Touch listener for a moment's content image that acts only on ACTION_UP. If the context is a
 * MomentDetailActivity, it passes it to ActivityHelper.finish. When the item view has a dotPage
 * and the moment has a member, it calls dotClickMoment.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.daltavia.ui.moment.MomentDetailActivity
import com.daltavia.ui.moment.bean.Moment
import app.core.utils.activity.ActivityHelper
import com.daltavia.common.utils.StringUtils

class MomentItemViewContentImageTouchListener(
        private val momentItemView: MomentItemView, private val context: Context, private val moment: Moment
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.actionMasked != MotionEvent.ACTION_UP) {
            return false
        }
        if (context is MomentDetailActivity) {
            ActivityHelper.finish(context, null)
        }
        if (!StringUtils.isEmpty(momentItemView.dotPage) && moment.member != null) {
            momentItemView.dotClickMoment(moment)
        }
        // It always returns false, so the touch is never consumed and the view's other touch
        // handling still runs.
        return false
    }
}
