/*
 * Builds a CustomTextHintDialog from the caller's string resources and returns it without showing
 * it, so the caller decides when to call show. The click listener receives all button presses.
 */
package app.home

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.daltavia.ui.base.view.CustomTextHintDialog

object DialogFactory {
    fun confirmDialog(
        activity: Activity,
        text: String,
        confirmBtnTextId: Int,
        cancelBtnTextId: Int,
        isShowCancelBtn: Boolean,
        view: View?,
        isTakePhotoStyle: Boolean,
        audioTitleId: Int,
        rateText: String?,
        needRate: Boolean,
        dialogType: String,
        sensorsElementContent: String,
        listener: CustomTextHintDialog.DialogClickListener
    ): Dialog {
        // The rate text becomes the title only when needRate is set and rateText is non-null;
        // otherwise text is the title.
        val dialog = CustomTextHintDialog(activity)
            .setTitleText(if (needRate && rateText != null) rateText else text)
            .setOnClickListener(listener)
        // A zero resource id means no content line, so getString is never called with 0.
        if (audioTitleId != 0) dialog.setContentText(activity.getString(audioTitleId))
        // With a cancel button the confirm text goes on the positive button; without one it
        // becomes the single button's text.
        if (isShowCancelBtn) {
            dialog.setPositiveText(activity.getString(confirmBtnTextId))
                .setNegativeText(activity.getString(cancelBtnTextId))
        } else {
            dialog.setSingleBtText(activity.getString(confirmBtnTextId))
        }
        return dialog
    }
}
