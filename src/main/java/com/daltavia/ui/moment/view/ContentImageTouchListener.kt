/*
 * Watches touches on the moment's image. When the context is MomentDetailActivity, every touch
 * event hides the keyboard. A moment click is tracked on the up event, when a dot page is set and
 * the moment has a member.
 */
package com.daltavia.ui.moment.view

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.daltavia.ui.moment.MomentDetailActivity
import com.daltavia.ui.moment.bean.Moment
import app.core.utils.activity.ActivityHelper
import com.daltavia.common.utils.StringUtils

internal class ContentImageTouchListener(private val momentItemView: MomentItemView, private val context: Context, private val moment: Moment) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (context is MomentDetailActivity) {
            ActivityHelper.hideKeyboard(context as Activity, null)
        }
        // The click is tracked once per tap, on its up event.
        if (motionEvent.actionMasked == MotionEvent.ACTION_UP && !StringUtils.isEmpty(momentItemView.dotPage) && moment.member != null) {
            momentItemView.dotClickMoment(moment)
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false
    }
}
