/*
 * Forwards every global layout pass of a view tree to the wrapped SoftKeyboardListener's
 * handleGlobalLayout, adding no logic of its own.
 */
package com.daltavia.feature.moment.common.utils

import android.view.ViewTreeObserver

import com.core.feature.moment.common.utils.SoftKeyboardListener

class SoftKeyboardGlobalLayoutListener constructor(val softKeyboardListener: SoftKeyboardListener) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        softKeyboardListener.handleGlobalLayout()
    }
}
