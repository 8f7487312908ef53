/*
 * Links the delete confirmation dialog to the item view. Confirming calls apiDeleteMoment with the
 * stored context, moment and listener; cancelling does nothing.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.moment.bean.Moment

internal class DeleteMomentsDialogListener(private val momentItemView: MomentItemView, private val context: Context, private val moment: Moment,
                                           private val listener: MomentItemView.OnClickViewListener?) : CustomTextHintDialog.DialogClickListener {

    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        // The dialog instance is not used here; only the stored values go to the item view.
        momentItemView.apiDeleteMoment(context, moment, listener)
    }

    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
}
