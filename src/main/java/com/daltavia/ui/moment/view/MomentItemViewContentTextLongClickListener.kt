package com.daltavia.ui.moment.view

import android.content.Context
import android.view.View
import com.daltavia.ui.moment.bean.Moment

/**
 * Long press on a moment's text that offers the operation dialog only for the current member's own
 * moments.
 */
class MomentItemViewContentTextLongClickListener(
        private val momentItemView: MomentItemView,
        private val moment: Moment, private val context: Context, private val pageStat: String?,
        private val listener: MomentItemView.OnClickViewListener?
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        with(momentItemView) {
            // Throws if currentMember is null.
            currentMember!!.let {
                if (moment.isCurrMemberMoment(it.id)) {
                    showOperationDialog(this@MomentItemViewContentTextLongClickListener.context, moment, pageStat, listener)
                    // Consumed once the dialog shows, so no normal click follows it.
                    return true
                }
            }
        }
        // Without a dialog the long press is left unconsumed.
        return false
    }
}
