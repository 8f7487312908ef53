/*
 * Bridges view-tree layout passes to a SoftKeyboardListener: each global layout calls the owner's
 * onKeyboardVisibilityChanged, which does the actual visibility check.
 */
package com.daltavia.business.moment.utils

import android.view.ViewTreeObserver
import app.shared.common.ui.keyboard.SoftKeyboardListener

class SoftKeyboardGlobalLayoutListener(private val owner: SoftKeyboardListener) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        owner.onKeyboardVisibilityChanged()
    }
}
