/*
 * Action listener for a moment's operation dialog. Every action first dismisses the item view's
 * operationDialog if one is set. Only DELETE goes on to deleteMoments with the stored context,
 * moment, page stat and listener.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.business.moment.view.CustomDialogContentView

class MomentItemViewOperationDialogListener(
        private val momentItemView: MomentItemView,
        private val context: Context?, private val moment: Moment, private val pageStat: String?,
        private val listener: MomentItemView.OnClickViewListener?
) : CustomDialogContentView.OnActionListener {

    override fun onAction(type: CustomDialogContentView.DialogAction?) {
        with(momentItemView) {
            operationDialog?.dismiss()
            if (type == CustomDialogContentView.DialogAction.DELETE) {
                // The qualified this picks this listener's context, not a context member of
                // momentItemView inside the with block.
                deleteMoments(this@MomentItemViewOperationDialogListener.context, moment, pageStat, listener)
            }
        }
    }
}
