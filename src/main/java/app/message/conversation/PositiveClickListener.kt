/*
 * Adapts a lambda to the dialog's positive-button listener, so confirmation dialogs run it only on
 * confirm.
 */
package app.message.conversation

import com.daltavia.ui.base.view.CustomTextHintDialog

internal class PositiveClickListener(private val action: () -> Unit) : CustomTextHintDialog.OnClickListenerImpl() {
    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        action.invoke()
    }
}
