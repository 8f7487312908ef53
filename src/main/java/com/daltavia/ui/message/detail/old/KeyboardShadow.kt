/*
 * Mirrors the host's soft-keyboard visibility into InviteDialogGuard from onCreate until
 * onDestroy.
 */
package com.daltavia.ui.message.detail.old

import androidx.lifecycle.LifecycleOwner
import app.InviteDialogGuard
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class KeyboardShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

    /**
     * Handle from registration, kept only so onDestroy can unregister. It is null before onCreate.
     */
    private var keyboardEvent: Unregistrar? = null

    private fun applyKeyboardVisible(b: Boolean) {
        InviteDialogGuard.setSoftKeyboardShowing(b)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        keyboardEvent = KeyboardVisibilityEvent.registerEventListener(host, ::applyKeyboardVisible)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The listener is removed first and the flag is then forced to false, so a keyboard that
        // was open when the screen closed does not leave the guard set to true.
        keyboardEvent?.unregister()
        InviteDialogGuard.setSoftKeyboardShowing(false)
    }
}
