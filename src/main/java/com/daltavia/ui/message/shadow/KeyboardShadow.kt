/*
 * Reports soft keyboard visibility on the conversation screen to InviteDialogGuard, through a
 * listener registered in onCreate and unregistered in onDestroy.
 */
package com.daltavia.ui.message.shadow

import androidx.lifecycle.LifecycleOwner
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.viewmodel.ConversationViewModel
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import app.InviteDialogGuard
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class KeyboardShadow(activityHost: ConversationActivity2, viewModel: ConversationViewModel) :
    ActivityShadow<ConversationActivity2, ConversationViewModel>(activityHost, viewModel) {

    private var keyboardListener: Unregistrar? = null

    private fun setKeyboardVisible(visible: Boolean) {
        InviteDialogGuard.setSoftKeyboardShowing(visible)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        keyboardListener = KeyboardVisibilityEvent.registerEventListener(activityHost, { isOpen ->
            setKeyboardVisible(isOpen)
        })

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        keyboardListener?.let { it.unregister() }
        // Resetting to false keeps InviteDialogGuard from holding a shown keyboard state after
        // this screen is destroyed.
        InviteDialogGuard.setSoftKeyboardShowing(false)
    }
}
